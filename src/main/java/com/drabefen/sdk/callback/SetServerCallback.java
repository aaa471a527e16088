/*
 * Receives the platform type and server version when the server is set, or an error.
 */
package com.drabefen.sdk.callback;

/**
 * 设置服务器结果回调
 */
public interface SetServerCallback {

    void onSuccess(String platformType, String serverVersion);

    void onFailed(int code, String msg);
}
