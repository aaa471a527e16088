/*
 * Keeps the ordered list of open meeting videos, applies add, remove, reorder, full-screen and
 * polling events to it, and turns user requests to open or close local or remote video into
 * permission-checked calls on the conference state. Each change to the list ends in
 * notifyVideoMessage, which stamps positions, copies the list and hands the copies to listeners on
 * the UI thread; most changes also send the new order through the layout model as DataBlock
 * arrays. One DataBlock, fullDataBlock, records the single full-screen video, and a map keyed by
 * position tracks polling state. initRelatedModel and init must run before the other methods,
 * because the related models and fullDataBlock stay null until then.
 */
package com.ixrodor.meeting.modules;

import android.os.Looper;
import android.util.Log;

import com.ixrodor.meeting.GlobalConfig;
import com.ixrodor.meeting.MeetingModule;
import com.ixrodor.meeting.ModelBase;
import com.ixrodor.meeting.NotifyCallback;
import com.ixrodor.meeting.entities.BaseUser;
import com.ixrodor.meeting.entities.VideoInfo;
import com.ixrodor.meeting.interfaces.internal.IMeetingLayoutModelInner;
import com.ixrodor.meeting.interfaces.internal.IUserModelInner;
import com.ixrodor.meeting.interfaces.internal.IVideoModelInner;
import com.ixrodor.meeting.listeners.VideoModelListener;
import com.ixrodor.meeting.utils.SynchronizedPool;
import com.drabefen.nativeapi.adaptor.RolePermission;
import com.drabefen.nativeapi.adaptor.RoomWndState.DataBlock;
import com.drabefen.nativeapi.adaptor.RoomWndState.DataType;
import com.drabefen.nativeapi.adaptor.VideoChannel;
import com.drabefen.nativeapi.adaptor.VideoChannelManager;
import com.drabefen.nativeapi.adaptor.VideoPollingState;
import com.drabefen.nativeapi.interfaces.RolePermissionEngine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Mutating list operations are synchronized on this instance, while the listener list has its own
 * lock, so dispatch to listeners never holds the model lock once it reaches the UI thread.
 */
public class VideoModel extends ModelBase implements IVideoModelInner {

    private static final String TAG = "VideoModel";

    /**
     * Event codes passed to notifyVideoMessage; notify2Listener maps only VIDEO_ADD, VIDEO_REMOVE,
     * VIDEO_CHANGE_POS and VIDEO_FULL_SCREEN to listener calls, so any other code reaches no
     * listener method.
     */
    public static final int VIDEO_ADD = 10001;
    public static final int VIDEO_REMOVE = 10002;
    public static final int VIDEO_CHANGE_POS = 10003;
    public static final int VIDEO_FULL_SCREEN = 10004;
    public static final int VIDEO_UPDATE_RECEIVE_STATE = 10005;

    public static final int VIDEO_LOCAL_DISABLE = 10006;

    // 当前已打开的视频列表
    private final List<VideoInfo> videoInfos = new LinkedList<>();
    /**
     * Reusable lists for the copies sent to listeners; a list goes back to the pool after the
     * UI-thread dispatch that used it has finished.
     */
    private final SynchronizedPool<ArrayList<VideoInfo>> objPool = new SynchronizedPool<>(4);
    private final ArrayList<VideoModelListener> listeners = new ArrayList<>();

    /**
     * Describes the one full-screen video: dataID holds the user id and userData the media id, and
     * dataID 0 means none, so hasFullScreenVideo and updateVideoFullState both treat 0 as "no
     * full-screen video".
     */
    private DataBlock fullDataBlock;
    /**
     * Default receive flag stamped on every VideoInfo made by createVideoInfo and pushed to all
     * existing ones by setReceiveVideo.
     */
    private volatile boolean isReceiveVideo;

    private boolean isEnabledPreview = false;

    /**
     * Current polling state per polling position; updateVideoPollingState replaces the entry for a
     * position and removes the video that the previous entry had added.
     */
    private final ConcurrentHashMap<Byte, VideoPollingState> videoPoll = new ConcurrentHashMap<>(6);

    private IUserModelInner userModelInner;
    private IMeetingLayoutModelInner layoutModelInner;

    @Override
    public void initRelatedModel() {
        // Both lookups must be done before any other call, since almost every method dereferences
        // these fields.
        userModelInner = (IUserModelInner) getProxy().queryInterface("USER_MODEL");
        layoutModelInner = (IMeetingLayoutModelInner) getProxy().queryInterface("LAYOUT_MODEL");
    }

    @Override
    public void init() {
        // The block is created once and then mutated in place; its data type never changes after
        // this.
        fullDataBlock = new DataBlock();
        fullDataBlock.dataType = DataType.DATA_TYPE_VIDEO.getValue();

        isReceiveVideo = GlobalConfig.getInstance().isAllowReceiveVideo();
    }

    @Override
    public void release() {
        videoInfos.clear();
        synchronized (listeners) {
            listeners.clear();
        }
    }

