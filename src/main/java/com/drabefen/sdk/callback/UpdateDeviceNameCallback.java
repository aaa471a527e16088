/*
 * Reports whether the device name change succeeded, or its failure code and message.
 */
package com.drabefen.sdk.callback;

/**
 * 修改设备名（昵称）结果回调
 */
public interface UpdateDeviceNameCallback {

    void onSuccess();

    void onFailed(int code, String msg);
}
