/*
 * Request body for the network-feature query. AnalysisRequest serializes its two fields with Gson,
 * and Gson leaves a null companyId out of the JSON.
 */
package com.drabefen.fastmeetingcloud.model.configCenter;

import com.drabefen.sdk.utils.DeviceUtils;

/**
 * 配置中心查询网络特性的请求
 */
public class ConfigNetRequestDto {
    private final Integer companyId;
    private final String appVersion;

    /**
     * @param companyId 企业 ID，未知时为 null
     */
    public ConfigNetRequestDto(Integer companyId) {
        this.companyId = companyId;
        this.appVersion = DeviceUtils.getAppVersionName();
    }
}
