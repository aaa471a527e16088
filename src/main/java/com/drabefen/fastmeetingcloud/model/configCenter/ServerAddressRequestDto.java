/*
 * Request body for the server-address query; it carries only the app version, read at
 * construction.
 */
package com.drabefen.fastmeetingcloud.model.configCenter;

import com.drabefen.sdk.utils.DeviceUtils;

/**
 * 配置中心查询服务地址的请求
 */
public class ServerAddressRequestDto {
    private final String appVersion;

    public ServerAddressRequestDto() {
        this.appVersion = DeviceUtils.getAppVersionName();
    }
}
