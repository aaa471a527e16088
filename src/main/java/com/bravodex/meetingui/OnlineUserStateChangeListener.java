/*
 * Notified with the contact whose online state changed; it is registered and removed through
 * IExternalHolder.
 */
package com.bravodex.meetingui;

import com.drabefen.manager.beans.CompanyUserInfo;

/**
 * 通讯录人员在线/会中状态变化
 */
public interface OnlineUserStateChangeListener {
    void onUserOnlineStateChanged(CompanyUserInfo userInfo);
}
