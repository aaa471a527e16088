/*
 * Holds the pre-join room query reply: a long result code, a message and the room's pre-join info,
 * all read through getters.
 */
package com.drabefen.fastmeetingcloud.domain;

import com.drabefen.sdk.repository.bean.PreRoomInfo;

/**
 * 入会前查询会议室信息接口的应答，会议室不存在时 resCode 为 20401
 */
public class PreRoomInfoResultDto {
    private long resCode;
    private String resMessage;
    private PreRoomInfo roomInfo;

    public long getResCode() {
        return resCode;
    }

    public String getResMessage() {
        return resMessage;
    }

    public PreRoomInfo getRoomInfo() {
        return roomInfo;
    }
}
