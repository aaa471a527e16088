/*
 * Desktop share tab that pins the app-share data type and SHARE_ID. It records, fixed at
 * construction, whether the share is received or sent locally.
 */
package com.ixrodor.meeting.entities;

import com.drabefen.nativeapi.adaptor.RoomWndState.DataType;

/**
 * 桌面共享。会议中同时只有一个桌面共享，id 固定为 2。
 */
public class VncShareBean extends BaseShareBean {
    public static final long SHARE_ID = 2L;

    // true: 接收他人的共享; false: 本地发送
    private final boolean receive;

    public VncShareBean(boolean receive) {
        super(DataType.DATA_TYPE_APPSHARE, SHARE_ID);
        this.receive = receive;
    }

    public boolean isReceive() {
        return receive;
    }
}
