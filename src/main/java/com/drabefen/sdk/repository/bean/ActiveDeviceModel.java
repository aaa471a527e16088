/*
 * Single-field reply holder; userId stays null if the reply omits it.
 */
package com.drabefen.sdk.repository.bean;

/**
 * 终端激活结果
 */
public class ActiveDeviceModel {
    // 激活后绑定的用户 id
    private String userId;

    public String getUserId() {
        return userId;
    }
}
