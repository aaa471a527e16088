/*
 * Wraps the process-wide default MMKV store as static key-value accessors, and keeps the saved
 * network type in step with the native config and the server choice. init must run first. The
 * typed put and get methods check sp: before init they skip the write or return the caller's
 * default. getNetworkType and setNetworkType use sp directly. setNetworkType saves the value,
 * pushes it to ConfDataContainer and, unless it is NETWORK_TYPE_DIY, asks ServerManager to select
 * the default fm server.
 */
package com.drabefen.manager.util;

import android.content.Context;

import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.drabefen.sdk.server.ServerManager;
import com.tencent.mmkv.MMKV;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SharedPreferencesUtils {

    public static final int NETWORK_TYPE_INTERNET = 0;
    public static final int NETWORK_TYPE_GOV_EXTRANET = 1;
    public static final int NETWORK_TYPE_MIX = 2;
    public static final int NETWORK_TYPE_DIY = 3;
    public static final int NETWORK_TYPE_OLD_PLATFORM = -1;
    public static final int NETWORK_TYPE_AUTO = -2;
    /**
     * Platform lists: -1 is the only old-platform type and 0 to 2 are the new-platform types,
     * while DIY (3) and AUTO (-2) belong to neither list.
     */
    public static final List<Integer> OLD_PLATFORM_NETWORK_TYPE_LIST = Collections.singletonList(NETWORK_TYPE_OLD_PLATFORM);
    public static final List<Integer> NEW_PLATFORM_NETWORK_TYPE_LIST = Arrays.asList(NETWORK_TYPE_INTERNET, NETWORK_TYPE_GOV_EXTRANET, NETWORK_TYPE_MIX);

    private static final String OnlineDateName = "HstOnlinePreference";
    private static MMKV sp;
    /**
     * Holds an int network type despite its name; changing this key would leave values already
     * saved unreachable.
     */
    private static String XML_NETWORK_IS_INTERNET = "network_is_internet";

    private SharedPreferencesUtils() {
    }

    public static void init(Context context) {
        sp = MMKV.defaultMMKV();
    }

    public static void putBoolean(String key, boolean value) {
        if (null != sp) {
            sp.edit().putBoolean(key, value).apply();
        }
    }

    public static void putInt(String key, int value) {
        if (null != sp) {
            sp.edit().putInt(key, value).apply();
        }
    }

    public static void putLong(String key, long value) {
        if (null != sp) {
            sp.edit().putLong(key, value).apply();
        }
    }


    public static void putString(String key, String value) {
        if (null != sp) {
            sp.edit().putString(key, value).apply();
        }
    }

    public static int getInt(String key, int defaultValue) {
        if (null != sp) {
            return sp.getInt(key, defaultValue);
        }
        return defaultValue;
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        if (null != sp) {
            return sp.getBoolean(key, defaultValue);
        }
        return defaultValue;
    }

    /**
     * The boxed default is unboxed when passed on or returned, so it must not be null.
     */
    public static long getLong(String key, Long defaultValue) {
        if (null != sp) {
            return sp.getLong(key, defaultValue);
        }
        return defaultValue;
    }

    public static String getString(String key, String default_value) {
        if (null != sp) {
            return sp.getString(key, default_value);
        }
        return default_value;
    }

    public static void remove(String key) {
        if (null != sp) {
            sp.edit().remove(key).apply();
        }
    }


    public static int getNetworkType() {
        // Returns NETWORK_TYPE_AUTO (-2) when nothing has been saved yet.
        return sp.getInt(XML_NETWORK_IS_INTERNET, NETWORK_TYPE_AUTO);
    }

    public static void setNetworkType(int isInternet) {
        sp.putInt(XML_NETWORK_IS_INTERNET, isInternet).apply();
        ConfDataContainer.getInstance().setNetworkType(isInternet);

        // fm服务器，自动定位内网/政务网/外网服务器地址
        if (isInternet != SharedPreferencesUtils.NETWORK_TYPE_DIY) {
            ServerManager.getInstance().setCurDefaultFmServer();
        }
    }
}
