/* Stand-in for the vendor's SDK class ILog: writes to android.util.Log. */
package com.qq.e.o.utils;

import android.util.Log;

public class ILog {

    private static final String TAG = "HXSDK";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
