/*
 * Contract for the Android-side layout calculation. An implementation keeps its own window, share
 * and paging state, which the event methods update. It hands a LayoutPageInfo for the current page
 * to the publisher supplied at construction, and syncLayout and notifyLayoutChanged are the
 * publishing calls. The meeting context and LayoutConfig come from the caller and are not created
 * here.
 */
package com.bravodex.layout.android;

import com.ixrodor.meeting.entities.BaseShareBean;
import com.ixrodor.meeting.entities.BaseUser;
import com.ixrodor.meeting.entities.VideoInfo;
import com.bravodex.layout.LayoutConfig;
import com.bravodex.layout.LayoutPageInfo;
import com.bravodex.layout.LayoutType;
import com.bravodex.layout.MeetingContext;
import com.drabefen.nativeapi.adaptor.RoomWndState;
import com.drabefen.nativeapi.adaptor.VideoPollingState;

import java.util.List;
import java.util.function.Consumer;

/**
 * 布局计算模型：保存窗口、共享和分页状态，每次变化后生成一页布局交给 publisher
 */
public abstract class AbsLayoutModel {

    protected final MeetingContext meetingContext;
    /**
     * Receives each computed page.
     */
    protected final Consumer<LayoutPageInfo> publisher;
    protected final LayoutConfig layoutConfig;

    protected AbsLayoutModel(MeetingContext meetingContext, Consumer<LayoutPageInfo> publisher, LayoutConfig layoutConfig) {
        this.meetingContext = meetingContext;
        this.publisher = publisher;
        this.layoutConfig = layoutConfig;
    }

    /**
     * 当前生效的布局样式
     */
    public abstract LayoutType getLayoutType();

    /**
     * @param layoutMode 0 固定布局，1 自动布局
     * @return 0 成功
     */
    public abstract int onLayoutTypeChanged(int layoutMode, LayoutType type);

    public abstract void setFixedOrAutoMode(int layoutMode);

    /**
     * 重新排列窗口（relayout 为 true 时）并发布当前页
     */
    public abstract void syncLayout(int layoutMode, boolean needAnimator, boolean relayout);

    /**
     * 按现有窗口顺序发布当前页
     */
    public abstract void notifyLayoutChanged(int layoutMode, boolean needAnimator);

    /**
     * A full-screen window is named by user id and media id together.
     */
    public abstract void onVideoFullScreen(long userId, int mediaId, boolean isFullScreen);

    public abstract void onShareTabFullScreen(long shareId, boolean isFullScreen);

    /**
     * userData is the control mode passed on from the data model, and layoutMode uses 0 for fixed
     * and 1 for auto.
     */
    public abstract void onLayoutChanged(RoomWndState state, int userData, int layoutMode);

    public abstract void onMainSpeakerChanged(BaseUser user);

    public abstract void onUserAdd(VideoInfo info);

    public abstract void onUserRemove(long userId);

    public abstract void onVideoOpen(VideoInfo info);

    public abstract void onVideoClose(VideoInfo info);

    /**
     * @return 激励用户是否有变化
     */
    public abstract boolean setVoiceStimulation(BaseUser user);

    public abstract void onVideoPositionChanged(List<VideoInfo> list);

    public abstract void onReceiveVideoStateChanged(boolean isReceive);

    public abstract void onVideoPollingStateNotify(VideoPollingState state);

    /**
     * @param page 从 1 开始
     */
    public abstract void flipOver(int screen, int page);

    /**
     * 1-based, matching flipOver.
     */
    public abstract int getCurrentPage();

    public abstract void onShareTabAdd(BaseShareBean shareBean);

    public abstract void onShareTabActive(BaseShareBean shareBean);

    public abstract void onShareTabRemove(BaseShareBean shareBean);

    /**
     * 把当前窗口顺序写入本地房间窗口状态，告知新进入的用户
     */
    public abstract void setRoomWndState();
}
