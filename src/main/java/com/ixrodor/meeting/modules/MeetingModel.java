/*
 * Exposes meeting-room operations such as closing, leaving, kicking, locking, cloud recording,
 * screenshot blocking, watermark, subtitles, chat, muting and voice motivation. Most operations
 * first check a role permission through RolePermissionEngine, return -2 if it is refused, and
 * otherwise forward the request to the conference state from getConfState() and return 0. The
 * listener list is created here and handed to the MeetingModelNotifier built in the constructor,
 * so a listener registered through this class is the one the notifier calls back. setAllMuted and
 * requestBroadcastRight read userModelInner, so initRelatedModel has to run before them. When the
 * local user becomes main speaker, audio energy sampling can start and feed speaker ids into the
 * video model; it stops again when that role ends.
 */
package com.ixrodor.meeting.modules;

import android.util.Log;

import com.ixrodor.meeting.MeetingModule;
import com.ixrodor.meeting.ModelBase;
import com.ixrodor.meeting.entities.BaseUser;
import com.ixrodor.meeting.entities.MeetingRoomSubtitle;
import com.ixrodor.meeting.interfaces.ILayoutModel;
import com.ixrodor.meeting.interfaces.IUserModel;
import com.ixrodor.meeting.interfaces.internal.IMeetingModelInner;
import com.ixrodor.meeting.interfaces.internal.IUserModelInner;
import com.ixrodor.meeting.interfaces.internal.IVideoModelInner;
import com.ixrodor.meeting.listeners.MeetingModelListener;
import com.drabefen.nativeapi.adaptor.RolePermission;
import com.drabefen.nativeapi.adaptor.RoomInfo;
import com.drabefen.nativeapi.interfaces.AudioEnergy;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.drabefen.nativeapi.interfaces.RolePermissionEngine;

import java.util.concurrent.CopyOnWriteArrayList;

public class MeetingModel extends ModelBase implements IMeetingModelInner {

    private static final String TAG = "MeetingModel";

    /**
     * Stays null until initRelatedModel runs; setAllMuted and requestBroadcastRight call methods
     * on it directly.
     */
    private IUserModelInner userModelInner;

    // 回调的观察者队列
    private final CopyOnWriteArrayList<MeetingModelListener> listeners;
    /**
     * Wraps the same list instance as listeners, so adding or removing here changes who the
     * notifier calls.
     */
    private MeetingModelNotifier meetingModelNotifier;

    public MeetingModel() {
        // CopyOnWriteArrayList lets the notifier iterate on another thread while listeners are
        // added or removed here.
        listeners = new CopyOnWriteArrayList<MeetingModelListener>();
        this.meetingModelNotifier = new MeetingModelNotifier(listeners);
    }

    @Override
    public void initRelatedModel() {
        this.userModelInner = (IUserModelInner) getProxy().queryInterface("USER_MODEL");
    }

    @Override
    public void addMeetingModelListener(MeetingModelListener listener) {
        // A null listener is ignored, so a null is never stored and later called back.
        if (listener == null) {
            return;
        }
        // Registering the same listener twice keeps a single entry, so it is called once per
        // event.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeMeetingModelListener(MeetingModelListener listener) {
        if (listener == null) {
            return;
        }
        // Removing a listener that was never added leaves the list unchanged.
        listeners.remove(listener);
    }

    @Override
    public RoomInfo getRoomInfo() {
        return ConfDataContainer.getInstance().getCurrentRoomInfo();
    }

    @Override
    public void closeMeeting(int closeType, String reason) {
        getConfState().closeRoom(closeType, reason);
    }

    @Override
    public void exitMeeting() {
        getConfState().exitMainMeetingRoom();
    }


