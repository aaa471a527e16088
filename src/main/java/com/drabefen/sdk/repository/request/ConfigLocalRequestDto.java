/*
 * Request body for the local feature config query.
 */
package com.drabefen.sdk.repository.request;

import com.drabefen.sdk.configcenter.ConfigModel;

/**
 * 查询本地功能配置的请求，带上已缓存的功能版本
 */
public class ConfigLocalRequestDto {
    private final String appVersion;
    private final String featureVersion;

    public ConfigLocalRequestDto(String appVersion) {
        this.appVersion = appVersion;
        // Read from the ConfigModel singleton at construction, so the version sent is the one
        // cached when this object was built.
        this.featureVersion = ConfigModel.getInstance().getFeatureVersion();
    }
}
