/*
 * A lazily created singleton that registers a UI notify object and an action object with native
 * login code, and forwards login, join and exit requests to it. initAction registers both
 * callbacks; onDestroy releases the notify registration through the handle that setUICallBack
 * returned.
 */
package com.drabefen.nativeapi.interfaces;

public class LoginManagerConfState {

    /**
     * Holder class: the instance is built on the first getInstance call, and class initialisation
     * makes that thread-safe.
     */
    private static final class SingletonInstance {
        private static final LoginManagerConfState instance = new LoginManagerConfState();
    }

    /**
     * Handle from setUICallBack; reset to 0 after onDestroy.
     */
    private int notifyObjId;

    public void initAction(LoginManagerConfStateNotify notify, LoginManagerAction action) {
        setActionCallBack(action);
        notifyObjId = setUICallBack(notify);
    }

    private LoginManagerConfState() {
    }

    public void onDestroy() {
        onDestroy(notifyObjId);
        notifyObjId = 0;
    }

    public static LoginManagerConfState getInstance() {
        return SingletonInstance.instance;
    }

    public native int setUICallBack(LoginManagerConfStateNotify notify);

    public native int setActionCallBack(LoginManagerAction action);

    public native void login();

    public native void exitMeetingRoom();

    public native void cancelJoinMeeting();

    public native void joinGroup();

    public native void joinMeeting(boolean videoStatus, boolean voiceStatus);

    public native void onDestroy(int handle);

    public native boolean updateServer();

    public native void loginPaas();

    public native void putActionResult(long taskId, long key, long result, long code, String data);
}