    @Override
    public int kickUser(long userID) {

        // Passes 0 as the user argument to the permission check, while other methods here pass the
        // local user's id; -2 is returned without contacting the conference.
        if (!RolePermissionEngine.getInstance()
                .hasPermissions(0, RolePermission.KICK_USER)) {
            // 没有踢人权限
            return -2;
        }

        // The local user is looked up through the MeetingModule singleton here, not through the
        // userModelInner field.
        IUserModel proxy = (IUserModel) MeetingModule
                .getInstance().queryInterface("USER_MODEL");
        BaseUser localUser = proxy.getLocalUser();
        // The local user is sent as the one who kicks and userID as the target.
        getConfState().kickUser(localUser.getUserId(), userID);
        return 0;
    }

    @Override
    public int roomLock(boolean roomLockFlag) {

        if (!RolePermissionEngine.getInstance()
                .hasPermissions(0, RolePermission.LOCK_MEETING)) {
            return -2;
        }

        // The conference API takes a byte, so true becomes 1 and false becomes 0.
        getConfState().roomLock(roomLockFlag ? (byte) 1 : (byte) 0);
        return 0;
    }

    @Override
    public int cloudRecord(int recordState, long userId) {
        IUserModel proxy = (IUserModel) MeetingModule.getInstance()
                .queryInterface("USER_MODEL");
        BaseUser localUser = proxy.getLocalUser();
        boolean hasPermissions = RolePermissionEngine.getInstance()
                .hasPermissions(localUser.getUserId(), RolePermission.SERVER_RECORD);

        long localUserId = localUser.getUserId();

        // Only recordState 2 is gated by the permission check; any other state is written without
        // one. On refusal listeners get state 0, which the notifier turns into startFlag false
        // with user id 0.
        if (recordState == 2
                && hasPermissions == false) {
            getMeetingModelNotifier().notifyCloudRecordStateChanged((byte) 0,
                    0);
            return -2;
        }

        // recordState is passed through unchanged, so a denied start never reaches the conference.
        getConfState().writeServerRecordStatus(recordState);
        return 0;
    }

    @Override
    public int offScreen(boolean state, long userId) {
        IUserModel proxy = (IUserModel) MeetingModule.getInstance()
                .queryInterface("USER_MODEL");
        BaseUser localUser = proxy.getLocalUser();
        boolean hasPermissions = RolePermissionEngine.getInstance()
                .hasPermissions(localUser.getUserId(), RolePermission.CONFIG_SCREEN_SHOT);
        // Unlike kickUser, the permission is checked against the local user's id.
        if (hasPermissions == false) {

            return -2;
        }
        getConfState().roomEnableScreenRecording(state);
        return 0;
    }

    @Override
    public int waterMark(boolean state, long userId) {
        IUserModel proxy = (IUserModel) MeetingModule.getInstance()
                .queryInterface("USER_MODEL");
        BaseUser localUser = proxy.getLocalUser();
        boolean hasPermissions = RolePermissionEngine.getInstance()
                .hasPermissions(localUser.getUserId(), RolePermission.CONFIG_WATER_MARK);
        if (hasPermissions == false) {

            return -2;
        }
        // 1:显示昵称
        getConfState().waterMarkStat(state, 1);
        return 0;
    }

    @Override
    public int closeMeetingSubtitles() {
        if (!RolePermissionEngine.getInstance()
                .hasPermissions(0, RolePermission.CONFIG_MEETING_SUBTITLES)) {
            return -2;
        }

        getConfState().writeCloseMeetingChar();
        return 0;
    }

    @Override
    public void writeMeetingSubtitles(MeetingRoomSubtitle meetingRoomSubtitle) {
        // The subtitle fields are passed in this fixed order, and the order has to match the
        // parameters of writeMeetingChar.
        getConfState().writeMeetingChar(
                meetingRoomSubtitle.getUserList(),
                meetingRoomSubtitle.getType(),
                meetingRoomSubtitle.getAlign(),
                meetingRoomSubtitle.getDuration(),
                meetingRoomSubtitle.getContent(),
                meetingRoomSubtitle.getRollTime(),
                meetingRoomSubtitle.getTextColor(),
                meetingRoomSubtitle.getTextSize()
        );
    }

