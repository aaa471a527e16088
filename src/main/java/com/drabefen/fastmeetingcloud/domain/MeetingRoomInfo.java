/*
 * Read-only room record used by the room list and detail replies. Every field has a getter and
 * none has a setter, so the values come only from the parsed reply.
 */
package com.drabefen.fastmeetingcloud.domain;

/**
 * 会议室信息（会议室列表、会议室详情接口的应答项）
 */
public class MeetingRoomInfo {
    /**
     * The room list managers use roomId as the key when they match and replace rooms during a
     * merge.
     */
    private long roomId;
    private String roomName;
    /**
     * May be null. BaseRoomListFragment adds it to the join Intent and records it only when it is
     * present.
     */
    private String roomNodeId;
    private long curUserCount;
    private long maxUserCount;
    /**
     * 我在会议室中的角色：1 出席人，2 旁听人，3 主持人
     */
    private byte userRight;
    /**
     * 入会验证方式，3 表示允许未注册用户参加
     */
    private int verifyMode;
    private Notice notice;
    private String regUserAttendURL;
    private String nonRegUserAttendURL;
    /**
     * Start and end times stay as the raw strings from the reply; nothing here parses or checks
     * them.
     */
    private String hopeStartTime;
    private String hopeEndTime;
    private boolean hasPassword;
    private boolean hasChairPassword;

    public long getRoomId() {
        return roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getRoomNodeId() {
        return roomNodeId;
    }

    public long getCurUserCount() {
        return curUserCount;
    }

    public long getMaxUserCount() {
        return maxUserCount;
    }

    public byte getUserRight() {
        return userRight;
    }

    public int getVerifyMode() {
        return verifyMode;
    }

    public Notice getNotice() {
        return notice;
    }

    public String getRegUserAttendURL() {
        return regUserAttendURL;
    }

    public String getNonRegUserAttendURL() {
        return nonRegUserAttendURL;
    }

    public String getHopeStartTime() {
        return hopeStartTime;
    }

    public String getHopeEndTime() {
        return hopeEndTime;
    }

    public boolean hasPassword() {
        return hasPassword;
    }

    public boolean hasChairPassword() {
        return hasChairPassword;
    }

    /**
     * 会议通知设置
     */
    public static class Notice {
        /**
         * 通知方式
         */
        private int type;

        public int getType() {
            return type;
        }
    }
}
