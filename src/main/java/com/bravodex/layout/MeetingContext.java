/*
 * Thin accessor with one getter per module key. Each getter casts the result of
 * MeetingModule.queryInterface to the matching model interface. Nothing is cached, so callers must
 * null-check every result. A wrong object stored under a key would fail here with
 * ClassCastException.
 */
package com.bravodex.layout;

import com.ixrodor.meeting.MeetingModule;
import com.ixrodor.meeting.interfaces.IMeetingModel;
import com.ixrodor.meeting.interfaces.IShareModel;
import com.ixrodor.meeting.interfaces.IUserModel;
import com.ixrodor.meeting.interfaces.IVideoModel;
import com.ixrodor.meeting.interfaces.internal.IMeetingLayoutModelInner;

/**
 * 布局引擎取会议模块的入口。每次调用都从 MeetingModule 查找，会议外返回 null。
 */
public class MeetingContext {

    public IUserModel getUserModel() {
        return (IUserModel) MeetingModule.getInstance().queryInterface("USER_MODEL");
    }

    public IShareModel getShareModel() {
        return (IShareModel) MeetingModule.getInstance().queryInterface("SHARE_MODEL");
    }

    public IVideoModel getVideoModel() {
        return (IVideoModel) MeetingModule.getInstance().queryInterface("VIDEO_MODEL");
    }

    public IMeetingModel getMeetingModel() {
        return (IMeetingModel) MeetingModule.getInstance().queryInterface("MEETING_MODEL");
    }

    public IMeetingLayoutModelInner getLayoutModel() {
        return (IMeetingLayoutModelInner) MeetingModule.getInstance().queryInterface("LAYOUT_MODEL");
    }
}
