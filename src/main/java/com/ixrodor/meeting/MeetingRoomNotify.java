/*
 * Receives meeting-room events from the native layer and fans them out to models that
 * MeetingModule looks up by string key, then to the MeetingModelNotifier. Most handlers first call
 * inMeeting and return once the meeting is over, so late callbacks leave released models alone.
 * User events go through IUserModelInner first, and the BaseUser it returns drives the video,
 * audio and share models; BaseUser.EMPTY_USER stops further work. Audio and video state changes
 * and host open-requests end in MeetingRoomNotifyHook.hookMethod, whose result callback acts only
 * on 0.
 */
package com.ixrodor.meeting;

import com.ixrodor.meeting.entities.BaseUser;
import com.ixrodor.meeting.entities.MeetingInfo;
import com.ixrodor.meeting.interfaces.internal.IAudioModelInner;
import com.ixrodor.meeting.interfaces.internal.IMeetingLayoutModelInner;
import com.ixrodor.meeting.interfaces.internal.IMeetingModelInner;
import com.ixrodor.meeting.interfaces.internal.IUserModelInner;
import com.ixrodor.meeting.interfaces.internal.IVideoModelInner;
import com.ixrodor.meeting.interfaces.internal.IWatermarkModelInner;
import com.ixrodor.meeting.listeners.UserModelListenerImpl;
import com.ixrodor.meeting.modules.MeetingModelNotifier;
import com.ixrodor.meeting.modules.ShareModel;
import com.drabefen.nativeapi.adaptor.RolePermission;
import com.drabefen.nativeapi.adaptor.RoomUserInfo;
import com.drabefen.nativeapi.adaptor.RoomWndState;
import com.drabefen.nativeapi.adaptor.VideoPollingState;
import com.drabefen.nativeapi.adaptor.VoteInfo;
import com.drabefen.nativeapi.adaptor.VoteItemResult;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.drabefen.nativeapi.interfaces.MeetingRoomConfStateNotify;
import com.drabefen.nativeapi.interfaces.RolePermissionEngine;
import com.drabefen.sdk.online.SessionState;

/**
 * 会议室回调：底层在会议中的事件由这里分发到各模块。
 * 用户音视频状态和主持人请求开音视频先经过 MeetingRoomNotifyHook，由界面确认后再执行。
 */
public class MeetingRoomNotify implements MeetingRoomConfStateNotify {

    /**
     * Supplied by the creator; handlers pass it a method name, an argument array and a result
     * callback that returns kotlin.Unit, as a Kotlin function type requires.
     */
    private final MeetingRoomNotifyHook notifyHook;

    public MeetingRoomNotify(MeetingRoomNotifyHook notifyHook) {
        this.notifyHook = notifyHook;
    }

    private static MeetingModule module() {
        return MeetingModule.getInstance();
    }

    private static IUserModelInner userModel() {
        // Each accessor queries and casts on every call, so no model is cached here; a key with
        // nothing registered can give null, which is why inMeeting tests USER_MODEL.
        return (IUserModelInner) module().queryInterface("USER_MODEL");
    }

    private static IVideoModelInner videoModel() {
        return (IVideoModelInner) module().queryInterface("VIDEO_MODEL");
    }

    private static IAudioModelInner audioModel() {
        return (IAudioModelInner) module().queryInterface("AUDIO_MODEL");
    }

    private static IMeetingModelInner meetingModel() {
        return (IMeetingModelInner) module().queryInterface("MEETING_MODEL");
    }

    private static IMeetingLayoutModelInner layoutModel() {
        return (IMeetingLayoutModelInner) module().queryInterface("LAYOUT_MODEL");
    }

    private static ShareModel shareModel() {
        return (ShareModel) module().queryInterface("SHARE_MODEL");
    }

    private static MeetingModelNotifier notifier() {
        // Depends on the meeting model being registered.
        return meetingModel().getMeetingModelNotifier();
    }

    /**
     * 会议外（模块已释放）到达的回调被丢弃
     */
    private static boolean inMeeting() {
        // The in-meeting flag alone is not enough; the user model must also still be registered.
        return module().isInMeeting() && module().queryInterface("USER_MODEL") != null;
    }

