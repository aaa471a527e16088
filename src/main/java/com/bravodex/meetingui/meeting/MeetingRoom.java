/*
 * Gives meeting-screen modules the hosting activity and the audio, share and user models. Each
 * getter fetches its model from the meeting module on every call, so nothing is cached here and a
 * caller gets whatever the module returns at that moment.
 */
package com.bravodex.meetingui.meeting;

import com.bravodex.meetingui.activity.MobileMeetingActivity;
import com.ixrodor.meeting.MeetingModule;
import com.ixrodor.meeting.interfaces.IAudioModel;
import com.ixrodor.meeting.interfaces.IShareModel;
import com.ixrodor.meeting.interfaces.IUserModel;

/**
 * 会议界面模块共用的会议数据入口：所在界面和会议模块里的各个 Model
 */
public class MeetingRoom {
    private final MobileMeetingActivity activity;

    public MeetingRoom(MobileMeetingActivity activity) {
        this.activity = activity;
    }

    public MobileMeetingActivity getActivity() {
        return activity;
    }

    public IAudioModel getAudioModel() {
        // The cast assumes the module registers an `IAudioModel` under this key. Any other type
        // fails with `ClassCastException`.
        return (IAudioModel) MeetingModule.getInstance().queryInterface("AUDIO_MODEL");
    }

    public IShareModel getShareModel() {
        return (IShareModel) MeetingModule.getInstance().queryInterface("SHARE_MODEL");
    }

    public IUserModel getUserModel() {
        return (IUserModel) MeetingModule.getInstance().queryInterface("USER_MODEL");
    }
}
