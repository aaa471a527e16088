/*
 * Read-only scheduled meeting entry; the hoped start and end times stay as server strings and
 * roomId is a long, 0 when absent.
 */
package com.drabefen.sdk.repository.bean;

/**
 * 预约会议信息
 */
public class ScheduleMeetingInfo {
    private long roomId;
    private String roomName;
    private String hopeStartTime;
    private String hopeEndTime;

    public long getRoomId() {
        return roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getHopeStartTime() {
        return hopeStartTime;
    }

    public String getHopeEndTime() {
        return hopeEndTime;
    }
}
