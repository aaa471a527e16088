/*
 * Connects the meeting modules to an AbsLayoutDataModel. The constructor first adds a window for
 * each visible user. It then registers listeners on the user, video, share, meeting and layout
 * models, and each listener forwards one kind of event to the matching data-model method. Any
 * module the MeetingContext cannot supply is skipped, and a null context registers nothing. Share
 * events are not passed on one by one: syncShares compares the share module's list with the tabs
 * already handed over. The listener fields are initialised before the constructor body runs, so
 * they exist when registered.
 */
package com.bravodex.layout;

import com.ixrodor.meeting.entities.BaseShareBean;
import com.ixrodor.meeting.entities.BaseUser;
import com.ixrodor.meeting.entities.MeetingInfo;
import com.ixrodor.meeting.entities.VideoInfo;
import com.ixrodor.meeting.interfaces.IMeetingModel;
import com.ixrodor.meeting.interfaces.IShareModel;
import com.ixrodor.meeting.interfaces.IUserModel;
import com.ixrodor.meeting.interfaces.IVideoModel;
import com.ixrodor.meeting.interfaces.internal.IMeetingLayoutModelInner;
import com.ixrodor.meeting.listeners.LayoutModelListener;
import com.ixrodor.meeting.listeners.MeetingModelListener;
import com.ixrodor.meeting.listeners.ShareModelListener;
import com.ixrodor.meeting.listeners.UserModelListenerImpl;
import com.ixrodor.meeting.listeners.VideoModelListener;
import com.drabefen.nativeapi.adaptor.RoomWndState;
import com.drabefen.nativeapi.adaptor.VideoPollingState;

import java.util.ArrayList;
import java.util.List;

/**
 * 监听会议模块（用户、视频、共享、布局、轮询），把事件交给布局数据模型。
 * 监听都在主线程回调，所以布局计算只在主线程进行。
 */
class LayoutChangedObserver {

    private final AbsLayoutDataModel dataModel;
    private IShareModel shareModel;
    // 已交给数据模型的共享标签
    private final List<BaseShareBean> knownShares = new ArrayList<>();
    /**
     * The last active tab passed on, or null. syncShares uses it to report an activation only when
     * the active tab changes.
     */
    private BaseShareBean activeShare;

    LayoutChangedObserver(MeetingContext meetingContext, AbsLayoutDataModel dataModel) {
        this.dataModel = dataModel;
        // Without a context no listeners are added, and the observer only keeps the data model.
        if (meetingContext == null) {
            return;
        }

        IUserModel userModel = meetingContext.getUserModel();
        // Users already present get their windows before listening starts; users who join later
        // arrive through userListener.
        if (userModel != null) {
            // 已在会议中的用户（至少有本地用户）
            for (BaseUser user : new ArrayList<>(userModel.getVisibleUsers())) {
                dataModel.addWindow(avatarWindow(user));
            }
            userModel.addListener(userListener);
        }
        IVideoModel videoModel = meetingContext.getVideoModel();
        if (videoModel != null) {
            videoModel.addListener(videoListener);
        }
        shareModel = meetingContext.getShareModel();
        if (shareModel != null) {
            shareModel.addListener(shareListener);
        }
        IMeetingModel meetingModel = meetingContext.getMeetingModel();
        if (meetingModel != null) {
            meetingModel.addMeetingModelListener(meetingListener);
        }
        IMeetingLayoutModelInner layoutModel = meetingContext.getLayoutModel();
        if (layoutModel != null) {
            layoutModel.addListener(layoutListener);
        }
    }

    /**
     * Builds a bare window for the user, with the default video device id from the user's room
     * info as its media id.
     */
    private static VideoInfo avatarWindow(BaseUser user) {
        VideoInfo info = new VideoInfo();
        info.setUser(user);
        info.setMediaId(user.getRoomUserInfo().defVideoDevId);
        return info;
    }

