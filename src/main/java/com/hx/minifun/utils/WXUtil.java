/*
 * Reports whether WeChat is installed by asking the app-wide App.iwxapi instance.
 */
package com.hx.minifun.utils;

import android.content.Context;

import com.hx.minifun.App;

public class WXUtil {

    /**
     * 是否安装了微信
     */
    public static boolean isWXAvailable(Context context) {
        return App.iwxapi.isWXAppInstalled();
    }
}
