/*
 * Connection callback passed to OnlineManager.init. It covers going online or offline, the
 * reconnect cycle and media session changes, and needReconnect is the only method that returns a
 * value.
 */
package com.drabefen.nativeapi.interfaces;

/**
 * PaaS 在线状态回调
 */
public interface PassNotify {

    void onOnline();

    void onOffline(int errCode);

    void onReadyReconnect();

    void onReconnectStart();

    void onReconnectSuccess();

    void onReconnectFail(int type);

    /**
     * @return 1 重连，2 停止重连，0 无网络
     */
    int needReconnect();

    void onMediaSessionStateChanged(int type);
}
