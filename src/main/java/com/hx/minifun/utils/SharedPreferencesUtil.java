/*
 * Static int and boolean access to the private preferences file named minifun, bound through
 * getInstance.
 */
package com.hx.minifun.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {

    private static final String FILE_NAME = "minifun";

    private static final SharedPreferencesUtil INSTANCE = new SharedPreferencesUtil();
    /**
     * Shared by all static methods and null until getInstance runs, so getInstance must be called
     * before any getter or setter.
     */
    private static SharedPreferences sp;

    /**
     * Binds the getters and setters to the application's preferences file.
     */
    public static SharedPreferencesUtil getInstance(Context context) {
        sp = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return INSTANCE;
    }

    public static int getInteger(String key) {
        // A missing key reads as 0 here and as false in getBoolean.
        return sp.getInt(key, 0);
    }

    public static void setInteger(String key, int value) {
        // apply() writes to disk asynchronously, while the new value is readable at once.
        sp.edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    public static void setBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }
}