    /**
     * 添加用户所有已打开的视频
     */
    @Override
    public synchronized void addVideo(BaseUser user) {

        // Only channels whose state is 2 are added; for each, addVideoById either appends a new
        // entry or, if the video is already listed, clears its polling state, since null is
        // passed.
        ArrayList<VideoChannel> channels = user.getRoomUserInfo().vclmgr.getChannelList();
        for (int i = 0; i < channels.size(); i++) {
            VideoChannel videoChannel = channels.get(i);
            if (videoChannel != null && videoChannel.state == 2) {
                addVideoById(user, videoChannel.id, null);
            }
        }

    }

    @Override
    public synchronized void addVideo(long userId, byte mediaId) {

        // An unknown user id is ignored silently, so nothing is added and no order is broadcast.
        BaseUser user = userModelInner.getUser(userId);
        if (user == null) {
            return;
        }

        addVideoById(user, mediaId, null);

    }

    @Override
    public synchronized void removeVideo(long userId) {

        // Matches are collected first and removed in a second pass, which avoids changing
        // videoInfos while the for-each is walking it.
        List<VideoInfo> remove = new ArrayList<>();
        for (VideoInfo videoInfo : videoInfos) {
            if (videoInfo.getUserId() == userId) {
                remove.add(videoInfo);
            }
        }

        for (VideoInfo videoInfo : remove) {
            // Each removal clears full screen if this was the full-screen video and sends
            // VIDEO_REMOVE with the list as it stands after that removal, so listeners get one
            // event per video.
            for (int i = 0; i < videoInfos.size(); i++) {
                VideoInfo info = videoInfos.get(i);
                if (info.getUserId() == videoInfo.getUserId()
                        && info.getMediaId() == videoInfo.getMediaId()) {
                    videoInfos.remove(i);
                    cancelFullVideo(info);
                    notifyVideoMessage(VIDEO_REMOVE, info, videoInfos);
                    break;
                }
            }
        }

        // The order is broadcast even when the user had no video listed.
        layoutModelInner.broadcastVideoOrder(getVideosDataBlock());
    }

    @Override
    public synchronized void removeVideo(long userId, byte mediaId) {

        // 根据MediaID 移除视频
        VideoInfo removeInfo = null;
        for (int i = 0; i < videoInfos.size(); i++) {
            VideoInfo info = videoInfos.get(i);
            if (info.getUserId() == userId && info.getMediaId() == mediaId) {
                removeInfo = info;
                videoInfos.remove(i);
                break;
            }
        }

        // Nothing is notified or broadcast when no entry matched both ids.
        if (removeInfo != null) {
            cancelFullVideo(removeInfo);
            notifyVideoMessage(VIDEO_REMOVE, removeInfo, videoInfos);
            layoutModelInner.broadcastVideoOrder(getVideosDataBlock());
        }
    }

    @Override
    public synchronized void setReceiveVideo(int pos, boolean receiveVideo) {
        this.isReceiveVideo = receiveVideo;

        // When the local user's default video is in the done state and receiving is turned off
        // with pos other than -1, switchVideoState is called; for a local user in that state it
        // requests state 0, closing the local video.
        BaseUser localUser = userModelInner.getLocalUser();
        VideoChannel defaultVideoChannel = localUser != null ? localUser.getDefaultVideoChannel() : null;
        if (localUser != null && defaultVideoChannel != null
                && localUser.isVideoDone(defaultVideoChannel.id)) {
            if (!isReceiveVideo && -1 != pos) {
                switchVideoState(localUser);
            }
        }

        // Listeners here are called directly on the calling thread, not posted to the UI thread as
        // notifyVideoMessage does.
        for (VideoInfo info : videoInfos) {
            info.setReceiveVideo(isReceiveVideo);
        }

        synchronized (listeners) {
            for (VideoModelListener listener : listeners) {
                listener.onReceiveVideoChanged(isReceiveVideo);
            }
        }
    }

    @Override
    public void updateVideoFullState(DataBlock dataBlock) {
        // A dataID of 0 is the "no full-screen" marker, matching how fullDataBlock itself is
        // reset.
        if (dataBlock.dataID != 0) {
            // 广播全屏
            setVideoInfoFullScreen(dataBlock.dataID, dataBlock.userData);
        } else {
            // 取消全屏视频
            cancelFullVideo();
        }
    }

    @Override
    public synchronized boolean openLocalVideoOnly() {
        BaseUser localUser = userModelInner.getLocalUser();

        // Media id 0 is the local preview video; if it is already listed nothing changes and false
        // is returned.
        long localUserId = localUser.getUserId();
        for (int i = 0; i < videoInfos.size(); i++) {
            VideoInfo info = videoInfos.get(i);
            if (info.getUserId() == localUserId && info.getMediaId() == 0) {
                return false;
            }
        }

        VideoInfo newInfo = createVideoInfo(localUser, (byte) 0);

        // With a host present and at least one video listed, the local video goes second, after
        // the first entry; otherwise it goes first. For example, with a host and list [A], the
        // result is [A, local].
        int index = 0;
        if (userModelInner.hasHost() && videoInfos.size() >= 1) {
            index = 1;
        }
        videoInfos.add(index, newInfo);

        // Unlike addVideoById, this path does not broadcast the video order.
        notifyVideoMessage(VIDEO_ADD, newInfo, videoInfos);
        notifyVideoMessage(VIDEO_CHANGE_POS, null, videoInfos);

        return true;
    }