    @Override
    public void ackQuickRollCall(long rollCallId, long userId, String userName) {
        // Passes the roll-call id and the answering user straight to the conference with no
        // permission check.
        getConfState().ackQuickRollCall(rollCallId, userId, userName);
    }

    @Override
    public int enableMeetingSubtitles(boolean isEnable) {
        if (!RolePermissionEngine.getInstance()
                .hasPermissions(0, RolePermission.CONFIG_MEETING_SUBTITLES)) {
            return -2;
        }

        return 0;
    }

    @Override
    public int enableVoiceTrack(boolean isEnable) {
        return -1;
    }

    @Override
    public int enableVoiceIncentive(boolean isEnable) {
        // The local user is fetched inline from MeetingModule, so a missing user model or local
        // user fails inside this condition.
        if (!RolePermissionEngine.getInstance()
                .hasPermissions(((IUserModel) MeetingModule.getInstance()
                                .queryInterface("USER_MODEL"))
                                .getLocalUser().getUserId(),
                        RolePermission.OPERATE_VOICE_MOTIVATION)) {
            return -2;
        }

        getConfState().roomEnableVoiceMotivation(isEnable);
        return 0;
    }

    @Override
    public int enableRoomChat(boolean isEnableChat) {

        if (!RolePermissionEngine.getInstance()
                .hasPermissions(0, RolePermission.CHAT)) {
            return -2;
        }

        // Enables or disables chat for the whole room, encoded as byte 1 or 0.
        getConfState().roomEnableChat(isEnableChat ? (byte) 1 : (byte) 0);
        return 0;
    }

    @Override
    public int enableChat(long userId, boolean isEnableChat) {
        if (!RolePermissionEngine.getInstance()
                .hasPermissions(0, RolePermission.CONFIG_OTHERS_PUBLIC_CHAT)) {
            return -2;
        }

        // Changes chat for a single user; unlike enableRoomChat it checks the permission for
        // configuring other people's public chat.
        getConfState().userEnableChat(userId,
                isEnableChat ? (byte) 1 : (byte) 0);
        return 0;
    }

    @Override
    public int setAllMuted(boolean isAllMute) {
        BaseUser localUser = userModelInner.getLocalUser();
        // A missing local user gives the same -2 as a refused permission.
        if (localUser == null) {
            return -2;
        }

        // Only the main speaker or a manager may change the mute state of everyone.
        if (localUser.isMainSpeakerDone() || localUser.isManager()) {
            if (isAllMute) {
                // 全员禁音
                getConfState().muteAll();
                // 收回成员和旁听者的音频发布权限(发布自己的音频)
                String groupName[] =
                        new String[]{"mentee", "audit"};
                // An empty array, not null, tells setRolePermission that nothing is added.
                String permissionAdd[] = new String[0];
                String permissionDel[] =
                        new String[]{"BroadcastOwnAudio"};
                getConfState().setRolePermission(groupName, permissionAdd, permissionDel);
            } else {
                // 取消全员禁音
                // 开放成员和旁听者的音频发布权限(发布自己的音频)
                String groupName[] =
                        new String[]{"mentee", "audit"};
                // Unmuting only gives the audio right back to the groups; no one's audio is turned
                // on here.
                String permissionAdd[] =
                        new String[]{"BroadcastOwnAudio"};
                String permissionDel[] = new String[0];
                getConfState().setRolePermission(groupName, permissionAdd, permissionDel);
            }
            return 0;
        } else {
            // 没有相应权限
            return -2;
        }
    }

    @Override
    public void onMainSpeakerChanged(BaseUser speaker) {
        onMainSpeakChange(speaker);
    }

    /**
     * Synchronized so that overlapping speaker changes start or stop audio energy one at a time;
     * only a non-null local user is handled.
     */
    synchronized void onMainSpeakChange(BaseUser speaker) {

        if (speaker == null || !speaker.isLocalUser()) {
            return;
        }

        if (speaker.isMainSpeakerDone()) {
            ILayoutModel layoutModel = (ILayoutModel) getProxy().queryInterface("LAYOUT_MODEL");
            // Voice motivation follows the room flag: isEnableVoiceMotivation equal to 1 starts
            // sampling, any other value stops it.
            updateAudioEnergyState(ConfDataContainer.getInstance().getCurrentRoomInfo().isEnableVoiceMotivation == 1 ? true : false);
        } else {
            updateAudioEnergyState(false);
        }
    }

