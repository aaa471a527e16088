/*
 * Collects the parameters passed to OnlineManager.loginOnlinePaas. Every field is public and also
 * has a plain setter, so callers can fill it either way. Apart from mutexTerminal, which starts as
 * "2", each field begins at Java's default of 0, false or null.
 */
package com.drabefen.nativeapi.adaptor;

/**
 * PaaS 在线登录参数
 */
public class PaasOnlineParam {
    /**
     * An int, unlike the long companyId and roomId, so a user ID above Integer.MAX_VALUE cannot be
     * stored here.
     */
    public int userId;
    public long companyId;
    public long roomId;
    public boolean registerUser;
    public String appId;
    public String token;
    // 默认互斥终端
    public String mutexTerminal = "2";
    public int terminalType;
    public String deviceId;
    public String serverAddrLink;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setCompanyId(long companyId) {
        this.companyId = companyId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setRegisterUser(boolean registerUser) {
        this.registerUser = registerUser;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setMutexTerminal(String mutexTerminal) {
        this.mutexTerminal = mutexTerminal;
    }

    public void setTerminalType(int terminalType) {
        this.terminalType = terminalType;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setServerAddrLink(String serverAddrLink) {
        this.serverAddrLink = serverAddrLink;
    }
}
