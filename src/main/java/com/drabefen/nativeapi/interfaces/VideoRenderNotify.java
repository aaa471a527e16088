package com.drabefen.nativeapi.interfaces;

/**
 * 视频渲染回调，可能在非主线程调用
 */
public interface VideoRenderNotify {

    /**
     * @param i        通知类型
     * @param userID   视频所属用户
     * @param renderId 渲染句柄
     */
    void onVideoRenderNotify(int i, long userID, long renderId);
}
