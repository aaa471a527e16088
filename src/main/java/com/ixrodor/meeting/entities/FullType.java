/*
 * Says whether the data area, the video area, both or neither fill the screen.
 */
package com.ixrodor.meeting.entities;

/**
 * 全屏类型
 */
public enum FullType {
    NOT_FULL_SCREEN,
    DATA_FULL_SCREEN,
    VIDEO_FULL_SCREEN,
    DATA_AND_VIDEO_FULL_SCREEN
}
