/*
 * Holds one shared Gson instance with default settings, created when the class loads.
 */
package com.drabefen.fastmeetingcloud;

import com.google.gson.Gson;

/**
 * 全局共用的 Gson 实例（Gson 线程安全）
 */
public class GsonPool {
    private static final Gson GSON = new Gson();

    private GsonPool() {
    }

    public static Gson getGson() {
        return GSON;
    }
}
