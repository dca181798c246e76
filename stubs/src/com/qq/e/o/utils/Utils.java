/* Stand-in for the vendor's SDK class Utils: resources by name, preferences, phone number checks, number formatting. */
package com.qq.e.o.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.regex.Pattern;

public class Utils {

    private static final String PREFS_NAME = "hx_sdk";
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    public static int getLayoutByName(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getIdByName(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getDrawableByName(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    public static int getColorByName(Context context, String name) {
        return getIdentifier(context, name, "color");
    }

    public static int getStyleByName(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    private static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void setString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /**
     * Returns the text unchanged; it is not decoded.
     */
    public static String getString(String text) {
        return text;
    }

    public static boolean isPhoneNumber(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    /**
     * 13800138000 -> 138****8000; anything shorter than 11 characters is returned as it is.
     */
    public static String hidePhoneNumber(String phone) {
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /**
     * At most two decimals, no trailing zeros: 100.0 -> "100", 2.5 -> "2.5", 0.125 -> "0.13".
     */
    public static String formatDouble(double value) {
        DecimalFormat format = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US));
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(value);
    }
}
