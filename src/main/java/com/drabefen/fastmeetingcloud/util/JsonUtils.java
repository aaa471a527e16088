/*
 * Parses JSON into any given type, generic types included, through one shared Gson instance.
 */
package com.drabefen.fastmeetingcloud.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON 解析
 */
public class JsonUtils {
    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    public static <T> T parseJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }
}
