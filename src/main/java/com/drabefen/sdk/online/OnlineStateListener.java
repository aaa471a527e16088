/*
 * Callbacks for PaaS online state changes, from going online or offline through each reconnect
 * stage to giving up; offline and reconnect failure carry an int code.
 */
package com.drabefen.sdk.online;

/**
 * PaaS 在线状态监听，回调在主线程
 */
public interface OnlineStateListener {

    void onOnline();

    void onOffline(int code);

    void onReadyReconnect();

    void onReconnectStart();

    void onReconnectSuccess();

    void onReconnectFail(int code);

    /**
     * 不再重连
     */
    void onStopReconnect();
}
