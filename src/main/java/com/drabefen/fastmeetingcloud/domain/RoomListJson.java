/*
 * Holds one page of the room list reply. RoomListFragment2 parses it with Gson, treats resCode 1
 * as success and treats a null roomList as empty.
 */
package com.drabefen.fastmeetingcloud.domain;

import java.util.List;

/**
 * 会议室列表接口的应答
 */
public class RoomListJson {
    private int resCode;
    private String resMessage;
    private List<MeetingRoomInfo> roomList;

    public int getResCode() {
        return resCode;
    }

    public String getResMessage() {
        return resMessage;
    }

    public List<MeetingRoomInfo> getRoomList() {
        return roomList;
    }
}
