/* Stand-in for the vendor's SDK class TInfoUtil: terminal info as a JSON string read from the device and the app. */
package com.qq.e.o.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.LinkedHashMap;
import java.util.Map;

public class TInfoUtil {

    public static String getTInfo(Context context) {
        Map<String, String> info = new LinkedHashMap<>();
        info.put("model", Build.MODEL);
        info.put("osVersion", Build.VERSION.RELEASE);
        info.put("packageName", context.getPackageName());
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
            // the app's own package is always installed
        }
        info.put("versionName", versionName);
        return JsonUtil.toJSON(info);
    }
}
