/*
 * Wraps one shared Gson instance. Both parseJson overloads print the exception and return null on
 * any failure, so callers must null-check. toJsonString has no catch, so Gson exceptions from it
 * propagate.
 */
package com.drabefen.sdk.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * json 工具，解析失败返回 null
 */
public final class JsonUtils {

    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    public static <T> T parseJson(String json, Class<T> clazz) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Overload for targets that a Class cannot express, such as parameterized collection types.
     */
    public static <T> T parseJson(String json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String toJsonString(Object object) {
        return GSON.toJson(object);
    }
}
