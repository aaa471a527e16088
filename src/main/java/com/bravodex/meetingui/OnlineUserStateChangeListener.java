package com.bravodex.meetingui;

import com.drabefen.sdk.repository.bean.CompanyUserInfo;

/**
 * 通讯录人员在线/会中状态变化
 */
public interface OnlineUserStateChangeListener {
    void onUserOnlineStateChanged(CompanyUserInfo userInfo);
}
