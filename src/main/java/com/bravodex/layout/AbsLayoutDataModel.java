/*
 * Base for layout data models. Meeting events arrive through the abstract methods, and
 * notifyLayoutChanged pushes encoded layout bytes with a type code to each registered
 * LayoutChangedNotify. The listener list is a CopyOnWriteArrayList, so listeners can be added
 * while a notification loop runs, and that loop keeps the list as it was when it began. The model
 * also holds the MeetingContext used to reach meeting modules and a LayoutConfig created together
 * with the model.
 */
package com.bravodex.layout;

import com.ixrodor.meeting.entities.BaseShareBean;
import com.ixrodor.meeting.entities.BaseUser;
import com.ixrodor.meeting.entities.VideoInfo;
import com.drabefen.log.Logger;
import com.drabefen.nativeapi.adaptor.RoomWndState;
import com.drabefen.nativeapi.adaptor.VideoPollingState;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 布局数据模型：接收会议事件，计算布局并把布局数据发给注册的 LayoutChangedNotify
 */
public abstract class AbsLayoutDataModel {
    private static final String TAG = "LayoutManager";

    protected final MeetingContext meetingContext;
    protected final LayoutConfig layoutConfig = new LayoutConfig();
    protected final List<LayoutChangedNotify> notifies = new CopyOnWriteArrayList<>();

    protected AbsLayoutDataModel(MeetingContext meetingContext) {
        this.meetingContext = meetingContext;
    }

    public LayoutConfig getLayoutConfig() {
        return layoutConfig;
    }

    public void addNotify(LayoutChangedNotify notify) {
        // Null and already-registered listeners are ignored, so each listener is called once per
        // notification.
        if (notify != null && !notifies.contains(notify)) {
            notifies.add(notify);
        }
    }

    /**
     * Takes the list as a parameter, so a caller can notify a subset or a copy instead of the
     * field.
     */
    protected void notifyLayoutChanged(List<LayoutChangedNotify> notifies, byte[] buf, int type) {
        for (LayoutChangedNotify notify : notifies) {
            notify.onLayoutData(buf, type);
        }
    }

    /**
     * 语音激励：正在说话的用户
     */
    public void setVoiceStimulation(BaseUser user) {
        // The base version only logs the user id, and writes null when no user is given.
        Logger.debug(TAG, "voice stimulation user=" + (user == null ? "null" : user.getUserId()));
    }

    /**
     * @return 0 成功
     */
    public abstract int setLayoutType(LayoutType type);

    public abstract int setVideoFullScreen(long videoUserId, int videoSource, boolean isFocus);

    public abstract int setShareTabFullScreen(long userId, boolean isFullScreen);

    /**
     * 房间布局变化
     *
     * @param userData 控制方式，见 ILayoutModel 的 LOCAL_CONTROL 等
     */
    public abstract void changeLayout(RoomWndState state, int userData);

    public abstract void mainSpeakerChanged(BaseUser baseUser);

    /**
     * 用户进入，info 为该用户的头像窗口
     */
    public abstract void addWindow(VideoInfo info);

    public abstract void removeWindow(long userId);

    public abstract void openVideo(VideoInfo newWnd);

    public abstract void closeVideo(VideoInfo video);

    public abstract void changeVideoFullScreenState(VideoInfo videoInfo);

    public abstract void updateLayoutConfigParam(String key, Object value);

    public abstract void changeVideoPosition(List<VideoInfo> list);

    public abstract void setReceiveVideo(boolean isReceive);

    public abstract void onVideoPollingStateNotify(VideoPollingState state);

    /**
     * @return 当前页
     */
    public abstract int goPage(int video, int page);

    public abstract void addShareTab(BaseShareBean shareBean);

    public abstract void activeShareTab(BaseShareBean shareBean);

    public abstract void removeShareTab(BaseShareBean shareBean);

    public abstract boolean refreshLayout();
}
