/*
 * Immutable request body pairing a company id with the app version for the network feature query.
 */
package com.drabefen.sdk.repository.request;

/**
 * 查询网络特性的请求
 */
public class ConfigNetRequestDto {
    private final int companyId;
    private final String appVersion;

    public ConfigNetRequestDto(int companyId, String appVersion) {
        this.companyId = companyId;
        this.appVersion = appVersion;
    }
}
