/*
 * Read-only result of a user status query. It has getters only, and nothing here sets the fields.
 */
package com.drabefen.nativeapi.adaptor;

/**
 * 在线用户状态，userState 为 0 表示离线
 */
public class OnlineUserInfo {
    private long userId;
    private int userState;

    public long getUserId() {
        return userId;
    }

    public int getUserState() {
        return userState;
    }
}
