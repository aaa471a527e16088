/*
 * OAuth token reply; Gson maps the three snake_case JSON names onto these fields, while
 * currentTimeStamp has no JSON name and a setter so it is stamped locally.
 */
package com.drabefen.sdk.repository.bean;

import com.google.gson.annotations.SerializedName;

/**
 * oauth token 应答
 */
public class LoginInfo {
    @SerializedName("access_token")
    private String token;
    @SerializedName("refresh_token")
    private String refreshToken;
    // 有效期，秒
    @SerializedName("expires_in")
    private long expires;
    // 保存时的时间，毫秒
    private long currentTimeStamp;

    public String getToken() {
        return token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    /**
     * Seconds, unlike the millisecond timestamp: 7200 here means 7,200,000 ms.
     */
    public long getExpires() {
        return expires;
    }

    public long getCurrentTimeStamp() {
        return currentTimeStamp;
    }

    public void setCurrentTimeStamp(long currentTimeStamp) {
        this.currentTimeStamp = currentTimeStamp;
    }
}
