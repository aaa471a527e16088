/*
 * Keeps the ordered list of share tabs and which one is active: local whiteboards, desktop shares
 * and media shares. Tabs are added and removed from user state changes, whiteboard creation and
 * user departures. Each add, remove or local switch first broadcasts the tab blocks and active
 * index through the layout model, then posts a notification to listeners on the UI thread. Screen
 * sending is delegated to ScreenShareModel. Media share playback is a single remote render tracked
 * by id.
 */
package com.ixrodor.meeting.modules;

import android.app.Notification;
import android.content.Intent;
import android.view.SurfaceView;

import com.ixrodor.meeting.GlobalConfig;
import com.ixrodor.meeting.ModelBase;
import com.ixrodor.meeting.entities.BaseShareBean;
import com.ixrodor.meeting.entities.BaseUser;
import com.ixrodor.meeting.entities.MediaShareBean;
import com.ixrodor.meeting.entities.ScreenShareOptions;
import com.ixrodor.meeting.entities.VncShareBean;
import com.ixrodor.meeting.entities.WhiteBoard;
import com.ixrodor.meeting.interfaces.internal.IMeetingLayoutModelInner;
import com.ixrodor.meeting.interfaces.internal.IShareModelInner;
import com.ixrodor.meeting.listeners.ScreenSharingCreateListener;
import com.ixrodor.meeting.listeners.ShareModelListener;
import com.ixrodor.meeting.listeners.WbCreateListener;
import com.ixrodor.meeting.utils.FileShareUtils;
import com.drabefen.nativeapi.adaptor.RolePermission;
import com.drabefen.nativeapi.adaptor.RoomWndState.DataBlock;
import com.drabefen.nativeapi.adaptor.RoomWndState.DataType;
import com.drabefen.nativeapi.interfaces.RolePermissionEngine;
import com.drabefen.nativeapi.interfaces.VideoRenderManager;
import com.drabefen.nativeapi.interfaces.VncViewMP;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 共享标签页：本地打开的白板、桌面共享（本地发送或接收他人）、媒体共享。
 * 标签变化在主线程通知监听者，并把标签区广播给跟随布局的用户。
 */
public class ShareModel extends ModelBase implements IShareModelInner {

    // 桌面共享前台通知的 id
    private static final int SCREEN_SHARE_NOTIFICATION_ID = 10003;
    // 媒体共享的远端渲染流
    private static final byte MEDIA_SHARE_STREAM = 3;

    /**
     * Iteration runs over a snapshot, which lets onUserLeave remove tabs inside its loop.
     */
    private final List<BaseShareBean> tabs = new CopyOnWriteArrayList<>();
    private final List<ShareModelListener> listeners = new CopyOnWriteArrayList<>();
    private final ScreenShareModel screenShareModel = new ScreenShareModel();
    /**
     * Kept null while tabs is empty and pointing at one of the tabs otherwise.
     */
    private volatile BaseShareBean activeTab;
    /**
     * Local whiteboard ids, starting at 1 and taken on the UI thread when a whiteboard is created.
     */
    private long nextWbId = 1;
    /**
     * Render handle for media share playback; 0 means none is attached.
     */
    private long mediaRenderId;

    @Override
    public void initRelatedModel() {
        screenShareModel.initRelatedModel();
    }

    @Override
    public void init() {
        screenShareModel.init();
    }

    @Override
    public void release() {
        // Screen sending and desktop-share viewing stop before listeners and tabs are cleared; no
        // final notification is sent.
        screenShareModel.release();
        VncViewMP.getInstance().stopVncMP();
        listeners.clear();
        tabs.clear();
        activeTab = null;
    }

