package com.drabefen.sdk.online;

/**
 * 设备指令监听
 */
public interface DeviceCommandListener {
}
