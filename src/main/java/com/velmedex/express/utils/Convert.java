/*
 * Thin wrapper over one shared Gson instance for reading JSON into a runtime Type and writing
 * objects back to JSON.
 */
package com.velmedex.express.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Gson 转换
 */
public class Convert {

    private static final Gson GSON = new Gson();

    public static Object fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    /**
     * null 不转换，仍为 null
     */
    public static String toJson(Object object) {
        return object == null ? null : GSON.toJson(object);
    }
}
