/*
 * Read-only details of an instant meeting, with no setters; createTime is kept as the server's
 * string and is not parsed into a date.
 */
package com.drabefen.sdk.repository.bean;

/**
 * 即时会议信息
 */
public class InstantMeetingInfo {
    /**
     * 进会用的会议号
     */
    private String inviteCode;
    private String meetingName;
    private String ownerName;
    private String createTime;

    public String getInviteCode() {
        return inviteCode;
    }

    public String getMeetingName() {
        return meetingName;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getCreateTime() {
        return createTime;
    }
}
