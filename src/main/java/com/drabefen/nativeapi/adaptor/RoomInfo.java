/*
 * Plain data about the current room. The three switches are bytes set to 1 or 0, not booleans, and
 * companyId is a String while both IDs are longs.
 */
package com.drabefen.nativeapi.adaptor;

/**
 * 当前房间信息
 */
public class RoomInfo {
    // 房间号（入会时为邀请码）
    public long dwRoomID;
    // 服务器上的真实房间ID
    public long dwRealRoomID;
    public String strRoomName;
    public String companyId;
    // 以下开关 1 为开启，0 为关闭
    public byte isEnableVoiceMotivation;
    public byte isEnableServerRecord;
    public byte isEnableScreenRecording;
}
