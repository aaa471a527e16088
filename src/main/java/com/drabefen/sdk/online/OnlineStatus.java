package com.drabefen.sdk.online;

/**
 * PaaS 在线状态
 */
public enum OnlineStatus {
    OFFLINE,
    ONLINE,
    // 准备重连
    RECONNECTING_READY,
    // 重连中
    CONNECTING,
    RECONNECT_FAILED
}
