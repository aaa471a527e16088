/*
 * Thin key-value wrapper over MMKV. Each getter reads straight from the MMKV instance, and each
 * putter writes through its SharedPreferences-style editor.
 */
package com.ixrodor.meeting.utils;

import android.content.Context;

import com.tencent.mmkv.MMKV;

public class SharedPreferencesHelper {
    private MMKV mmkv;

    public SharedPreferencesHelper(Context context, String name) {
        this(context, name, Context.MODE_PRIVATE);
    }

    /**
     * A null name uses MMKV's default instance; otherwise mode and name are passed to
     * MMKV.defaultMMKV.
     */
    public SharedPreferencesHelper(Context context, String name, int mode) {
        if (name == null) {
            mmkv = MMKV.defaultMMKV();
        }else {
            mmkv = MMKV.defaultMMKV(mode, name);
        }
    }

    /**
     * values is unboxed, so passing null throws NullPointerException.
     */
    public void putBoolean(String key, Boolean values) {
        mmkv.edit().putBoolean(key, values).apply();
    }

    /**
     * A null defValue is unboxed before reaching MMKV and throws NullPointerException; getLong
     * behaves the same way.
     */
    public Boolean getBoolean(String key, Boolean defValue) {
        return mmkv.getBoolean(key, defValue);
    }

    public void putFloat(String key, float values) {
        mmkv.edit().putFloat(key, values).apply();
    }

    public float getFloat(String key, float defValue) {
        return mmkv.getFloat(key, defValue);
    }

    public void putInt(String key, int values) {
        mmkv.edit().putInt(key, values).apply();
    }

    public int getInt(String key, int defValue) {
        return mmkv.getInt(key, defValue);
    }

    public void putLong(String key, long values) {
        mmkv.edit().putLong(key, values).apply();
    }

    public Long getLong(String key, Long defValue) {
        return mmkv.getLong(key, defValue);
    }

    public void putString(String key, String values) {
        mmkv.edit().putString(key, values).apply();
    }

    public String getString(String key, String defValue) {
        return mmkv.getString(key, defValue);
    }

    public void remove(String key) {
        mmkv.remove(key).apply();
    }

}
