/*
 * Immutable request body carrying only the app version.
 */
package com.drabefen.sdk.repository.request;

/**
 * 查询服务地址的请求
 */
public class ServerAddressRequestDto {
    private final String appVersion;

    public ServerAddressRequestDto(String appVersion) {
        this.appVersion = appVersion;
    }
}
