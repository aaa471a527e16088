/*
 * Wraps the user info object; getUserInfo returns null if the reply has none.
 */
package com.drabefen.sdk.repository.bean;

/**
 * 用户信息查询应答
 */
public class CurrentUserInfoDto {
    private CurrentUserInfo userInfo;

    public CurrentUserInfo getUserInfo() {
        return userInfo;
    }
}
