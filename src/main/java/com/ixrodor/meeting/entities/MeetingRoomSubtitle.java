/*
 * Subtitle settings exposed only through getters and filled in by the nested Builder. The Builder
 * writes directly into one instance created along with it, so build returns that same object.
 */
package com.ixrodor.meeting.entities;

/**
 * 会议字幕
 */
public class MeetingRoomSubtitle {
    // 接收字幕的用户，空表示全体
    private long[] userList = new long[0];
    // 0 单行循环滚动，其他不循环
    private int type;
    // 0 顶部，2 底部，其他居中
    private int align;
    private int duration;
    private String content;
    private int rollTime;
    private int textColor;
    // 1 小，3 大，其他中
    private int textSize;

    /**
     * Private, so instances come only from Builder.
     */
    private MeetingRoomSubtitle() {
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public long[] getUserList() {
        return userList;
    }

    public int getType() {
        return type;
    }

    public int getAlign() {
        return align;
    }

    public int getDuration() {
        return duration;
    }

    public String getContent() {
        return content;
    }

    public int getRollTime() {
        return rollTime;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    /**
     * Each setter returns this for chaining. Calling build twice returns the same object, and
     * setters used after build still change that object.
     */
    public static class Builder {
        /**
         * Created together with the builder, so one builder yields exactly one subtitle.
         */
        private final MeetingRoomSubtitle subtitle = new MeetingRoomSubtitle();

        public Builder type(int type) {
            subtitle.type = type;
            return this;
        }

        public Builder align(int align) {
            subtitle.align = align;
            return this;
        }

        public Builder content(String content) {
            subtitle.content = content;
            return this;
        }

        public Builder rollTime(int rollTime) {
            subtitle.rollTime = rollTime;
            return this;
        }

        public Builder setTextColor(int textColor) {
            subtitle.textColor = textColor;
            return this;
        }

        public Builder setTextSize(int textSize) {
            subtitle.textSize = textSize;
            return this;
        }

        /**
         * Returns without validation, so unset fields keep their defaults: zeros, a null content
         * and an empty user list.
         */
        public MeetingRoomSubtitle build() {
            return subtitle;
        }
    }
}