    //////////////////////////// 会议室 ////////////////////////////

    /**
     * 进入会议室完成
     *
     * @param result 0 成功，其他为错误码
     */
    public void onEnterRoomResult(int result) {
        if (!inMeeting()) {
            return;
        }
        // A non-zero result is reported as an error and skips the permission setup.
        if (result != 0) {
            notifier().onErrorMsg(result);
            return;
        }
        BaseUser localUser = userModel().getLocalUser();
        // Seeds chat permissions from RolePermissionEngine for the local user only, private chat
        // first and then public; without a local user nothing is set.
        if (localUser != null) {
            long localId = localUser.getUserId();
            RolePermissionEngine engine = RolePermissionEngine.getInstance();
            userModel().initMeetingRoomChatPermission(RolePermission.OPERATE_PRIVATE_CHAT,
                    engine.hasPermissions(localId, RolePermission.OPERATE_PRIVATE_CHAT));
            userModel().initMeetingRoomChatPermission(RolePermission.OPERATE_PUBLIC_CHAT,
                    engine.hasPermissions(localId, RolePermission.OPERATE_PUBLIC_CHAT));
        }
    }

    public void onInvitationCode(String inviteCode) {
        // Has no inMeeting check, unlike most handlers; the code is stored whenever a writable
        // MeetingInfo exists.
        MeetingInfo info = module().getWritableMeetingInfo();
        if (info != null) {
            info.inviteCode = inviteCode;
        }
    }

    public void onRoomRename(String roomName) {
        if (!inMeeting()) {
            return;
        }
        // The stored name changes before listeners are told, so a listener that reads MeetingInfo
        // sees the new name.
        MeetingInfo info = module().getWritableMeetingInfo();
        if (info != null) {
            info.roomName = roomName;
        }
        notifier().notifyMeetingRename(roomName);
    }

    /**
     * 房间布局
     *
     * @param controlType 见 ILayoutModel 的 LOCAL_CONTROL 等
     */
    public void onRoomWndState(RoomWndState wndState, RoomWndState[] followWndStates, boolean followAll, int controlType) {
        // A null main state is ignored; followWndStates is passed on as received, even when null.
        if (!inMeeting() || wndState == null) {
            return;
        }
        layoutModel().updateLayoutType(wndState, followWndStates, followAll, controlType);
    }

    public void onRoomLock(byte lock) {
        if (inMeeting()) {
            // Only 1 counts as locked; any other byte, for example 0 or 2, is reported as
            // unlocked.
            notifier().notifyRoomLockStateChanged(lock == 1);
        }
    }

    public void onRoomClosed(int reason) {
        if (inMeeting()) {
            notifier().notifyMeetingRoomClosed(reason);
        }
    }

    public void onUserKicked(long kickerUserId) {
        if (inMeeting()) {
            notifier().notifyUserKicked(kickerUserId);
        }
    }

    public void onVoiceMotivation(boolean enable) {
        if (!inMeeting()) {
            return;
        }
        // Saved on the current RoomInfo as byte 1 or 0 before the meeting model and the listeners
        // react.
        ConfDataContainer.getInstance().getCurrentRoomInfo().isEnableVoiceMotivation = (byte) (enable ? 1 : 0);
        meetingModel().updateAudioEnergyState(enable);
        notifier().notifyVoiceIncentiveStateChanged(enable);
    }

    public void onScreenRecording(long srcUserId, long dstUserId, long state) {
        if (inMeeting()) {
            notifier().notifyMeetingScreenAction(srcUserId, dstUserId, state);
        }
    }

    /**
     * 管理员允许或禁止了截屏录屏
     */
    public void onScreenRecordingEnabled(long userId, boolean enable) {
        if (inMeeting()) {
            notifier().notifyOffScreenChanged(userId, enable);
        }
    }

    public void onWaterMark(boolean enable, int interval) {
        if (!inMeeting()) {
            return;
        }
        IWatermarkModelInner watermarkModel = (IWatermarkModelInner) module().queryInterface("WATERMARK_MODEL");
        // Text is set only when enabling; disabling leaves the previous text in the model.
        watermarkModel.updateWaterMarkState(enable, interval);
        // 水印内容为本地用户的昵称
        BaseUser localUser = userModel().getLocalUser();
        if (enable && localUser != null) {
            watermarkModel.setText(localUser.getNickName());
        }
        notifier().notifyMeetingWaterMarkAction(enable);
    }

