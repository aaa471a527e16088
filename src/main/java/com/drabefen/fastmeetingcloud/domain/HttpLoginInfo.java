/*
 * Holds the oauth login reply: an access token, a refresh token and a result code, all read-only.
 */
package com.drabefen.fastmeetingcloud.domain;

import com.google.gson.annotations.SerializedName;

/**
 * oauth 登录接口的应答
 */
public class HttpLoginInfo {
    /**
     * Gson maps the JSON keys access_token and refresh_token onto these camel-case fields through
     * SerializedName.
     */
    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("refresh_token")
    private String refreshToken;
    // 政务微信登录应答的结果码，0、1 为成功
    private int resCode;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public int getResCode() {
        return resCode;
    }
}
