/*
 * Whiteboard tab built from a board id and an optional local file path given by the caller; its
 * data type is always whiteboard.
 */
package com.ixrodor.meeting.entities;

import com.drabefen.nativeapi.adaptor.RoomWndState.DataType;

/**
 * 白板，id 为白板号
 */
public class WhiteBoard extends BaseShareBean {
    // 本地打开的文件路径，远端白板为空
    private final String path;

    public WhiteBoard(long id, String path) {
        super(DataType.DATA_TYPE_WB, id);
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
