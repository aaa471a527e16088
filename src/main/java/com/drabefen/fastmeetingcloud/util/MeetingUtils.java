/*
 * Sets the room to enter in ConfDataContainer. When that fails it only logs a warning, and the
 * caller gets no result.
 */
package com.drabefen.fastmeetingcloud.util;

import com.drabefen.log.Logger;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;

/**
 * 会议相关的辅助方法
 */
public class MeetingUtils {
    private static final String TAG = "MeetingUtils";

    private MeetingUtils() {
    }

    /**
     * 按会议号和节点 ID 设置当前要进入的会议室信息
     */
    public static void setRoomNodeIdByRoomId(long roomId, String roomNodeId) {
        if (!ConfDataContainer.getInstance().setCurrentRoomInfoByRoomID(roomId, roomNodeId)) {
            Logger.warn(TAG, "set room info fail, roomId=" + roomId);
        }
    }
}
