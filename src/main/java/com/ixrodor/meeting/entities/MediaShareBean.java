/*
 * Media share tab whose constructor pins the media data type and SHARE_ID. It also records whether
 * the share is received from others and whether it carries video.
 */
package com.ixrodor.meeting.entities;

import com.drabefen.nativeapi.adaptor.RoomWndState.DataType;

/**
 * 媒体共享。会议中同时只有一个媒体共享，id 固定为 1。
 * 状态：11、12 接收中，13 播放中，14 暂停，15 停止接收。
 */
public class MediaShareBean extends BaseShareBean {
    public static final long SHARE_ID = 1L;

    private final boolean receive;
    /**
     * Set only in the constructor; no setter changes it in this class.
     */
    private boolean video;

    public MediaShareBean(boolean receive, boolean video) {
        super(DataType.DATA_TYPE_MEDIASHARE, SHARE_ID);
        this.receive = receive;
        this.video = video;
    }

    public boolean isReceive() {
        return receive;
    }

    public boolean hasVideo() {
        return video;
    }
}
