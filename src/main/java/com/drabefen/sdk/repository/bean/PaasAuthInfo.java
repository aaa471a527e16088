/*
 * Credentials for the PaaS online service: app id and token, plus an optional exclusion group.
 */
package com.drabefen.sdk.repository.bean;

/**
 * PaaS 在线服务鉴权信息
 */
public class PaasAuthInfo {
    private String appId;
    private String token;
    // 互斥终端分组，可为空
    private ExclusionGroup exclusionGroup;

    public String getAppId() {
        return appId;
    }

    public String getToken() {
        return token;
    }

    /**
     * Null when no group was sent, so check it before reading terminalAndroid.
     */
    public ExclusionGroup getExclusionGroup() {
        return exclusionGroup;
    }

    /**
     * Nested group holder; terminalAndroid is 0 when the reply omits it.
     */
    public static class ExclusionGroup {
        // android 终端所在的互斥组
        private int terminalAndroid;

        public int getTerminalAndroid() {
            return terminalAndroid;
        }
    }
}
