/*
 * Keeps a most-recent-first list of at most five servers as one JSON string in the default MMKV
 * store. It also keeps a flag saying whether the user set the server. The list methods are
 * synchronized on the class, so a read-modify-write in one call cannot interleave with another.
 */
package com.drabefen.fastmeetingcloud.model.login;

import android.text.TextUtils;

import com.drabefen.fastmeetingcloud.GsonPool;
import com.google.gson.reflect.TypeToken;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地保存的服务器历史（最近使用的在前，最多 MAX_SERVERS 个）和“用户自行设置服务器”开关
 */
class ServerHelper {
    private static final String KEY_SAVED_SERVERS = "saved_servers";
    private static final String KEY_USER_SERVER_SETTING = "user_server_setting";
    private static final int MAX_SERVERS = 5;

    private ServerHelper() {
    }

    static synchronized List<ServerParam> getSavedServers() {
        String json = MMKV.defaultMMKV().getString(KEY_SAVED_SERVERS, "");
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        List<ServerParam> servers = GsonPool.getGson().fromJson(json,
                new TypeToken<ArrayList<ServerParam>>() {
                }.getType());
        // Gson may return null for a JSON null, so this fallback makes callers always get a list
        // they can modify.
        return servers == null ? new ArrayList<>() : servers;
    }

    static synchronized void saveAddressAndPortToLocal(String address, String port) {
        List<ServerParam> servers = getSavedServers();
        // Example: saving C into the history A,B,C,D,E first gives A,B,D,E and then C,A,B,D,E.
        // Saving a new F instead gives F,A,B,C,D,E, and the loop drops E.
        removeSame(servers, address, port);
        servers.add(0, new ServerParam(address, port));
        while (servers.size() > MAX_SERVERS) {
            servers.remove(servers.size() - 1);
        }
        save(servers);
    }

    static synchronized void deleteServer(ServerParam serverParam) {
        List<ServerParam> servers = getSavedServers();
        removeSame(servers, serverParam.serverAddress, serverParam.serverPort);
        save(servers);
    }

    static boolean getUserServerSetting() {
        return MMKV.defaultMMKV().getBoolean(KEY_USER_SERVER_SETTING, false);
    }

    static void setUserServerSetting(boolean isUserSet) {
        MMKV.defaultMMKV().putBoolean(KEY_USER_SERVER_SETTING, isUserSet);
    }

    private static void removeSame(List<ServerParam> servers, String address, String port) {
        // Walking backwards keeps the indexes valid after a removal, so every duplicate is
        // removed. TextUtils.equals treats two nulls as equal.
        for (int i = servers.size() - 1; i >= 0; i--) {
            ServerParam param = servers.get(i);
            if (TextUtils.equals(param.serverAddress, address) && TextUtils.equals(param.serverPort, port)) {
                servers.remove(i);
            }
        }
    }

    private static void save(List<ServerParam> servers) {
        MMKV.defaultMMKV().putString(KEY_SAVED_SERVERS, GsonPool.getGson().toJson(servers));
    }
}
