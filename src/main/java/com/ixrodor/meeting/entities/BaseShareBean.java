/*
 * Base record for one share tab. The data type and id are set at construction, while the owner,
 * title, state and full-screen flag are updated through setters. Subclasses pick the type, and the
 * media and desktop shares also pin the id.
 */
package com.ixrodor.meeting.entities;

import com.drabefen.nativeapi.adaptor.RoomWndState.DataType;

/**
 * 共享标签页数据：白板、桌面共享、媒体共享、投票。类型和 id 一起确定一个共享。
 */
public class BaseShareBean {
    /**
     * Final, so the type can't change after construction; id stays protected and non-final for
     * subclasses.
     */
    private final DataType type;
    protected long id;
    protected long userId;
    protected String title;
    protected int state;
    protected boolean fullScreen;

    public BaseShareBean(DataType type, long id) {
        this.type = type;
        this.id = id;
    }

    public DataType getType() {
        return type;
    }

    public long getId() {
        return id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    @Override
    public String toString() {
        // Lists every field, for logging.
        return "ShareBean{type=" + type + ", id=" + id + ", userId=" + userId + ", title=" + title
                + ", state=" + state + ", fullScreen=" + fullScreen + '}';
    }
}
