/*
 * Callback given to StartupRoomConfState.initAction that reports startup progress and failures and
 * asks for input. inputRoomPassword's isFrontVerify flag matches the one taken by
 * startupMeetingRoomWhenInputRoomPassWord.
 */
package com.drabefen.nativeapi.interfaces;

/**
 * 启动会议室过程的回调
 */
public interface StartupRoomConfStateNotify {

    void onUserCancel();

    void onState(int state);

    void onSessionCreateFailed();

    void onSessionClosed();

    void onNeedUpdate(boolean isForce, String newVersion, String[] addresses);

    void onActionResult(int result);

    /**
     * @param reqLockTime 房间锁定剩余时间，0 为未锁定
     */
    void onReqLockTime(int reqLockTime);

    void inputRoomPassword(boolean isFrontVerify);

    void onComponentFail(int componentId, int errCode);
}
