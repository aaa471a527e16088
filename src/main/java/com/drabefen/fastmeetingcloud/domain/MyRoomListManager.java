/*
 * Keeps one static, class-locked list of the user's own rooms. Pages merge in through
 * RoomListManager.merge, and removing a room takes two steps: setDeleteTempInfo first, then
 * removeInfo.
 */
package com.drabefen.fastmeetingcloud.domain;

import java.util.ArrayList;
import java.util.List;

/**
 * 我创建的会议室列表，合并规则同 RoomListManager。删除会议室时先记下要删除的项，删除成功后移除。
 */
public class MyRoomListManager {

    private static final List<MeetingRoomInfo> ROOM_LIST = new ArrayList<>();

    private static MeetingRoomInfo deleteTempInfo;

    private MyRoomListManager() {
    }

    public static synchronized List<MeetingRoomInfo> getRoomList() {
        // Returns a copy, so callers can iterate over it or change it without holding the lock.
        return new ArrayList<>(ROOM_LIST);
    }

    public static synchronized void addAll(List<MeetingRoomInfo> roomInfos) {
        // merge takes no lock of its own; this method's class lock is what guards ROOM_LIST.
        RoomListManager.merge(ROOM_LIST, roomInfos);
    }

    public static synchronized void clearAll() {
        ROOM_LIST.clear();
        deleteTempInfo = null;
    }

    public static synchronized void setDeleteTempInfo(MeetingRoomInfo info) {
        deleteTempInfo = info;
    }

    /**
     * 移除 setDeleteTempInfo 记下的会议室
     */
    public static synchronized void removeInfo() {
        if (deleteTempInfo == null) {
            return;
        }
        // Removes only the first room with the same roomId. The pending item is cleared whether or
        // not a match was found.
        for (int i = 0; i < ROOM_LIST.size(); i++) {
            if (ROOM_LIST.get(i).getRoomId() == deleteTempInfo.getRoomId()) {
                ROOM_LIST.remove(i);
                break;
            }
        }
        deleteTempInfo = null;
    }
}
