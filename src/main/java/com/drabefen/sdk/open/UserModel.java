/*
 * Gives read access to the signed-in user's login flag, numeric id and display name, and lets the
 * display name be changed. Each call delegates to the PlatformConfig singleton, which the eagerly
 * created instance captures once in its constructor.
 */
package com.drabefen.sdk.open;

import com.drabefen.sdk.PlatformConfig;

/**
 * 用户信息封装
 */
public class UserModel {

    private static UserModel INSTANCE = new UserModel();

    public static UserModel getInstance() {
        return INSTANCE;
    }

    private PlatformConfig platformConfig;

    private UserModel() {
        platformConfig = PlatformConfig.getInstance();
    }

    public boolean isLoginStatus() {
        return platformConfig.isLoginStatus();
    }

    /**
     * 获取当前用户id，未登录则返回0
     */
    public long getUserId() {
        if (platformConfig.getCurrentUserInfo() != null) {
            // The stored id is a string, and Long.parseLong throws NumberFormatException if it is
            // null or not a decimal number; for example "42" gives 42.
            return Long.parseLong(platformConfig.getCurrentUserInfo().getUserId());
        }
        return 0;
    }

    /**
     * 获取当前用户的显示名，未登录则返回""
     */
    public String getDisplayName() {
        if (platformConfig != null && platformConfig.getCurrentUserInfo() != null) {
            return platformConfig.getCurrentUserInfo().getDisplayName();
        }
        return "";
    }

    public void setDisplayName(String displayName){
        platformConfig.getCurrentUserInfo().setDisplayName(displayName);
    }
}
