/*
 * Maps the integer layout mode of the room window state to one of three layouts and back again.
 */
package com.ixrodor.meeting.entities;

/**
 * 会议室布局类型（房间窗口状态中的 layoutMode）
 */
public enum LayoutType {
    // 标准布局（共享 + 视频）
    STANDARD_LAYOUT(0),
    // 视频布局
    VIDEO_LAYOUT(1),
    // 培训布局
    CULTIVATE_LAYOUT(2);

    private final int value;

    LayoutType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * 未知的值按标准布局处理
     */
    public static LayoutType setValue(int value) {
        // Linear scan over the constants: 1 yields VIDEO_LAYOUT, while 7 matches none and drops to
        // the fallback below.
        for (LayoutType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return STANDARD_LAYOUT;
    }
}
