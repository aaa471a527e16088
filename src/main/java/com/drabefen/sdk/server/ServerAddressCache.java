/*
 * Keeps a most-recently-used list of up to five server addresses, with the current server at index
 * 0. The list is mirrored as JSON in a dedicated SharedPreferences file: the constructor loads it,
 * and every change rewrites it. The same file also holds a manual-setup flag and a set of public
 * server strings, independent of the list.
 */
package com.drabefen.sdk.server;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.drabefen.sdk.utils.JsonUtils;
import com.drabefen.sdk.utils.SharedPreferencesHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class ServerAddressCache {
    private static final String SP_NAME = "SDK_ServerAddresses";
    private static final String KEY_ADDRESSES = "SDK_ServerAddress";
    private static final String KEY_USER_SET = "UserSet";

    private static final String KEY_PUBLIC_ADDRESSES = "SDK_PublicServerAddress";

    /**
     * 最多保存的地址数
     */
    private static final int MAX_COUNT = 5;

    /**
     * 使用内存缓存
     */
    private List<ServerAddressInfo> addresses = new ArrayList<>(MAX_COUNT);

    /**
     * All three keys (the address list, the manual-setup flag and the public servers) share this
     * preferences file.
     */
    private SharedPreferencesHelper spHelper = new SharedPreferencesHelper(SP_NAME);


    /**
     * If no JSON is stored or it does not parse, the list starts empty.
     */
    public ServerAddressCache() {
        String json = spHelper.getString(KEY_ADDRESSES, "");
        if (!TextUtils.isEmpty(json)) {
            Type type = new TypeToken<List<ServerAddressInfo>>() {
            }.getType();
            List<ServerAddressInfo> cacheAddresses = (List<ServerAddressInfo>) JsonUtils.parseJson(json, type);
            if (cacheAddresses != null) {
                addresses.addAll(cacheAddresses);
            }
        }
    }

    /**
     * Returns a copy, so callers cannot reorder or resize the cache; the elements themselves are
     * shared.
     */
    public List<ServerAddressInfo> getAddresses() {
        List<ServerAddressInfo> result = new ArrayList<>(addresses.size());
        result.addAll(addresses);
        return result;
    }

    /**
     * 获取当前使用的服务器地址
     */
    public ServerAddressInfo currentServer() {
        if (addresses.isEmpty()) {
            return null;
        }
        return addresses.get(0);
    }


    /**
     * 保存或者更新服务地址信息
     */
    public void saveOrUpdateServer(ServerAddressInfo addressInfo) {
        // Matching is by host only. An existing entry is removed and the new object is put at the
        // front; a new host on a full list drops index 4. Example: A,B,C,D,E plus F gives
        // F,A,B,C,D.
        ServerAddressInfo exist = getAddress(addressInfo.getHost());
        if (exist == null) {
            if (addresses.size() >= MAX_COUNT) {
                addresses.remove((MAX_COUNT - 1));
            }
        } else {
            addresses.remove(exist);
        }

        addresses.add(0, addressInfo);
        save();
    }

    /**
     * 删除地址信息
     */
    public void remove(ServerAddressInfo server) {
        if (addresses.isEmpty()) {
            return;
        }

        ServerAddressInfo removeItem = null;
        for (ServerAddressInfo address : addresses) {
            // ServerAddressInfo.equals compares hosts, so the first entry with the same host is
            // removed; if none matches, nothing is removed but the list is still rewritten.
            if (address.equals(server)) {
                removeItem = address;
                break;
            }
        }

        addresses.remove(removeItem);
        save();
    }


    public void setManualSetup(boolean origin) {
        spHelper.putBoolean(KEY_USER_SET, origin);
    }

    public boolean isManualSetup() {
        return spHelper.getBoolean(KEY_USER_SET, false);
    }


    public void addPublicServer(String server) {
        // Adding a server string that is already present leaves the set unchanged, because it is a
        // Set.
        Set<String> servers = spHelper.getStringSet(KEY_PUBLIC_ADDRESSES, new HashSet<>());
        servers.add(server);
        spHelper.putStringSet(KEY_PUBLIC_ADDRESSES, servers);
    }

    public Set<String> getPublicServer() {
        return spHelper.getStringSet(KEY_PUBLIC_ADDRESSES, new HashSet<>());
    }

    private ServerAddressInfo getAddress(String host) {
        if (addresses.isEmpty()) {
            return null;
        }

        for (ServerAddressInfo address : addresses) {
            if (address.getHost().equals(host)) {
                return address;
            }
        }
        return null;
    }

    /**
     * The whole list is serialized and stored on every change, in its current order.
     */
    private void save() {
        String encode = JsonUtils.toJsonString(addresses);
        spHelper.putString(KEY_ADDRESSES, encode);
    }

}
