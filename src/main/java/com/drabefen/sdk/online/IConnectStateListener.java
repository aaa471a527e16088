/*
 * One callback receives each new media session state with an accompanying code.
 */
package com.drabefen.sdk.online;

/**
 * 媒体服连接状态监听
 */
public interface IConnectStateListener {

    void onSessionStateChanged(SessionState state, int code);
}
