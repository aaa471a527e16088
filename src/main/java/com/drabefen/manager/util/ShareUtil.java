/*
 * Wraps MMKV key-value storage in a static, SharedPreferences-style API for reading, writing and
 * removing booleans, floats, ints, longs and strings. Each overload without a name uses the
 * default MMKV instance, and each overload with a name uses the instance whose ID is that name, so
 * a value is only read back by passing the same name it was written with. Writes go through an
 * editor from that instance and are committed at once; setShare returns the commit result and
 * removeShare discards it.
 */
package com.drabefen.manager.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.mmkv.MMKV;

public class ShareUtil {

    private ShareUtil() {
        // Throwing keeps the class a static holder even if the constructor is reached through
        // reflection.
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * Resolves the store for a name: null picks the default MMKV instance, and any other string
     * opens or reuses the instance with that ID in private mode. All getters and the named branch
     * of getEditor go through here, so reads and named writes land on the same instance.
     */
    private static MMKV getPreferences(Context context, String name) {
        MMKV preferences;
        if (name == null) {
            preferences = MMKV.defaultMMKV();
        } else {
            preferences = MMKV.mmkvWithID(name, Context.MODE_PRIVATE);
        }
        return preferences;
    }

    /**
     * A null name gives an editor on the default MMKV instance. Any other name gives an editor on
     * the MMKV instance with that ID, the same one the getters read from.
     */
    private static SharedPreferences.Editor getEditor(Context context, String name) {
        SharedPreferences.Editor editor;
        if (name == null) {
            editor = MMKV.defaultMMKV().edit();
        } else {
            editor = getPreferences(context, name).edit();
        }

        return editor;
    }

    /**
     * A key missing from the default instance yields defaultValue, even if that key exists in some
     * named instance.
     */
    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return getPreferences(context, null).getBoolean(key, defaultValue);
    }

    public static boolean getBoolean(Context context, String name, String key,
                                     boolean defaultValue) {
        return getPreferences(context, name).getBoolean(key, defaultValue);
    }

    public static float getFloat(Context context, String key, float defaultValue) {
        return getPreferences(context, null).getFloat(key, defaultValue);
    }

    /**
     * An unknown name opens a new, empty instance, so the default value comes back.
     */
    public static float getFloat(Context context, String name, String key, float defaultValue) {
        return getPreferences(context, name).getFloat(key, defaultValue);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return getPreferences(context, null).getInt(key, defaultValue);
    }

    public static int getInt(Context context, String name, String key, int defaultValue) {
        return getPreferences(context, name).getInt(key, defaultValue);
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return getPreferences(context, null).getLong(key, defaultValue);
    }

    public static long getLong(Context context, String name, String key, long defaultValue) {
        return getPreferences(context, name).getLong(key, defaultValue);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return getPreferences(context, null).getString(key, defaultValue);
    }

    public static String getString(Context context, String name, String key, String defaultValue) {
        return getPreferences(context, name).getString(key, defaultValue);
    }

    /**
     * Returns commit's boolean, so a caller can tell whether the write was reported as stored.
     */
    public static boolean setShare(Context context, String key, boolean value) {
        return getEditor(context, null).putBoolean(key, value).commit();
    }

    public static boolean setShare(Context context, String name, String key, boolean value) {
        return getEditor(context, name).putBoolean(key, value).commit();
    }

    public static boolean setShare(Context context, String key, float value) {
        return getEditor(context, null).putFloat(key, value).commit();
    }

    public static boolean setShare(Context context, String name, String key, float value) {
        return getEditor(context, name).putFloat(key, value).commit();
    }

    public static boolean setShare(Context context, String key, int value) {
        return getEditor(context, null).putInt(key, value).commit();
    }

    public static boolean setShare(Context context, String name, String key, int value) {
        return getEditor(context, name).putInt(key, value).commit();
    }

    public static boolean setShare(Context context, String key, long value) {
        return getEditor(context, null).putLong(key, value).commit();
    }

    public static boolean setShare(Context context, String name, String key, long value) {
        return getEditor(context, name).putLong(key, value).commit();
    }

    public static boolean setShare(Context context, String key, String value) {
        return getEditor(context, null).putString(key, value).commit();
    }

    public static boolean setShare(Context context, String name, String key, String value) {
        return getEditor(context, name).putString(key, value).commit();
    }

    /**
     * The commit result is dropped here, so callers get no success flag for a removal.
     */
    public static void removeShare(Context context, String key) {
        getEditor(context, null).remove(key).commit();
    }

    public static void removeShare(Context context, String name, String key) {
        getEditor(context, name).remove(key).commit();
    }
}
