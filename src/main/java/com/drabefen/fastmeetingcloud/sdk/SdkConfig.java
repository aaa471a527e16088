/*
 * Process-wide singleton holding one flag; the field is volatile so a value set on one thread is
 * seen by readers on other threads.
 */
package com.drabefen.fastmeetingcloud.sdk;

/**
 * SDK 的运行配置：作为第三方应用集成时为 true，云会议应用自身启动时设为 false
 */
public class SdkConfig {

    private static final SdkConfig SDK_CONFIG = new SdkConfig();

    private volatile boolean thirdParty = true;

    private SdkConfig() {
    }

    public static SdkConfig getSdkConfig() {
        return SDK_CONFIG;
    }

    public boolean isThirdParty() {
        return thirdParty;
    }

    public void setThirdParty(boolean thirdParty) {
        this.thirdParty = thirdParty;
    }
}
