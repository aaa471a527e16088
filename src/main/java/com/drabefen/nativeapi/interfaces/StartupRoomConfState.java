/*
 * Native bridge for starting a meeting room. initAction hands over the StartupRoomConfStateNotify
 * that receives progress, and the startup variants, verification, cancelStartup and release are
 * all native calls.
 */
package com.drabefen.nativeapi.interfaces;

/**
 * 启动会议室
 */
public class StartupRoomConfState {

    public native void initAction(StartupRoomConfStateNotify notify);

    public native void startupMeetingRoom();

    public native void startupMeetingRoomWhenUserSelectedRoom();

    public native void startupMeetingRoomWhenInputRoomPassWord(boolean isFrontVerify);

    public native void startupMeetingRoomWhenUpdateLater();

    public native void verifyUser();

    public native void updateMeetingOnlineStatus();

    public native void cancelStartup();

    public native void release();
}