    public void onServerRecordState(byte state, long userId) {
        if (inMeeting()) {
            notifier().notifyCloudRecordStateChanged(state, userId);
        }
    }

    public void onServerRecordError(long errorCode) {
        if (inMeeting()) {
            notifier().notifyServerRecordError(errorCode);
        }
    }

    public void onMeetingChar(int type, int align, String content, int rollTime, int textColor, int textSize) {
        if (inMeeting()) {
            notifier().notifyMeetingChar(type, align, content, rollTime, textColor, textSize);
        }
    }

    public void onCloseMeetingChar() {
        if (inMeeting()) {
            notifier().notifyMeetingCharClose();
        }
    }

    public void onStartQuickRollCall(long rollCallId, String fromUserName, long seconds) {
        if (inMeeting()) {
            notifier().notifyStartQuickRollCall(rollCallId, fromUserName, seconds);
        }
    }

    public void onStopQuickRollCall(long rollCallId, String fromUserName) {
        if (inMeeting()) {
            notifier().notifyStopQuickRollCall(rollCallId, fromUserName);
        }
    }

    public void onStartVote(long beginTime, VoteInfo voteInfo) {
        if (inMeeting()) {
            notifier().notifyStartVote(beginTime, voteInfo);
        }
    }

    public void onVoteChanged(long voteId, long userId, String voteTitle, long endTime, long creator, long selFlag, int type) {
        if (inMeeting()) {
            notifier().notifyVoteChanged(voteId, userId, voteTitle, endTime, creator, selFlag, type);
        }
    }

    public void onStopVote(long voteId, long creator) {
        if (inMeeting()) {
            notifier().notifyStopVote(voteId, creator);
        }
    }

    public void onCloseVote(long voteId, long creator) {
        if (inMeeting()) {
            notifier().notifyCloseVote(voteId, creator);
        }
    }

    public void onBroadcastVoteResult(long voteId, VoteInfo voteInfo) {
        if (inMeeting()) {
            notifier().notifyBrdVoteResult(voteId, voteInfo);
        }
    }

    public void onVoteResult(long voteId, long userId, boolean isValid, VoteItemResult[] results) {
        if (inMeeting()) {
            notifier().notifyVoteResult(voteId, userId, isValid, results);
        }
    }

    public void onVideoPolling(VideoPollingState state) {
        if (!inMeeting()) {
            return;
        }
        // The model is updated before listeners are notified, so they can read the new polling
        // state.
        videoModel().updateVideoPollingState(state);
        notifier().onVideoPollingStateNotify(state);
    }

    /**
     * 移交会议举办权或主讲权
     */
    public void onTransferMeeting(long toUserId, long fromUserId, int transferWay) {
        if (!inMeeting()) {
            return;
        }
        // The raw IDs are passed alongside the users looked up for them.
        notifier().notifyTransferMeeting(userModel().getUser(toUserId), userModel().getUser(fromUserId),
                toUserId, fromUserId, transferWay);
    }

    public void onSystemMessage(int code, String msg) {
        if (inMeeting()) {
            notifier().notifyReceiveSystemMsg(code, msg);
        }
    }

    public void onErrorMessage(int errorCode) {
        if (inMeeting()) {
            notifier().onErrorMsg(errorCode);
        }
    }

    /**
     * 权限请求（RolePermissionEngine.sendCmd）的应答
     */
    public void onQueryOperateRight(long result, long userId, long operate, long requestType, long rightIndex) {
        // No inMeeting check; every answer goes straight to the engine's onResult.
        RolePermissionEngine.getInstance().onResult(result, userId, operate, requestType, rightIndex);
    }

    public void onApplyManagerResult(long userId, int reason, int result) {
        if (inMeeting()) {
            userModel().onApplyManagerResult(userId, reason, result);
        }
    }

