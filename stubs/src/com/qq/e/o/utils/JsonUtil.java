/* Stand-in for the vendor's SDK class JsonUtil: hands on to Gson. */
package com.qq.e.o.utils;

import com.google.gson.Gson;

public class JsonUtil {

    private static final Gson GSON = new Gson();

    public static <T> T parseObject(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    public static String toJSON(Object object) {
        return GSON.toJson(object);
    }
}