    @Override
    public synchronized boolean closeLocalVideoOnly() {

        // Only the local user's media 0 entry is removed; other local videos stay listed.
        long localUserId = userModelInner.getLocalUser().getUserId();
        for (VideoInfo info : videoInfos) {
            if (info.getUserId() == localUserId
                    && info.getMediaId() == 0) {
                // Removing inside the for-each is only allowed because the return follows at once.
                // Another iteration would throw ConcurrentModificationException.
                videoInfos.remove(info);
                cancelFullVideo(info);
                notifyVideoMessage(VIDEO_REMOVE, info, videoInfos);
                return true;
            }
        }

        return false;
    }

    @Override
    public void updateVideoPollingState(VideoPollingState pollingState) {
        if (pollingState == null) {
            return;
        }

        // Operate 1 replaces the polling state at a position: the video added by the previous
        // state at that position is removed first, then the new state is stored and the new user's
        // default video is added and tagged with it.
        if (pollingState.operate == 1) {
            // videoPoll.remove returns null when the position was empty, and
            // removeVideoByPollingState ignores null.
            removeVideoByPollingState(videoPoll.remove(pollingState.position));

            videoPoll.put(pollingState.position, pollingState);
            BaseUser user = userModelInner.getUser(pollingState.currentUser);

            if (user == null) {
                return;
            }

            // If the default video is already done the video is not added here, so the stored
            // polling state has no list entry to attach to.
            if (!user.isVideoDone(user.getRoomUserInfo().defVideoDevId)) {
                addVideoById(user, user.getRoomUserInfo().defVideoDevId, pollingState);
            }

        } else if (pollingState.operate == 2) {
            videoPoll.remove(pollingState.position);
            removeVideoByPollingState(pollingState);
        }
    }

    @Override
    public synchronized DataBlock[] getVideosDataBlock() {

        BaseUser localUser = userModelInner.getLocalUser();
        // Only a broadcaster produces blocks; for anyone else this returns null, which callers
        // pass on to broadcastVideoOrder unchanged.
        if (!localUser.isBroadcaster()) {
            return null;
        }

        // Each block carries the list index as pos, so for [userA media 0, userB media 1] the
        // blocks are (dataID A, userData 0, pos 0) and (dataID B, userData 1, pos 1), the same
        // shape updateVideoPosition consumes.
        DataBlock[] dataBlocks = new DataBlock[videoInfos.size()];

        if (videoInfos.size() > 0) {
            for (int i = 0; i < videoInfos.size(); i++) {
                VideoInfo videoInfo = videoInfos.get(i);
                if (videoInfo != null) {
                    dataBlocks[i] = new DataBlock();
                    dataBlocks[i].userData = videoInfo.getMediaId();
                    dataBlocks[i].dataID = videoInfo.getUserId();
                    dataBlocks[i].pos = (byte) i;
                    dataBlocks[i].dataType = DataType.DATA_TYPE_VIDEO.getValue();
                }
            }
        }

        return dataBlocks;
    }

    @Override
    public synchronized void updateVideoPosition(DataBlock[] dataBlocks) {

        if (dataBlocks == null) {
            return;
        }

        // 0 - n的一个排序，空位排在最后
        Arrays.sort(dataBlocks, Comparator.nullsLast(Comparator.naturalOrder()));

        // Set only when an entry actually moves, so an order that already matches sends no event.
        boolean changePos = false;

        for (int index = 0; index < videoInfos.size(); index++) {

            // Too few blocks, or an empty slot, stops the whole pass. Moves already made stay in
            // place, and no VIDEO_CHANGE_POS is sent.
            if (dataBlocks.length < videoInfos.size() || dataBlocks[index] == null) {
                return;
            }

            VideoInfo videoInfo = videoInfos.get(index);
            DataBlock dataBlock = dataBlocks[index];

            // 当前index处的video与videoPositionInfo不一致
            if (videoInfo.getUserId() != dataBlock.dataID ||
                    videoInfo.getMediaId() != dataBlock.userData) {

                // The entry matching the block is taken out and inserted at index. For list [A, B,
                // C] and sorted blocks [B, A, C], at index 0 B is found at 1 and moved, giving [B,
                // A, C]; index 1 then already matches A.
                for (int i = 0; i < videoInfos.size(); i++) {
                    VideoInfo info = videoInfos.get(i);
                    if (info.getUserId() == dataBlock.dataID &&
                            info.getMediaId() == dataBlock.userData) {
                        videoInfos.add(index, videoInfos.remove(i));
                        changePos = true;
                    }
                }

            }

        }

        if (changePos) {
            notifyVideoMessage(VIDEO_CHANGE_POS, null, videoInfos);
        }
    }

