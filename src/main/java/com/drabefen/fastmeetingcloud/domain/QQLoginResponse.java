/*
 * Carries the openid and access token from QQ login; the snake_case field and getter names are
 * kept as they stand.
 */
package com.drabefen.fastmeetingcloud.domain;

/**
 * QQ 登录成功后返回的授权信息
 */
public class QQLoginResponse {
    private String openid;
    private String access_token;

    public String getOpenid() {
        return openid;
    }

    public String getAccess_token() {
        return access_token;
    }
}
