/*
 * Keeps the config center's type-to-address map in memory and mirrors it to shared preferences as
 * one JSON string, so a new instance reloads the last saved map. Lookups and replacements are
 * synchronized on the instance, so a lookup never sees a half-replaced map.
 */
package com.drabefen.sdk.server;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.drabefen.sdk.utils.JsonUtils;
import com.drabefen.sdk.utils.SharedPreferencesHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 配置中心下发的接口地址（类型 -> 地址），保存后下次启动仍可使用
 */
class NetApiAddressCache {
    private static final String SP_NAME = "SDK_NetApiAddresses";
    private static final String KEY_ADDRESSES = "SDK_NetApiAddress";

    private final SharedPreferencesHelper spHelper = new SharedPreferencesHelper(SP_NAME);
    private final Map<String, String> addresses = new HashMap<>();

    NetApiAddressCache() {
        String json = spHelper.getString(KEY_ADDRESSES, "");
        // An empty saved string, or a null parse result, leaves the map empty.
        if (!TextUtils.isEmpty(json)) {
            Map<String, String> cache = JsonUtils.parseJson(json, new TypeToken<Map<String, String>>() {
            }.getType());
            if (cache != null) {
                addresses.putAll(cache);
            }
        }
    }

    /**
     * 以新的地址表整体替换
     */
    synchronized void updateAddress(Map<String, String> addressMap) {
        // Clears first, so types missing from the new map stop resolving and fall back to
        // defValue.
        addresses.clear();
        addresses.putAll(addressMap);
        spHelper.putString(KEY_ADDRESSES, JsonUtils.toJsonString(addresses));
    }

    synchronized String getApiAddress(String type, String defValue) {
        String address = addresses.get(type);
        // A type that is missing and one stored with a null value both return defValue.
        return address == null ? defValue : address;
    }
}