    /**
     * 媒体服务器连接状态，取值见 SessionState
     */
    public void onMediaSessionState(int state) {
        // A null from setValue, or no stateListener set, means nothing is reported; the second
        // argument is always 0.
        SessionState sessionState = SessionState.setValue(state);
        if (sessionState != null && module().stateListener != null) {
            module().stateListener.onSessionStateChanged(sessionState, 0);
        }
    }

    //////////////////////////// 用户 ////////////////////////////

    public void onUserEnter(RoomUserInfo[] users) {
        if (!inMeeting() || users == null) {
            return;
        }
        // Per-user setup runs over what addUsers returns, while notifyUserEnter gets the original
        // array; a null return skips both.
        BaseUser[] added = userModel().addUsers(users);
        if (added == null) {
            return;
        }
        BaseUser localUser = userModel().getLocalUser();
        for (BaseUser user : added) {
            videoModel().addVideo(user);
            // State 2 means sharing, as in the VNC and media-share handlers below, so a user who
            // joins in the middle of a share is registered with the share model at once.
            if (user.getRoomUserInfo().vncState == 2) {
                shareModel().onUserVncStateChanged(user);
            }
            if (user.getRoomUserInfo().mediaShareState == 2) {
                shareModel().onUserMediaShareStateChanged(user);
            }
            // A remote user who already has the floor is heard right away.
            if (user.isSpeechDone() && !user.isLocalUser()) {
                ConfDataContainer.getInstance().startRecvUserAudio(user.getUserId());
            }
            // When the local user is the broadcaster, each remote newcomer is sent the current
            // layout.
            if (localUser != null && localUser.isBroadcaster() && !user.isLocalUser()) {
                layoutModel().tellLayoutInfoToUser(user.getUserId());
            }
        }
        notifier().notifyUserEnter(users);
    }

    public void onUserLeave(long userId) {
        if (!inMeeting()) {
            return;
        }
        // Fetched before removal because notifyUserLeave still needs the user object after
        // removeUser.
        BaseUser user = userModel().getUser(userId);
        if (user == null) {
            return;
        }
        // Audio reception stops first, then video and share are removed, and the user entry goes
        // last.
        if (user.isSpeechDone()) {
            ConfDataContainer.getInstance().stopRecvUserAudio(userId);
        }
        videoModel().removeVideo(userId);
        shareModel().onUserLeave(userId);
        userModel().removeUser(userId);
        notifier().notifyUserLeave(user);
    }

    public void onUserInfoUpdate(RoomUserInfo userInfo) {
        if (inMeeting() && userInfo != null) {
            userModel().updateUser(userInfo, UserModelListenerImpl.USER_INFO);
        }
    }

    public void onUserRight(long userId) {
        if (inMeeting()) {
            userModel().updateUser(userId, UserModelListenerImpl.USER_RIGHT);
        }
    }

    public void onUserManagerState(long userId, byte state) {
        if (inMeeting()) {
            userModel().updateUser(userId, UserModelListenerImpl.MANAGER_CHANGED_STATE);
        }
    }

    public void onUserEnableChat(long userId, byte enable) {
        if (inMeeting()) {
            userModel().updateUser(userId, UserModelListenerImpl.CHAT_STATE);
        }
    }

    public void onUserSpeakerState(long userId, byte mute) {
        if (inMeeting()) {
            userModel().updateUser(userId, UserModelListenerImpl.AVINFO_STATE);
        }
    }

    /**
     * 主讲状态：0 无，1 申请中，2 主讲
     */
    public void onUserDataState(long userId, byte state) {
        if (!inMeeting()) {
            return;
        }
        // EMPTY_USER stands for an unknown user and stops the handler.
        BaseUser user = userModel().updateUser(userId, UserModelListenerImpl.MAIN_SPEAKER);
        if (user == BaseUser.EMPTY_USER) {
            return;
        }
        meetingModel().onMainSpeakerChanged(user);
        // A local user who becomes main speaker also asks for broadcast rights.
        if (user.isLocalUser() && user.isMainSpeakerDone()) {
            meetingModel().requestBroadcastRight();
        }
        notifier().notifyMainSpeakerChanged(user);
    }

