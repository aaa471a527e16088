/*
 * Receiver passed to OnlineManager.queryUserStatus. Each OnlineUserInfo carries one user's ID and
 * state.
 */
package com.drabefen.nativeapi.interfaces;

import com.drabefen.nativeapi.adaptor.OnlineUserInfo;

/**
 * 用户在线状态查询结果，每个用户回调一次
 */
public interface QueryUserStateNotify {

    void onQueryUserStateCallBack(OnlineUserInfo userInfo);
}
