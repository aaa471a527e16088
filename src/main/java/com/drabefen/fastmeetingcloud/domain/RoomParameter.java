/*
 * Plain mutable holder for the values of a room create or edit request, set and read through
 * paired getters and setters.
 */
package com.drabefen.fastmeetingcloud.domain;

/**
 * 创建/编辑会议室的参数
 */
public class RoomParameter {
    /**
     * Stays 0 until setRoomId is called. It is a long, like the roomId in MeetingRoomInfo.
     */
    private long roomId;
    private String roomName;
    /**
     * Held as an int here, while MeetingRoomInfo reports its user limit as a long.
     */
    private int maxUserCount;
    /**
     * The room and chair passwords are kept as plain strings and stay null unless they are set.
     */
    private String roomPassword;
    private String chairPassword;
    /**
     * 预约开始时间，yyyy-MM-dd HH:mm:ss
     */
    private String hopeStartTime;
    /**
     * 会议时长（小时）
     */
    private int during;

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public int getMaxUserCount() {
        return maxUserCount;
    }

    public void setMaxUserCount(int maxUserCount) {
        this.maxUserCount = maxUserCount;
    }

    public String getRoomPassword() {
        return roomPassword;
    }

    public void setRoomPassword(String roomPassword) {
        this.roomPassword = roomPassword;
    }

    public String getChairPassword() {
        return chairPassword;
    }

    public void setChairPassword(String chairPassword) {
        this.chairPassword = chairPassword;
    }

    public String getHopeStartTime() {
        return hopeStartTime;
    }

    public void setHopeStartTime(String hopeStartTime) {
        this.hopeStartTime = hopeStartTime;
    }

    public int getDuring() {
        return during;
    }

    public void setDuring(int during) {
        this.during = during;
    }
}