    /**
     * 音频状态：0 关闭，1 申请中，2 发言
     */
    public void onUserAudioState(long userId, byte channelId, byte state) {
        if (!inMeeting()) {
            return;
        }
        BaseUser user = userModel().updateUser(userId, UserModelListenerImpl.AUDIO_STATE);
        if (user == BaseUser.EMPTY_USER) {
            return;
        }
        // Reception applies to remote users only: state 2 starts it and any other value stops it,
        // so a remote user going from 2 to 1 is no longer received.
        if (!user.isLocalUser()) {
            if (state == 2) {
                ConfDataContainer.getInstance().startRecvUserAudio(userId);
            } else {
                ConfDataContainer.getInstance().stopRecvUserAudio(userId);
            }
        }
        // The audio model is updated before the hook call, and the hook's result is ignored here.
        audioModel().onUserAudioStateChanged(user, channelId, state);
        notifyHook.hookMethod("onUserAudioState", new Object[]{user}, result -> kotlin.Unit.INSTANCE);
    }

    /**
     * 视频状态：0 关闭，1 申请中，2 打开
     */
    public void onUserVideoState(long userId, byte channelId, byte state) {
        if (!inMeeting()) {
            return;
        }
        BaseUser user = userModel().updateUser(userId, UserModelListenerImpl.VIDEO_STATE);
        if (user == BaseUser.EMPTY_USER) {
            return;
        }
        // Only state 2 adds the channel's video; 0 and 1 remove it.
        if (state == 2) {
            videoModel().addVideo(userId, channelId);
        } else {
            videoModel().removeVideo(userId, channelId);
        }
        notifyHook.hookMethod("onUserVideoState", new Object[]{user}, result -> kotlin.Unit.INSTANCE);
    }

    /**
     * 桌面共享状态：2 共享中
     */
    public void onUserVncState(long userId, byte state) {
        if (!inMeeting()) {
            return;
        }
        BaseUser user = userModel().updateUser(userId, UserModelListenerImpl.VNC_STATE);
        // Unknown users skip the share model.
        if (user != BaseUser.EMPTY_USER) {
            shareModel().onUserVncStateChanged(user);
        }
    }

    /**
     * 媒体共享状态：2 共享中
     */
    public void onUserMediaShareState(long userId, byte state) {
        if (!inMeeting()) {
            return;
        }
        BaseUser user = userModel().updateUser(userId, UserModelListenerImpl.MEDIA_SHARE_STATE);
        if (user != BaseUser.EMPTY_USER) {
            shareModel().onUserMediaShareStateChanged(user);
        }
    }

    /**
     * 媒体共享接收状态：11、12 接收中，13 播放，14 暂停，15 停止接收
     */
    public void onMediaShareReceivingState(int state) {
        if (inMeeting()) {
            shareModel().onMediaShareReceivingStateChanged(state);
        }
    }

    /**
     * 主持人请求打开本地用户的麦克风，界面确认（0）后申请发言
     */
    public void onUserNotifyOpenAudio(long srcUserId, long stateUserId, int type, byte channelId) {
        if (!inMeeting()) {
            return;
        }
        notifyHook.hookMethod("onUserNotifyOpenAudio", new Object[]{srcUserId, stateUserId, type, channelId}, result -> {
            // Rechecked inside the callback, which may run after the meeting has ended; any
            // non-zero result leaves the microphone closed.
            if (result == 0 && inMeeting()) {
                audioModel().applyOpenAudio();
            }
            return kotlin.Unit.INSTANCE;
        });
    }

    /**
     * 主持人请求打开（type 0）或查看（type 1）本地用户的视频，界面确认（0）后打开视频
     */
    public void onUserNotifyOpenVideo(long srcUserId, long stateUserId, int type, byte channelId) {
        if (!inMeeting()) {
            return;
        }
        notifyHook.hookMethod("onUserNotifyOpenVideo", new Object[]{srcUserId, stateUserId, type, channelId}, result -> {
            // type is passed to the hook but has no effect here: only result 0, still in the
            // meeting, leads to applyOpenVideo.
            if (result == 0 && inMeeting()) {
                videoModel().applyOpenVideo();
            }
            return kotlin.Unit.INSTANCE;
        });
    }
}
