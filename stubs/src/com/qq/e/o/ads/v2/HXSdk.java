/* Stand-in for the vendor's ad SDK entry HXSdk: no ad network; it only records the context. */
package com.qq.e.o.ads.v2;

import android.content.Context;

public class HXSdk {

    private static Context context;

    public static void initEntry(Context base) {
        context = base;
    }

    public static void initSDK(Context ctx, String chId, String cpId) {
        context = ctx.getApplicationContext();
    }
}