    @Override
    public void addListener(ShareModelListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(ShareModelListener listener) {
        listeners.remove(listener);
    }

    @Override
    public List<BaseShareBean> getShareBeans() {
        // Returns a copy, so callers cannot change the tab list.
        return new ArrayList<>(tabs);
    }

    @Override
    public BaseShareBean getActiveShareBean() {
        return activeTab;
    }

    public void addShareTab(BaseShareBean bean) {
        // Duplicates by equals are ignored; only the first tab added becomes active automatically.
        if (bean == null || tabs.contains(bean)) {
            return;
        }
        tabs.add(bean);
        if (activeTab == null) {
            activeTab = bean;
        }
        onTabsChanged();
    }

    public void switchShareTab(BaseShareBean bean) {
        // Switching to the tab that is already active broadcasts and notifies nothing.
        if (bean == null || !tabs.contains(bean) || activeTab == bean) {
            return;
        }
        activeTab = bean;
        onTabsChanged();
    }

    public void removeShareTab(BaseShareBean bean) {
        if (bean == null || !tabs.remove(bean)) {
            return;
        }
        if (activeTab == bean) {
            // The active tab falls back to the last remaining tab: with [A, B, C] and B active,
            // removing B makes C active. Removing the only tab leaves null, and listeners get
            // onNoSharing.
            activeTab = tabs.isEmpty() ? null : tabs.get(tabs.size() - 1);
        }
        onTabsChanged();
    }

    @Override
    public void onShareTabSwitched(long id) {
        // Only listeners are notified, with no layout broadcast; an unknown id or the tab already
        // active changes nothing.
        for (BaseShareBean bean : tabs) {
            if (bean.getId() == id && activeTab != bean) {
                activeTab = bean;
                notifyTabChanged();
                return;
            }
        }
    }

    @Override
    public long getFirstShareIdByType(DataType type) {
        for (BaseShareBean bean : tabs) {
            if (bean.getType() == type) {
                return bean.getId();
            }
        }
        // -1 when no tab has that type.
        return -1;
    }

    @Override
    public long getActiveIndex() {
        // -1 when there is no active tab.
        return activeTab == null ? -1 : tabs.indexOf(activeTab);
    }

    @Override
    public DataBlock[] getShareDataBlock() {
        DataBlock[] blocks = new DataBlock[tabs.size()];
        for (int i = 0; i < blocks.length; i++) {
            BaseShareBean bean = tabs.get(i);
            blocks[i] = new DataBlock();
            // Position is the list index cast to byte; userData carries the sharing user id.
            blocks[i].pos = (byte) i;
            blocks[i].dataType = bean.getType().getValue();
            blocks[i].dataID = bean.getId();
            blocks[i].userData = bean.getUserId();
        }
        return blocks;
    }

    /**
     * 需要创建白板的权限；文件须为支持的图片
     */
    @Override
    public void openLocalWb(String path, WbCreateListener listener) {
        // Rejected on the calling thread with -1 before any permission request; the listener must
        // not be null.
        if (path == null || !FileShareUtils.isSupportImageType(path)) {
            listener.onWbCreateFailed(-1);
            return;
        }
        RolePermissionEngine.ObserverWrapper wrapper = new RolePermissionEngine.ObserverWrapper() {
            @Override
            public void onResult(int result, long userId, long operate, long requestType, long rightIndex) {
                runOnUiThread(() -> {
                    // A non-zero permission result goes straight to the listener.
                    if (result != 0) {
                        listener.onWbCreateFailed(result);
                        return;
                    }
                    // The first whiteboard gets id 1 and the next 2, and its title is the file
                    // name, so /sdcard/a.png gives "a.png".
                    WhiteBoard whiteBoard = new WhiteBoard(nextWbId++, path);
                    whiteBoard.setUserId(getLocalUser().getUserId());
                    whiteBoard.setTitle(new File(path).getName());
                    addShareTab(whiteBoard);
                    // addShareTab activates the new tab only when it is the first. switchShareTab
                    // then activates it, broadcasting and notifying a second time if another tab
                    // was active.
                    switchShareTab(whiteBoard);
                    listener.onWbCreated(whiteBoard);
                });
            }
        };
        wrapper.setOperate(RolePermissionEngine.REQ_RIGHTS);
        wrapper.setRequestType(RolePermissionEngine.WHITEBOARD_SHARE);
        wrapper.setRightIndex(0);
        wrapper.setUserId(getLocalUser().getUserId());
        RolePermissionEngine.getInstance().sendCmd(wrapper);
    }

    @Override
    public void setScreenShareOptions(ScreenShareOptions options) {
        screenShareModel.setScreenShareOptions(options);
    }

    @Override
    public int startScreenSharing(int resultCode, Intent data, Notification notification, String channelId) {
        // -2 when the local user lacks CREATE_APPSHARE.
        if (!RolePermissionEngine.getInstance().hasPermissions(getLocalUser().getUserId(), RolePermission.CREATE_APPSHARE)) {
            return -2;
        }
        // 0 only means the request was handed to ScreenShareModel.
        screenShareModel.startAppShare(getProxy().getContext(), data, resultCode, notification,
                SCREEN_SHARE_NOTIFICATION_ID, channelId);
        return 0;
    }

    @Override
    public int stopScreenSharing() {
        return screenShareModel.stopAppShare(getProxy().getContext());
    }

    @Override
    public void addScreenSharingCreateListener(ScreenSharingCreateListener listener) {
        screenShareModel.addScreenSharingCreateListener(listener);
    }

    @Override
    public void removeScreenSharingCreateListener(ScreenSharingCreateListener listener) {
        screenShareModel.removeScreenSharingCreateListener(listener);
    }

    @Override
    public void setMediaSurface(SurfaceView surfaceView) {
        VideoRenderManager renderManager = VideoRenderManager.getInstance();
        // The old render is removed first, so at most one media render exists; passing null only
        // detaches it.
        if (mediaRenderId != 0) {
            renderManager.removeRemoteRender(mediaRenderId);
            mediaRenderId = 0;
        }
        BaseShareBean media = findTab(DataType.DATA_TYPE_MEDIASHARE);
        if (surfaceView != null && media != null) {
            // Renders stream 3 of the user who owns the media tab.
            mediaRenderId = renderManager.addRemoteRender(media.getUserId(), MEDIA_SHARE_STREAM, surfaceView, null);
        }
    }

    @Override
    public void changeMediaSurface(SurfaceView surfaceView) {
        // No-op until setMediaSurface has created a render.
        if (mediaRenderId != 0) {
            VideoRenderManager.getInstance().setRemoteRenderWnd(mediaRenderId, surfaceView, null);
        }
    }

    /**
     * 用户桌面共享状态变化：2 为共享中。本地发送的标签由 ScreenShareModel 添加。
     */
    public void onUserVncStateChanged(BaseUser user) {
        BaseShareBean tab = findTab(DataType.DATA_TYPE_APPSHARE);
        boolean sharing = user.getRoomUserInfo().vncState == 2;
        // Only a remote user's share creates a receiving tab, and only when no desktop-share tab
        // exists yet. A stop removes the tab only if it belongs to this user.
        if (sharing && tab == null && !user.isLocalUser()) {
            VncShareBean bean = new VncShareBean(true);
            bean.setUserId(user.getUserId());
            String title = GlobalConfig.getInstance().getVncShareTitle();
            bean.setTitle(title == null ? user.getNickName() : title);
            addShareTab(bean);
            switchShareTab(bean);
        } else if (!sharing && tab != null && tab.getUserId() == user.getUserId()) {
            removeShareTab(tab);
        }
        // current is the tab found before any removal, so a stop still reports the removed tab.
        // For the local sender it is whatever desktop-share tab exists, possibly null.
        if (tab != null || sharing) {
            BaseShareBean current = tab == null ? findTab(DataType.DATA_TYPE_APPSHARE) : tab;
            // State is read now, before posting, so the UI sees the value from this call.
            int state = user.getRoomUserInfo().vncState;
            runOnUiThread(() -> {
                for (ShareModelListener listener : listeners) {
                    if (user.isLocalUser()) {
                        listener.onVncSendStateChanged(current, state);
                    } else {
                        listener.onVncReceivingStateChanged(current, state);
                    }
                }
            });
        }
    }

    /**
     * 用户媒体共享状态变化：2 为共享中
     */
    public void onUserMediaShareStateChanged(BaseUser user) {
        BaseShareBean tab = findTab(DataType.DATA_TYPE_MEDIASHARE);
        boolean sharing = user.getRoomUserInfo().mediaShareState == 2;
        if (sharing && tab == null) {
            // Created for both local and remote users; the first constructor flag is true only for
            // remote ones.
            MediaShareBean bean = new MediaShareBean(!user.isLocalUser(), true);
            bean.setUserId(user.getUserId());
            String title = GlobalConfig.getInstance().getMediaShareTitle();
            bean.setTitle(title == null ? user.getNickName() : title);
            addShareTab(bean);
            switchShareTab(bean);
        } else if (!sharing && tab != null && tab.getUserId() == user.getUserId()) {
            removeShareTab(tab);
        }
    }

    /**
     * 媒体共享接收状态（11、12 接收中，13 播放，14 暂停，15 停止接收）
     */
    public void onMediaShareReceivingStateChanged(int state) {
        BaseShareBean tab = findTab(DataType.DATA_TYPE_MEDIASHARE);
        if (tab == null) {
            return;
        }
        // The state is stored on the tab before listeners are told; the call is ignored when no
        // media tab exists.
        tab.setState(state);
        runOnUiThread(() -> {
            for (ShareModelListener listener : listeners) {
                listener.onMediaShareReceivingStatusChanged(tab, state);
            }
        });
    }

    /**
     * 离开的用户的共享随之关闭
     */
    public void onUserLeave(long userId) {
        // Each tab owned by the user is removed, with one broadcast and notification per tab.
        for (BaseShareBean bean : tabs) {
            if (bean.getUserId() == userId) {
                removeShareTab(bean);
            }
        }
    }

    private BaseShareBean findTab(DataType type) {
        for (BaseShareBean bean : tabs) {
            if (bean.getType() == type) {
                return bean;
            }
        }
        return null;
    }

    /**
     * 标签区广播给跟随布局的用户，再通知监听者
     */
    private void onTabsChanged() {
        // When no layout model is registered, only listeners are told.
        IMeetingLayoutModelInner layoutModel = (IMeetingLayoutModelInner) getProxy().queryInterface("LAYOUT_MODEL");
        if (layoutModel != null) {
            layoutModel.broadcastShareTab(getShareDataBlock(), getActiveIndex());
        }
        notifyTabChanged();
    }

    private void notifyTabChanged() {
        // Count and active tab are captured now, so each posted notification reports this moment's
        // state even if tabs change before the UI thread runs it.
        int count = tabs.size();
        BaseShareBean active = activeTab;
        runOnUiThread(() -> {
            for (ShareModelListener listener : listeners) {
                if (count == 0) {
                    listener.onNoSharing();
                } else {
                    listener.onShareTabChanged(count, active);
                }
            }
        });
    }
}
