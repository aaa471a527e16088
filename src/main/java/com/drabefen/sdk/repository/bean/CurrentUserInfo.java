/*
 * Logged-in user's profile as sent by the server; displayName is the only field with a setter, so
 * every other value stays as loaded.
 */
package com.drabefen.sdk.repository.bean;

/**
 * 当前登录用户信息
 */
public class CurrentUserInfo {
    /**
     * Server-side user id, kept as a string.
     */
    private String userId;
    // 登录账号
    private String userName;
    // 显示名
    private String displayName;
    // 姓名
    private String name;
    // 私有云登录密码
    private String password;
    /**
     * Numeric company id, 0 when the reply omits it.
     */
    private int companyId;
    // 用户级别（权限）
    private String userLevel;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public int getCompanyId() {
        return companyId;
    }

    public String getUserLevel() {
        return userLevel;
    }
}
