package com.ixrodor.meeting.interfaces;

import com.ixrodor.meeting.entities.MeetingRoomSubtitle;
import com.ixrodor.meeting.listeners.MeetingModelListener;
import com.drabefen.nativeapi.adaptor.RoomInfo;

/**
 * offScreen and enableChat both take 0 for cancel and -1 for everyone, but their parameters come
 * in opposite order: the flag is first in offScreen and the id is first in enableChat.
 */
public interface IMeetingModel {
    void addMeetingModelListener(MeetingModelListener listener);

    void removeMeetingModelListener(MeetingModelListener listener);

    /**
     * 主持人关闭会议
     */
    void closeMeeting(int closeType, String reason);

    /**
     * @param state  是否禁麦
     * @param userId 与会用户厂商标识符，取消禁麦传0,禁单个人传对应用户id，禁所有人传-1
     */
    int offScreen(boolean state, long userId);

    /**
     * 禁言或取消禁言
     *
     * @param isEnableChat true 解除禁言，false 禁言
     * @param userId       厂商标识符, 取消禁言传0,禁单个人的聊天传对应用户id，禁所有人传-1
     */
    int enableChat(long userId, boolean isEnableChat);

    /**
     * 全员静音或者解除全员静音
     */
    int setAllMuted(boolean enableMutedAll);

    /**
     * 踢出用户，根据 ID 踢出用户
     */
    int kickUser(long userId);

    /**
     * @param roomLockFlag 是否需要密码
     */
    int roomLock(boolean roomLockFlag);

    /**
     * 设置语音激励
     *
     * @param value true 开启 false 关闭
     */
    int enableVoiceIncentive(boolean value);

    /**
     * 主持人开启/取消开启与会者端字幕功能
     *
     * @param enable true: 开启字幕，false: 关闭字幕
     */
    int enableMeetingSubtitles(boolean enable);

    /**
     * 发送字幕内容
     *
     * @param subtitle 字幕内容
     */
    void writeMeetingSubtitles(MeetingRoomSubtitle subtitle);

    /**
     * 主持人关闭与会者端字幕功能
     */
    int closeMeetingSubtitles();

    /**
     * 水印
     *
     * @param enable 与会者是否开启水印
     * @param userId 主动开启水印的与会者的用户id
     */
    int waterMark(boolean enable, long userId);

    /**
     * 会议录制
     *
     * @param recordState 会议录制状态
     * @param userId      用户ID
     */
    int cloudRecord(int recordState, long userId);

    int enableVoiceTrack(boolean isTrackTrail);

    /**
     * 开启或关闭大厅聊天
     *
     * @param enable true 开启 false 关闭
     */
    int enableRoomChat(boolean enable);

    /**
     * Returns the native adaptor type RoomInfo directly, not an entity from
     * com.ixrodor.meeting.entities.
     */
    RoomInfo getRoomInfo();

    /**
     * Answers a quick roll call.
     */
    void ackQuickRollCall(long rollCallId, long userId, String userName);

    void exitMeeting();
}
