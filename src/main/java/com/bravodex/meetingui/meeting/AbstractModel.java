/*
 * Base for a meeting-screen module that holds the shared `MeetingRoom` and `MeetingView`. It has
 * empty lifecycle hooks that a subclass overrides as needed.
 */
package com.bravodex.meetingui.meeting;

/**
 * 会议界面上的一个功能模块，随 MeetingLifecycle 收到界面的生命周期
 */
public abstract class AbstractModel {
    /**
     * Runtime class name, so each subclass gets its own tag without declaring one.
     */
    protected final String tag = getClass().getSimpleName();
    protected final MeetingRoom meetingRoom;
    protected final MeetingView meetingView;

    public AbstractModel(MeetingRoom meetingRoom, MeetingView meetingView) {
        this.meetingRoom = meetingRoom;
        this.meetingView = meetingView;
    }

    public void onCreate() {
    }

    public void onResume() {
    }

    public void onRestart() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
