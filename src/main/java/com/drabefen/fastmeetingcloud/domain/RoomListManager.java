/*
 * Keeps a static, class-locked list of joinable rooms that RoomListFragment2 refills page by page.
 * The merge step is shared with MyRoomListManager.
 */
package com.drabefen.fastmeetingcloud.domain;

import java.util.ArrayList;
import java.util.List;

/**
 * 可参加的会议室列表。加入的数据按会议号合并：已有的会议室被更新，新的追加在后面。
 */
public class RoomListManager {

    private static final List<MeetingRoomInfo> ROOM_LIST = new ArrayList<>();

    private RoomListManager() {
    }

    public static synchronized List<MeetingRoomInfo> getRoomList() {
        // Returns a copy, so callers neither see later merges nor change the stored list.
        return new ArrayList<>(ROOM_LIST);
    }

    public static synchronized void addAll(List<MeetingRoomInfo> roomInfos) {
        merge(ROOM_LIST, roomInfos);
    }

    public static synchronized void clearAll() {
        ROOM_LIST.clear();
    }

    /**
     * Not synchronized, so callers must hold their own lock. A null input and null items are
     * skipped, and each item is found by a linear scan on roomId. Example: target [1, 2] with
     * input [2', 3] becomes [1, 2', 3], and room 2 keeps its place. If two inputs share a roomId,
     * the later one stays.
     */
    static void merge(List<MeetingRoomInfo> target, List<MeetingRoomInfo> roomInfos) {
        if (roomInfos == null) {
            return;
        }
        for (MeetingRoomInfo info : roomInfos) {
            if (info == null) {
                continue;
            }
            int index = -1;
            for (int i = 0; i < target.size(); i++) {
                if (target.get(i).getRoomId() == info.getRoomId()) {
                    index = i;
                    break;
                }
            }
            if (index >= 0) {
                target.set(index, info);
            } else {
                target.add(info);
            }
        }
    }
}
