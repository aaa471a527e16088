/*
 * Receives the result of calling company users, or a failure code and message.
 */
package com.drabefen.sdk.callback;

/**
 * 呼叫企业用户结果回调
 */
public interface OnlineCallCallback {

    void onSuccess();

    void onFailed(int code, String msg);
}
