/*
 * Mutable holder built up through setters: which third-party login was used, plus its open id and
 * its token.
 */
package com.drabefen.sdk.repository.bean;

/**
 * 第三方登录（QQ、微信等）得到的身份，用于绑定账号
 */
public class LoginResponse {

    /**
     * Four login sources; type stays null until setType is called.
     */
    public enum LoginType {
        QQ, WeChat, EMail, Phone
    }

    private LoginType type;
    private String openId;
    private String token;

    public LoginType getType() {
        return type;
    }

    public void setType(LoginType type) {
        this.type = type;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
