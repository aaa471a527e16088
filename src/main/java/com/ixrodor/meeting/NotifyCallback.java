/*
 * Single-method callback that runs once a request to a remote user has been sent.
 */
package com.ixrodor.meeting;

/**
 * 请求远端用户开音视频时，请求发出后回调
 */
public interface NotifyCallback {
    void notifySuccess();
}
