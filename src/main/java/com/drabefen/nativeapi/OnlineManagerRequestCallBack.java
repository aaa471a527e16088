package com.drabefen.nativeapi;

/**
 * 在线管理请求回调
 */
public interface OnlineManagerRequestCallBack {
    /**
     * 请求错误返回通知
     */
    void notifyRequestError();
}
