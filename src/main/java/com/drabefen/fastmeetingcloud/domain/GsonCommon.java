/*
 * Carries a room-operation reply: result code, message and the affected room. Its fields have no
 * setters, so they are filled reflectively and read through the getters.
 */
package com.drabefen.fastmeetingcloud.domain;

/**
 * 会议室操作（详情、创建/编辑、删除）接口的通用应答
 */
public class GsonCommon {
    private int resCode;
    private String resMessage;
    private MeetingRoomInfo roomInfo;

    public int getResCode() {
        return resCode;
    }

    public String getResMessage() {
        return resMessage;
    }

    public MeetingRoomInfo getRoomInfo() {
        return roomInfo;
    }
}
