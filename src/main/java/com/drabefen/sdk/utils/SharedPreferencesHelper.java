/*
 * Thin wrapper over one MMKV instance opened per name in the constructor. Each put is followed by
 * apply, and each get passes its default straight to MMKV.
 */
package com.drabefen.sdk.utils;

import com.tencent.mmkv.MMKV;

import java.util.HashSet;
import java.util.Set;

/**
 * SDK 的键值存储，每个 name 对应一个 MMKV 实例。使用前需已调用 MMKV.initialize
 */
public class SharedPreferencesHelper {

    private final MMKV mmkv;

    public SharedPreferencesHelper(String name) {
        mmkv = MMKV.mmkvWithID(name, android.content.Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return mmkv.getString(key, defValue);
    }

    public void putString(String key, String value) {
        mmkv.putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mmkv.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        mmkv.putBoolean(key, value).apply();
    }

    /**
     * 返回副本，调用方可以修改后再存回
     */
    public Set<String> getStringSet(String key, Set<String> defValues) {
        Set<String> values = mmkv.getStringSet(key, defValues);
        // A null from MMKV stays null; otherwise the returned HashSet is separate from the set
        // MMKV returned, so edits to it are not stored until putStringSet.
        return values == null ? null : new HashSet<>(values);
    }

    public void putStringSet(String key, Set<String> values) {
        mmkv.putStringSet(key, values).apply();
    }
}