    /**
     * 与共享模块的标签列表比较：新增的交给 addShareTab，消失的交给 removeShareTab，活动标签变化交给 activeShareTab
     */
    private void syncShares(BaseShareBean active) {
        // Needs shareModel to be non-null. It is only called from shareListener, which is
        // registered only when shareModel exists.
        List<BaseShareBean> current = new ArrayList<>(shareModel.getShareBeans());
        // Removals run first, over a copy of knownShares, because the loop removes from that list.
        for (BaseShareBean bean : new ArrayList<>(knownShares)) {
            if (!current.contains(bean)) {
                knownShares.remove(bean);
                dataModel.removeShareTab(bean);
            }
        }
        for (BaseShareBean bean : current) {
            if (!knownShares.contains(bean)) {
                knownShares.add(bean);
                dataModel.addShareTab(bean);
            }
        }
        // Activation is reported only for a tab that differs by reference from the last one and is
        // still listed. A null active tab reports nothing.
        if (active != null && active != activeShare && current.contains(active)) {
            dataModel.activeShareTab(active);
        }
        // An active tab that has left the list is forgotten, so it is reported again if it comes
        // back and becomes active.
        activeShare = current.contains(active) ? active : null;
    }

    /**
     * Subscribes to add, batch-add, remove and main-speaker changes, delivered on the main thread.
     */
    private final UserModelListenerImpl userListener = new UserModelListenerImpl(
            UserModelListenerImpl.ADD_USER | UserModelListenerImpl.BATCH_ADD_USER
                    | UserModelListenerImpl.REMOVE_USER | UserModelListenerImpl.MAIN_SPEAKER,
            UserModelListenerImpl.ThreadMode.MAIN) {

        @Override
        public void onUserChanged(int updateFlag, BaseUser baseUser) {
            // Virtual users never get windows or main-speaker updates.
            if (baseUser == null || baseUser.isVirtualUser()) {
                return;
            }
            if (updateFlag == ADD_USER) {
                dataModel.addWindow(avatarWindow(baseUser));
            } else if (updateFlag == REMOVE_USER) {
                dataModel.removeWindow(baseUser.getUserId());
            } else if (updateFlag == MAIN_SPEAKER) {
                dataModel.mainSpeakerChanged(baseUser);
            }
        }

        @Override
        public void onBatchUserChanged(int updateFlag, BaseUser[] baseUsers) {
            // Batch events only add windows; the update flag is not read.
            for (BaseUser user : baseUsers) {
                if (user != null && !user.isVirtualUser()) {
                    dataModel.addWindow(avatarWindow(user));
                }
            }
        }
    };

    private final VideoModelListener videoListener = new VideoModelListener() {
        @Override
        public void onVideoFullStateChanged(VideoInfo videoInfo) {
            dataModel.changeVideoFullScreenState(videoInfo);
        }

        @Override
        public void onReceiveVideoChanged(boolean isReceive) {
            dataModel.setReceiveVideo(isReceive);
        }

        @Override
        public void onVideoAdded(List<VideoInfo> videoInfos, VideoInfo videoInfo) {
            dataModel.openVideo(videoInfo);
        }

        @Override
        public void onVideoRemoved(List<VideoInfo> videoInfos, VideoInfo videoInfo) {
            dataModel.closeVideo(videoInfo);
        }

        @Override
        public void onVideoPositionChanged(List<VideoInfo> videoInfos) {
            // 列表来自对象池，回调返回后会被重用，所以复制一份
            List<VideoInfo> list = new ArrayList<>(videoInfos.size());
            for (VideoInfo info : videoInfos) {
                list.add(info.copyTo());
            }
            dataModel.changeVideoPosition(list);
        }
    };

    private final ShareModelListener shareListener = new ShareModelListener() {
        @Override
        public void onShareTabChanged(int count, BaseShareBean tab) {
            syncShares(tab);
        }

        @Override
        public void onNoSharing() {
            // syncShares still compares against the module's list, so tabs the module no longer
            // lists are removed and the active tab is cleared.
            syncShares(null);
        }
    };

    private final MeetingModelListener meetingListener = new MeetingModelListener() {
        @Override
        public void onVideoPollingStateNotify(VideoPollingState videoPollingState) {
            dataModel.onVideoPollingStateNotify(videoPollingState);
        }
    };

    private final LayoutModelListener layoutListener = new LayoutModelListener() {
        @Override
        public void onLayoutChanged(MeetingInfo meetingInfo) {
            // 布局数据在带房间窗口状态的回调中处理
        }

        @Override
        public void onLayoutChanged(RoomWndState roomWndState, int roomWndSize) {
            // The second argument becomes changeLayout's userData.
            dataModel.changeLayout(roomWndState, roomWndSize);
        }
    };
}