    @Override
    public void updateAudioEnergyState(boolean enable) {
        AudioEnergy audioEnergy = AudioEnergy.getInstance();
        // Starting only when not already started, and stopping only when running, turns repeated
        // calls with the same value into no-ops.
        if (enable && !audioEnergy.isStart()) {
            // 获取activeSpeaker广播权限者发送音量能量值
            if (!this.getLocalUser().isMainSpeakerDone()) return;
            // Looked up once and captured by the callback, so every energy sample reports to this
            // same video model.
            IVideoModelInner videoModel = (IVideoModelInner) MeetingModule.getInstance().queryInterface("VIDEO_MODEL");
            audioEnergy.startAudioEnergy((userId, energyValue) -> {
                Log.d("Debug", "语音激励(Voice Motivation) ：用户ID(userId) ：" + userId + ", 能量值(energy) : " + energyValue);
                // Samples with a zero or negative user id or energy are dropped; any positive
                // energy marks that user as the one speaking.
                if (userId > 0 && energyValue > 0) {
                    videoModel.setAudioEnergy(userId);
                }
            });

            Log.d("Debug", "1111111114444444");
        } else if (!enable && audioEnergy.isStart()) {
            audioEnergy.stopAudioEnergy();
        }
    }

    @Override
    public void startOrStopVoiceStimulation(boolean start) {

    }

    @Override
    public void requestBroadcastRight() {
        BaseUser localUser = userModelInner.getLocalUser();
        // A missing local user, or one who is already broadcaster, ends the request before any
        // command is sent.
        if (localUser == null || localUser.isBroadcaster()) {
            // 当前就是广播者, 直接返回
            return;
        }

        // The request has two steps. First it is sent with operate 4 and request type 1. A
        // successful reply to that step makes this same wrapper resend itself with operate 1. A
        // successful reply to operate 1 marks the user as broadcaster and, for the local user,
        // rebroadcasts the layout.
        RolePermissionEngine.ObserverWrapper cmd = new RolePermissionEngine.ObserverWrapper() {
            @Override
            public void onResult(int result, long userId, long operate, long requestType, long rightIndex) {
                // Any non-zero result ends the exchange, so a refused step never sets the
                // broadcaster flag.
                if (result != 0) {
                    return;
                }

                if (operate == 4L && requestType == 1L) {
                    setOperate((byte) 1);
                    setRequestType((byte) 1);
                    // Sends this same wrapper object again, so its later reply returns to this
                    // onResult.
                    RolePermissionEngine.getInstance().sendCmd(this);
                } else if (operate == 1L && requestType == 1L) {
                    BaseUser baseUser = userModelInner.getUser(userId);
                    // The user may no longer be in the room when the reply arrives.
                    if (baseUser == null) {
                        return;
                    }

                    baseUser.setBroadcaster(true);

                    if (baseUser.isLocalUser()) {
                        ILayoutModel layoutModel = (ILayoutModel) getProxy().queryInterface("LAYOUT_MODEL");
                        layoutModel.broadcastLayout();
                    }
                }

            }
        };
        cmd.setOperate((byte) 4);
        cmd.setRequestType((byte) 1);
        // Right index 0 and request type 1 stay the same for both steps; only operate changes from
        // 4 to 1.
        cmd.setRightIndex(0);
        cmd.setUserId(localUser.getUserId());
        RolePermissionEngine.getInstance().sendCmd(cmd);
    }

    @Override
    public MeetingModelNotifier getMeetingModelNotifier() {
        return meetingModelNotifier;
    }

    @Override
    public void release() {
        // The notifier shares this list, so after clearing it, events already posted are delivered
        // to no one.
        listeners.clear();
    }
}
