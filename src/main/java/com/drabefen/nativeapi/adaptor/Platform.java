/*
 * Enumerates the platforms and pairs each constant with a fixed lowercase name; for example, A3
 * gives "a3".
 */
package com.drabefen.nativeapi.adaptor;

/**
 * 运行平台
 */
public enum Platform {
    ANDROID("android"),
    A3("a3");

    private final String platformName;

    Platform(String platformName) {
        this.platformName = platformName;
    }

    /**
     * 平台名称，用作日志和配置的目录名
     */
    public String getPlatformName() {
        return platformName;
    }
}
