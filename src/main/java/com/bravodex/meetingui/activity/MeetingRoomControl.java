/*
 * Single-method contract for leaving the meeting room.
 */
package com.bravodex.meetingui.activity;

/**
 * 会议室的退会控制
 */
public interface MeetingRoomControl {
    void quitRoom();
}
