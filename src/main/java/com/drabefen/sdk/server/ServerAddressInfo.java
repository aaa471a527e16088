/*
 * Describes one server endpoint: host, port, server type, version and HTTP base URL. Its fields
 * are set only by the constructors and exposed through getters. Identity rests on the host alone:
 * equals compares hosts and hashCode follows the host, which is how ServerAddressCache finds and
 * removes entries.
 */
package com.drabefen.sdk.server;

import android.text.TextUtils;

public class ServerAddressInfo {
    private String host;
    private String port;
    /**
     * 服务器类型
     */
    private String serverType;
    /**
     * 服务器版本
     */
    private String serverVersion;
    /**
     * http接口前缀
     */
    private String baseUrl;

    /**
     * The type, version and base URL fields are set to "" rather than null.
     */
    public ServerAddressInfo(String host, String port) {
        this(host, port, "", "", "");
    }

    /**
     * 构造方法
     */
    public ServerAddressInfo(String host, String port, String serverType, String serverVersion, String baseUrl) {
        this.host = host;
        this.port = port;
        this.serverType = serverType;
        this.serverVersion = serverVersion;
        this.baseUrl = baseUrl;
    }

    public String getHost() {
        return host;
    }

    public String getPort() {
        return port;
    }

    public String getServerType() {
        return serverType;
    }

    public String getServerVersion() {
        return serverVersion;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Port, type, version and base URL are ignored, so ("h","80") equals ("h","443"); a
     * non-ServerAddressInfo argument, or null, returns false.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ServerAddressInfo)) {
            return false;
        }

        return this.host.equals(((ServerAddressInfo) obj).host);
    }

    /**
     * Equal non-empty hosts give equal hashes; an empty or null host falls back to the identity
     * hash.
     */
    @Override
    public int hashCode() {
        return TextUtils.isEmpty(host) ? super.hashCode() : host.hashCode();
    }
}