    @Override
    public void setAudioEnergy(long userId) {

        BaseUser user;
        // A negative id stands for the local user, who is used only while isMainSpeakerDone holds.
        if (userId < 0) {
            BaseUser speaker = userModelInner.getLocalUser();
            user = speaker.isMainSpeakerDone() ? speaker : null;
        } else {
            user = userModelInner.getUser(userId);
        }

        if (user == null) {
            return;
        }

        VideoChannelManager videoManager = user.getVideoManager();
        if (videoManager.getChannelCount() <= 0) {
            return;
        }

        VideoInfo videoInfo = null;

        // The default device channel is preferred when its state is 2; otherwise the first channel
        // index in state 2 is used, and that index is looked up as the media id.
        VideoChannel channel = videoManager.getChannel(user.getRoomUserInfo().defVideoDevId);
        if (channel == null || channel.state != 2) {
            for (int index = 0; index < videoManager.getChannelCount(); index++) {
                if (videoManager.getChannelState(index) == 2) {
                    videoInfo = getSameIdVideoInfo(user.getUserId(), index);
                    break;
                }
            }
        } else {
            videoInfo = getSameIdVideoInfo(user.getUserId(), user.getRoomUserInfo().defVideoDevId);
        }

        if (videoInfo == null) {
            return;
        }

        VideoInfo info = videoInfo;
        // changeVideoToFirst notifies and broadcasts, so it is run on the main thread, directly
        // when already there, otherwise by posting.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            changeVideoToFirst(info);
        } else {
            // 切换到主线程执行
            runOnUiThread(() -> changeVideoToFirst(info));
        }

    }

    /**
     * Returns the first entry matching both ids, or null; setAudioEnergy treats null as "nothing
     * to move".
     */
    private synchronized VideoInfo getSameIdVideoInfo(long userId, int mediaId) {
        for (VideoInfo info : videoInfos) {
            if (info.getUserId() == userId && info.getMediaId() == mediaId) {
                return info;
            }
        }

        return null;
    }

    /**
     * @return 视频操作成功 返回 0<br>
     * 不会操作视频时 返回: -3
     */
    @Override
    public int switchVideoState(BaseUser user) {
        // A user without a default channel gets -4. For the local user, a done or waiting channel
        // is set to state 0 and any other to state 2. For a remote user, state none becomes a
        // request to open on the new platform, or a direct set to 2 otherwise; waiting is set to
        // 2, and anything else to 0.
        VideoChannel videoChannel = user.getDefaultVideoChannel();
        if (videoChannel == null) {
            return -4;
        }
        if (user.isLocalUser()) {
            if (user.isVideoDone(videoChannel.id)
                    || user.isVideoWait(videoChannel.id)) {
                return setLocalVideoState(user, videoChannel, (byte) 0);
            }
            return setLocalVideoState(user, videoChannel, (byte) 2);
        }

        if (user.isVideoNone(videoChannel.id)) {
            if (isNewPlatform()) {
                return reqRemoteUserOpenVideo(user, videoChannel);
            }
            return setRemoteVideoState(user, videoChannel, (byte) 2);
        }

        if (user.isVideoWait(videoChannel.id)) {
            return setRemoteVideoState(user, videoChannel, (byte) 2);
        }
        return setRemoteVideoState(user, videoChannel, (byte) 0);
    }

    @Override
    public int switchVideoState(BaseUser user, VideoChannel videoChannel) {
        if (videoChannel == null) {
            return -4;
        }

        if (user.isLocalUser()) {
            if (videoChannel.state == 2
                    || videoChannel.state == 1) {
                return setLocalVideoState(user, videoChannel, (byte) 0);
            }
            return setLocalVideoState(user, videoChannel, (byte) 2);
        }

        if (user.isVideoNone(videoChannel.id)) {
            if (isNewPlatform()) {
                return reqRemoteUserOpenVideo(user, videoChannel);
            }
            return setRemoteVideoState(user, videoChannel, (byte) 2);
        }

        if (user.isVideoWait(videoChannel.id)) {
            return setRemoteVideoState(user, videoChannel, (byte) 2);
        }
        return setRemoteVideoState(user, videoChannel, (byte) 0);
    }

    /**
     * 请求对端打开一个视频
     */
    private int reqRemoteUserOpenVideo(BaseUser remoteUser, VideoChannel videoChannel) {

        if (videoChannel == null) {
            return -4;
        }

        // The local user is fetched through the MeetingModule singleton cast to UserModel, not
        // through userModelInner.
        BaseUser localUser = ((UserModel) MeetingModule.getInstance()
                .queryInterface("USER_MODEL")).getLocalUser();

        RolePermissionEngine rolePermissionEngine = RolePermissionEngine.getInstance();
        // The remote user needs both VIDEO and VIDEO_CAN_BE_BROADCASTED, and the local user needs
        // BROADCAST_OTHERS_VIDEO; failing either returns -2 before any request is sent.
        if (!rolePermissionEngine.hasPermissions(remoteUser.getUserId(), new RolePermission[]{RolePermission.VIDEO,
                RolePermission.VIDEO_CAN_BE_BROADCASTED})) {
            Log.w(TAG, "remote User does not have VIDEO permission");
            return -2;
        }

        if (!rolePermissionEngine.hasPermissions(localUser.getUserId(),
                new RolePermission[]{RolePermission.BROADCAST_OTHERS_VIDEO})) {
            Log.w(TAG, "local User does not have BROADCAST_OTHERS_VIDEO permission");
            return -2;
        }

        // 请求远端开视频
        getConfState().reqRemoteUserOpenVideo(localUser.getUserId(), remoteUser.getUserId(),
                videoChannel.id, 0);

        // 0 means only that the request was sent; the remote side's answer does not come back
        // through this method.
        return 0;
    }

    @Override
    public int switchVideo(BaseUser localUser, BaseUser remoteUser,
                           VideoChannel videoChannel, NotifyCallback callback) {

        // closeVideo 的控制开关
        if (GlobalConfig.checkoutDistalClose()) {
            // The GlobalConfig switch picks the path that can notify the callback; the other path
            // ignores the callback.
            return switchVideoAndNotify(localUser, remoteUser, videoChannel, callback);
        }

        return switchVideoState(remoteUser, videoChannel);
    }

    @Override
    public int switchVideoAndNotify(BaseUser localUser, BaseUser remoteUser,
                                    VideoChannel videoChannel, NotifyCallback callback) {

        if (videoChannel == null) {
            return -4;
        }

        // The local-user branch matches switchVideoState; the callback is not called for it.
        if (remoteUser.isLocalUser()) {
            if (videoChannel.state == 2 ||
                    videoChannel.state == 1) {
                return setLocalVideoState(remoteUser, videoChannel,
                        (byte) 0);
            }
            return setLocalVideoState(remoteUser, videoChannel,
                    (byte) 2);
        }

        // Remote channel state 2 is set to 0 and state 1 to 2; any other state goes to
        // notifyRemoteOpenVideo, the only branch that calls the callback.
        if (videoChannel.state == 2) {
            return setRemoteVideoState(remoteUser, videoChannel,
                    (byte) 0);
        } else if (videoChannel.state == 1) {
            return setRemoteVideoState(remoteUser, videoChannel,
                    (byte) 2);
        } else {
            return notifyRemoteOpenVideo(localUser, remoteUser, videoChannel, callback);
        }
    }

    @Override
    public int applyOpenVideo() {
        // 应用申请开启视频
        BaseUser localUser = userModelInner.getLocalUser();
        // A null default channel makes setLocalVideoState return -4, and a channel already at the
        // target state returns -3.
        return setLocalVideoState(localUser, localUser.getDefaultVideoChannel(),
                (byte) 2);
    }

    @Override
    public int abandonApply() {
        // 申请后放弃
        BaseUser localUser = userModelInner.getLocalUser();
        // Same state 0 request as closeVideo; the two differ only by name.
        return setLocalVideoState(localUser, localUser.getDefaultVideoChannel(),
                (byte) 0);
    }

    @Override
    public int closeVideo() {
        // 关闭本地视频
        BaseUser localUser = userModelInner.getLocalUser();
        return setLocalVideoState(localUser, localUser.getDefaultVideoChannel(),
                (byte) 0);
    }

    @Override
    public int openRemoteVideo(BaseUser user) {
        // 开启远端视频
        return setRemoteVideoState(user, user.getDefaultVideoChannel(),
                (byte) 2);
    }

    @Override
    public int agreeOrDisAgreeApply(BaseUser user, boolean isAgree) {
        // 同意或拒绝远端视频申请
        if (isAgree) {
            // Both branches check that the caller holds BROADCAST_OTHERS_VIDEO, so refusing also
            // needs that permission.
            return setRemoteVideoState(user, user.getDefaultVideoChannel(),
                    (byte) 2);
        } else {
            return setRemoteVideoState(user, user.getDefaultVideoChannel(),
                    (byte) 0);
        }
    }

    @Override
    public int closeRemoteVideo(BaseUser user) {
        // 关闭远端视频
        return setRemoteVideoState(user, user.getDefaultVideoChannel(),
                (byte) 0);
    }

    @Override
    public synchronized void changeVideoToFirst(VideoInfo info) {
        // indexOf returns -1 when the entry is absent and 0 when it is already first; both leave
        // the list alone. For index 2 in [A, B, C], C is moved to give [C, A, B].
        int index = videoInfos.indexOf(info);
        if (index <= 0) {
            return;
        }

        VideoInfo removeInfo = videoInfos.remove(index);
        videoInfos.add(0, removeInfo);

        notifyVideoMessage(VIDEO_CHANGE_POS, null, videoInfos);
        layoutModelInner.broadcastVideoOrder(getVideosDataBlock());
    }

    @Override
    public void setVideoFullScreen(VideoInfo info, boolean fullScreen) {
        if (info == null) {
            return;
        }

        // The block is broadcast only when the full-screen state really changed, which avoids
        // re-sending an unchanged state.
        boolean isTrue = false;
        if (fullScreen) {
            isTrue = setVideoInfoFullScreen(info.getUserId(), info.getMediaId());
        } else {
            isTrue = cancelFullVideo();
        }

        if (!isTrue) {
            return;
        }

        layoutModelInner.broadcastSingleFullState(fullDataBlock);
    }

    @Override
    public boolean hasFullScreenVideo() {
        return fullDataBlock.dataID != 0;
    }

    @Override
    public synchronized boolean cancelFullVideo() {
        // The block is reset before the scan, so it is cleared even when no entry is flagged; true
        // is returned only if an entry was flagged and a VIDEO_FULL_SCREEN event sent.
        fullDataBlock.dataID = 0;
        fullDataBlock.userData = 0;

        for (VideoInfo videoInfo : videoInfos) {
            if (videoInfo.isFullScreen()) {
                videoInfo.setFullScreen(false);
                notifyVideoMessage(VIDEO_FULL_SCREEN, videoInfo, videoInfos);
                return true;
            }
        }

        return false;
    }

    /**
     * Called from the remove paths so a removed video does not remain recorded in fullDataBlock.
     */
    private void cancelFullVideo(VideoInfo videoInfo) {
        // 仅当该视频是当前全屏视频时取消全屏
        if (fullDataBlock.dataID != videoInfo.getUserId()
                || fullDataBlock.userData != videoInfo.getMediaId()) {
            return;
        }
        fullDataBlock.dataID = 0;
        fullDataBlock.userData = 0;
        videoInfo.setFullScreen(false);
        notifyVideoMessage(VIDEO_FULL_SCREEN, videoInfo, videoInfos);
    }

    @Override
    public VideoInfo getFullScreenVideoInfo() {
        // Reads the flag on the entries, not fullDataBlock, and is not synchronized.
        for (VideoInfo videoInfo : videoInfos) {
            if (videoInfo.isFullScreen()) {
                return videoInfo;
            }
        }

        return null;
    }

    @Override
    public void addListener(VideoModelListener listener) {
        // A null listener is ignored; the same listener added twice is stored twice and gets each
        // event twice.
        if (listener == null) {
            return;
        }

        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(VideoModelListener listener) {
        if (listener == null) {
            return;
        }

        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    @Override
    public boolean startPreviewLocalVideo() {
        // The flag is set even when openLocalVideoOnly returns false because the preview is
        // already listed.
        isEnabledPreview = true;
        return openLocalVideoOnly();
    }

    @Override
    public boolean closePreviewLocalVideo() {
        isEnabledPreview = false;
        return closeLocalVideoOnly();
    }

    @Override
    public boolean isEnabledPreview() {
        return isEnabledPreview;
    }

    /**
     * A video already listed only gets its polling state replaced, which can set it to null, and
     * causes no event or broadcast.
     */
    private synchronized void addVideoById(BaseUser user, byte mediaId, VideoPollingState pollingState) {
        for (int i = 0; i < videoInfos.size(); i++) {
            VideoInfo info = videoInfos.get(i);
            if (info.getUserId() == user.getUserId() && info.getMediaId() == mediaId) {
                info.setPollingState(pollingState);
                return;
            }
        }

        // 添加视频
        VideoInfo newInfo = createVideoInfo(user, mediaId);
        newInfo.setPollingState(pollingState);

        boolean isFirst = false;
        // Without a host the local user's video goes first and VIDEO_CHANGE_POS follows; every
        // other new video is appended and gets only VIDEO_ADD.
        if (!userModelInner.hasHost() && user.isLocalUser()) {
            isFirst = true;
        }

        if (isFirst) {
            videoInfos.add(0, newInfo);
            notifyVideoMessage(VIDEO_ADD, newInfo, videoInfos);
            notifyVideoMessage(VIDEO_CHANGE_POS, null, videoInfos);
        } else {
            videoInfos.add(newInfo);
            notifyVideoMessage(VIDEO_ADD, newInfo, videoInfos);
        }
        layoutModelInner.broadcastVideoOrder(getVideosDataBlock());
    }

    private VideoInfo createVideoInfo(BaseUser user, byte mediaId) {
        VideoInfo newInfo = new VideoInfo();
        newInfo.setUser(user);
        newInfo.setMediaId(mediaId);
        // New entries take the current receive flag, so videos added after setReceiveVideo match
        // it.
        newInfo.setReceiveVideo(isReceiveVideo);

        return newInfo;
    }

    private synchronized boolean setVideoInfoFullScreen(long userId, long mediaId) {
        // Asking for the video that is already full screen returns false, so setVideoFullScreen
        // broadcasts nothing.
        if (fullDataBlock.dataID == userId && fullDataBlock.userData == mediaId) {
            return false;
        }

        // The previous full-screen video is cleared, and its event sent, before the new one is
        // looked for; if no entry matches, false is returned and no video is left full screen.
        cancelFullVideo();

        for (VideoInfo videoInfo : videoInfos) {
            if (videoInfo.getUserId() == userId
                    && videoInfo.getMediaId() == mediaId) {
                videoInfo.setFullScreen(true);
                fullDataBlock.dataID = userId;
                fullDataBlock.userData = mediaId;
                notifyVideoMessage(VIDEO_FULL_SCREEN, videoInfo, videoInfos);
                return true;
            }
        }

        return false;
    }

    private synchronized void removeVideoByPollingState(VideoPollingState state) {

        if (state == null) {
            return;
        }

        VideoInfo removeInfo = null;
        // 找到对应位置视频
        for (int i = 0; i < videoInfos.size(); i++) {
            VideoInfo info = videoInfos.get(i);
            VideoPollingState pollingState = info.getPollingState();

            if (pollingState == null) {
                continue;
            }

            // Entries are matched by polling position only, and only the first match is removed.
            if (pollingState.position == state.position) {
                removeInfo = info;
                videoInfos.remove(i);
                break;
            }
        }

        if (removeInfo != null) {
            notifyVideoMessage(VIDEO_REMOVE, removeInfo, videoInfos);
            layoutModelInner.broadcastVideoOrder(getVideosDataBlock());
        }
    }

    /**
     * 设置本地视频状态
     *
     * @return 设置成功，返回 0<br>
     * 视频通道为空时，返回 -4<br>
     * 如果当前该视频通道已经是设置的状态，则不再继续执行并返回 -3<br>
     * 没有广播视频权限时，返回 -2
     */
    private int setLocalVideoState(BaseUser user, VideoChannel videoChannel,
                                   byte state) {

        if (videoChannel == null) {
            return -4;
        } else if (user.getVideoChannelState(videoChannel.id) == state) {
            return -3;
        }

        RolePermissionEngine rolePermissionEngine = RolePermissionEngine.getInstance();
        if (!rolePermissionEngine.hasPermissions(user.getUserId(), new RolePermission[]{RolePermission.VIDEO,
                RolePermission.VIDEO_CAN_BE_BROADCASTED})) {
            Log.w(TAG, "local User does not have VIDEO permission");
            return -2;
        }

        boolean hasBroadcastOwnVideoPermission = true;
        // For state 2, direct broadcast permission sends state 2; failing that, apply permission
        // sends state 1 and still returns 0; with neither, -2 is returned.
        if (state == 2) {
            boolean hasBroadcastOwnPermission = rolePermissionEngine.hasPermissions(
                    user.getUserId(), new RolePermission[]{RolePermission.BROADCAST_OWN_VIDEO});
            boolean hasApplyBroadcastOwnPermission = rolePermissionEngine.hasPermissions(
                    user.getUserId(), new RolePermission[]{RolePermission.APPLY_BROADCAST_OWN_VIDEO});

            // 开启本地视频，无直接广播权限时改为申请
            if (hasBroadcastOwnPermission) {
                getConfState().userVideoState(user.getUserId(), videoChannel.id,
                        (byte) 2);
            } else if (hasApplyBroadcastOwnPermission) {
                getConfState().userVideoState(user.getUserId(), videoChannel.id,
                        (byte) 1);
            }

            hasBroadcastOwnVideoPermission = hasBroadcastOwnPermission
                    || hasApplyBroadcastOwnPermission;

        } else if (state == 1) {

            hasBroadcastOwnVideoPermission = rolePermissionEngine.hasPermissions(user.getUserId(),
                    new RolePermission[]{RolePermission.APPLY_BROADCAST_OWN_VIDEO});

            // 申请广播本地视频
            if (hasBroadcastOwnVideoPermission) {
                getConfState().userVideoState(user.getUserId(), videoChannel.id,
                        (byte) 1);
            }

        } else {
            // 关闭本地视频或放弃申请
            hasBroadcastOwnVideoPermission = rolePermissionEngine.hasPermissions(
                    user.getUserId(), new RolePermission[]{RolePermission.STOP_BROADCAST_OWN_VIDEO});

            if (hasBroadcastOwnVideoPermission) {
                getConfState().userVideoState(user.getUserId(),
                        videoChannel.id, (byte) 0);
            }
        }

        if (!hasBroadcastOwnVideoPermission) {
            return -2;
        }

        return 0;
    }

    /**
     * 远端开视频
     */
    private int notifyRemoteOpenVideo(BaseUser localUser, BaseUser remoteUser,
                                      VideoChannel vc, NotifyCallback callback) {
        if (vc == null) {
            return -4;
        }

        RolePermissionEngine rolePermissionEngine = RolePermissionEngine.getInstance();
        if (!rolePermissionEngine.hasPermissions(remoteUser.getUserId(), new RolePermission[]{RolePermission.VIDEO,
                RolePermission.VIDEO_CAN_BE_BROADCASTED})) {
            Log.w(TAG, "remote User does not have VIDEO permission");
            return -2;
        }

        if (!rolePermissionEngine.hasPermissions(localUser.getUserId(),
                new RolePermission[]{RolePermission.BROADCAST_OTHERS_VIDEO})) {
            Log.w(TAG, "local User does not have BROADCAST_OTHERS_VIDEO permission");
            return -2;
        }

        // 请求远端开视频
        getConfState().reqRemoteUserOpenVideo(localUser.getUserId(), remoteUser.getUserId(),
                vc.id, 0);

        // callback must be non-null on this path; it runs right after the request is sent, before
        // any answer.
        callback.notifySuccess();
        return 0;
    }

    /**
     * 设置远端状态
     *
     * @return 设置成功，返回 0<br>
     * 视频通道为空时，返回 -4<br>
     * 如果当前该视频通道已经是设置的状态，则不再继续执行并返回 -3<br>
     * 没有广播视频权限时，返回 -2
     */
    private int setRemoteVideoState(BaseUser user, VideoChannel videoChannel,
                                    byte state) {

        if (videoChannel == null) {
            return -4;
        } else if (user.getVideoChannelState(videoChannel.id) == state) {
            return -3;
        }

        RolePermissionEngine rolePermissionEngine = RolePermissionEngine.getInstance();
        if (!rolePermissionEngine.hasPermissions(user.getUserId(), new RolePermission[]{RolePermission.VIDEO,
                RolePermission.VIDEO_CAN_BE_BROADCASTED})) {
            Log.w(TAG, "remote User does not have VIDEO permission");
            return -2;
        }

        // Changing a remote user's state needs the remote user's video permissions and the local
        // user's BROADCAST_OTHERS_VIDEO.
        if (!rolePermissionEngine.hasPermissions(userModelInner.getLocalUser().getUserId(),
                new RolePermission[]{RolePermission.BROADCAST_OTHERS_VIDEO})) {
            Log.w(TAG, "local User does not have BROADCAST_OTHERS_VIDEO permission");
            return -2;
        }

        // The requested state is sent unchanged.
        getConfState().userVideoState(user.getUserId(), videoChannel.id, state);

        return 0;
    }

    private synchronized void notifyVideoMessage(int MESSAGE_CODE,
                                                 VideoInfo videoInfo, List<VideoInfo> originList) {

        // With no listeners there is no copy, but positions are then also left unstamped.
        if (listeners.isEmpty()) {
            return;
        }

        Log.i(TAG, "notify from model :" + MESSAGE_CODE);

        // Positions are stamped on the live entries before copying, so each copy carries its list
        // index at the time of the event.
        verifyPosition();

        VideoInfo copyVideoInfo = null;
        if (videoInfo != null) {
            copyVideoInfo = videoInfo.copyTo();
        }

        // 数据在列表中经常变化,这样无法在view的 UI 线程使用
        ArrayList<VideoInfo> infoCopyList = getCopyList();
        infoCopyList.clear();
        for (VideoInfo info : originList) {
            // The event's own entry is copied once and that same copy is put into the list, so
            // listeners see one object for it in both arguments.
            if (info == videoInfo) {
                infoCopyList.add(copyVideoInfo);
            } else {
                infoCopyList.add(info.copyTo());
            }
        }

        VideoInfo finalVideoInfo = copyVideoInfo;
        // The copies, not the live entries, cross to the UI thread, since the list keeps changing
        // under the model lock; the pooled list is released only after every listener has
        // returned.
        runOnUiThread(() -> {
            notify2Listener(MESSAGE_CODE, finalVideoInfo, infoCopyList);
            objPool.release(infoCopyList);
        });
    }

    private void notify2Listener(int MESSAGE_CODE, VideoInfo videoInfo,
                                 ArrayList<VideoInfo> infoCopyList) {

        // Listeners are called in the order they were added, under the listener lock, so a
        // listener that adds or removes listeners during the call would change the list being
        // iterated.
        synchronized (listeners) {
            for (VideoModelListener listener : listeners) {
                if (MESSAGE_CODE == VIDEO_ADD) {
                    listener.onVideoAdded(infoCopyList, videoInfo);
                } else if (MESSAGE_CODE == VIDEO_REMOVE) {
                    listener.onVideoRemoved(infoCopyList, videoInfo);
                } else if (MESSAGE_CODE == VIDEO_CHANGE_POS) {
                    listener.onVideoPositionChanged(infoCopyList);
                } else if (MESSAGE_CODE == VIDEO_FULL_SCREEN) {
                    listener.onVideoFullStateChanged(videoInfo);
                }
            }
        }

    }

    /**
     * Sets each entry's position to its current index, for example [A, B] gives A 0 and B 1.
     */
    private void verifyPosition() {
        for (int i = 0; i < videoInfos.size(); i++) {
            videoInfos.get(i).setPosition(i);
        }
    }

    private ArrayList<VideoInfo> getCopyList() {
        // When the pool yields null a new list is made; such lists also go back to the pool after
        // use.
        ArrayList<VideoInfo> tempList = objPool.acquire();
        if (tempList == null) {
            tempList = new ArrayList<>();
        }

        return tempList;
    }

}
