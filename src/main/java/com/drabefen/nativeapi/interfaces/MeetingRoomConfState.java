/*
 * Native bridge for a running main meeting room. It covers lifecycle calls to start, complete
 * setup, exit and release, plus room-wide controls and per-user requests for rights, audio, video
 * and layout. Many switches are bytes or ints whose codes are given on the individual methods.
 * Unlike the singletons in this package, instances are created with new.
 */
package com.drabefen.nativeapi.interfaces;

import com.drabefen.nativeapi.adaptor.RoomUserInfo;
import com.drabefen.nativeapi.adaptor.RoomWndState;

/**
 * 主会议室：会中的各种状态写入和请求
 */
public class MeetingRoomConfState {

    public native void initAction(MeetingRoomConfStateNotify notify);

    public native void startMainMeetingRoom();

    public native void initComplete();

    public native void sendInvitationCodeCmd();

    public native void exitMainMeetingRoom();

    public native void release();

    public native void closeRoom(int closeType, String reason);

    /**
     * Takes both the acting user ID and the target user ID, like the remote open requests and
     * tellWndState.
     */
    public native void kickUser(long srcUserId, long userId);

    /**
     * @param lock 1 锁定，0 解锁
     */
    public native void roomLock(byte lock);

    /**
     * Takes a byte switch, whereas the screen-recording and voice-motivation methods below take a
     * boolean.
     */
    public native void roomEnableChat(byte enable);

    public native void roomEnableScreenRecording(boolean enable);

    public native void roomEnableVoiceMotivation(boolean enable);

    public native void muteAll();

    public native void setRolePermission(String[] groupName, String[] permissionAdd, String[] permissionDel);

    /**
     * @param state 2 开始录制，其他为停止
     */
    public native void writeServerRecordStatus(int state);

    /**
     * @param type 水印类型，1 显示昵称
     */
    public native void waterMarkStat(boolean state, int type);

    public native void writeMeetingChar(long[] userList, int type, int align, int duration, String content,
            int rollTime, int textColor, int textSize);

    public native void writeCloseMeetingChar();

    public native void ackQuickRollCall(long rollCallId, long userId, String userName);

    /**
     * 权限投票，结果回到 RolePermissionEngine.onResult
     */
    public native void writeQueryOperateRight(byte operate, byte requestType, long userId, long rightIndex);

    public native void reqChairRight(byte operate, String message);

    public native void managerState(long userId, byte state);

    /**
     * @param state 主讲状态：0 无，1 申请，2 主讲
     */
    public native void userDataState(long userId, byte state);

    /**
     * Sends the whole RoomUserInfo, so any field the caller left untouched goes over at its
     * current value.
     */
    public native void userUpdateInfo(RoomUserInfo userInfo);

    public native void userEnableChat(long userId, byte enable);

    /**
     * state uses RoomUserInfo.AudioChannel's speaking codes: 0 none, 1 applying, 2 speaking.
     */
    public native void userAudioState(long userId, byte channelId, byte state);

    /**
     * mute matches RoomUserInfo.speakerState, where 1 means muted.
     */
    public native void userSpeakerState(long userId, byte mute);

    public native void reqRemoteUserOpenAudio(long srcUserId, long userId, byte channelId, int param);

    /**
     * state follows VideoChannel's codes (0 none, 1 applying, 2 open), and channelId equals the
     * device index.
     */
    public native void userVideoState(long userId, byte channelId, byte state);

    public native void reqRemoteUserOpenVideo(long srcUserId, long userId, byte channelId, int param);

    public native void userVNCState(long userId, byte state);

    /**
     * 广播布局
     */
    public native void wndState(RoomWndState state, boolean force);

    /**
     * 把布局发给指定用户
     */
    public native void tellWndState(long srcUserId, long userId, RoomWndState state);
}
