/*
 * Wraps native login, cancel and release calls. The callback is a plain field, so setCallback
 * replaces any earlier callback, and passing null clears it.
 */
package com.drabefen.nativeapi.interfaces;

/**
 * 登录服务器
 */
public class LoginConfState {

    // native 层通过此回调报告登录结果
    private LoginConfStateCallback callback;

    public void setCallback(LoginConfStateCallback callback) {
        this.callback = callback;
    }

    public native void loginServer();

    public native void cancelLogin();

    public native void release();

    public interface LoginConfStateCallback {
        void onLoginConfStateFailed(int code);

        void onLoginConfStateSucceeded();
    }
}
