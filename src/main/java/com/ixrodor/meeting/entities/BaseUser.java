/*
 * Wraps one participant's native RoomUserInfo record and turns its numeric state fields into
 * boolean queries about role, speech, video and sharing. Video queries go through the record's
 * VideoChannelManager, and most of them treat a missing manager as no video. updateRoomInfo swaps
 * in a newer record and carries receive state across the two managers. Sound energy and the
 * broadcaster flag live on the wrapper itself.
 */
package com.ixrodor.meeting.entities;

import com.drabefen.nativeapi.adaptor.RoomUserInfo;
import com.drabefen.nativeapi.adaptor.VideoChannel;
import com.drabefen.nativeapi.adaptor.VideoChannelManager;
import com.drabefen.nativeapi.interfaces.UserManager;

import java.util.ArrayList;
import java.util.List;

public class BaseUser {
    /**
     * 麦克风
     */
    public static final int MICROPHONE = 1;
    /**
     * 摄像头
     */
    public static final int CAMERA = 2;
    /**
     * Placeholder built from a fresh RoomUserInfo with userRight 1, so isChair is false for it.
     */
    public static final BaseUser EMPTY_USER;
    protected RoomUserInfo userInfo;
    /**
     * soundEnergy and broadcaster are kept outside userInfo, so they survive updateRoomInfo; only
     * broadcaster's accessors are synchronized.
     */
    private int soundEnergy;
    private boolean broadcaster;

    static {
        RoomUserInfo emptyUserInfo = new RoomUserInfo();
        emptyUserInfo.userRight = 1;
        EMPTY_USER = new BaseUser(emptyUserInfo);
    }

    BaseUser(RoomUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void updateRoomInfo(RoomUserInfo updateUser) {
        // The old manager is captured before the swap so its receive state can move onto the new
        // record's manager; updateUser and its vclmgr must be non-null, or this throws
        // NullPointerException.
        VideoChannelManager oldVideoChannelManager = userInfo.vclmgr;
        userInfo = updateUser;
        userInfo.vclmgr.updateRecvVideoState(oldVideoChannelManager);
    }

    public synchronized void setBroadcaster(boolean broadcaster) {
        this.broadcaster = broadcaster;
    }

    /**
     * 设置主讲状态
     */
    public void setMainSpeakerState(byte mainSpeakerState) {
        userInfo.dataState = mainSpeakerState;
    }

    public synchronized boolean isBroadcaster() {
        return broadcaster;
    }

    public boolean isDataSharer() {
        return userInfo.dataSharer == 2;
    }

    public boolean isManager() {
        // Every chair (userRight 3) counts as a manager whatever its managerState is.
        return userInfo.managerState == 2 || userInfo.userRight == 3;
    }

    public boolean isMainSpeakerDone() {
        return userInfo.dataState == 2;
    }

    public boolean isMainSpeakerWait() {
        return userInfo.dataState == 1;
    }

    public boolean isMainSpeakerNone() {
        return userInfo.dataState == 0;
    }

    public boolean isChair() {
        return userInfo.userRight == 3;
    }

    public boolean isVideoDeviceConnected() {
        if (userInfo.vclmgr == null) return false;
        return userInfo.vclmgr.getChannelCount() > 0;
    }

    public boolean isAudioDeviceConnected() {
        // Assumes audioChannel is non-null, as do the speech-state checks and getAudioSourceId.
        return userInfo.audioChannel.hasAudio == 1;
    }

    public final boolean isLocalUser() {
        return UserManager.getInstance().getLocalUserID() == userInfo.dwUserID;
    }

    public boolean hasVideoStateDone() {
        if (userInfo.vclmgr == null) return false;
        return userInfo.vclmgr.hasStateDone();
    }

    public long getUserId() {
        return userInfo.dwUserID;
    }

    public String getNickName() {
        // Falls back from nickname to user name to an empty string, so it never returns null.
        if (userInfo != null) {
            if (userInfo.strNickName == null) {
                if (userInfo.strUserName == null) {
                    return "";
                } else {
                    return userInfo.strUserName;
                }
            } else {
                return userInfo.strNickName;
            }
        }
        return "";
    }

    public boolean isVirtualUser() {
        // Tests the last decimal digit, so 16 and 26 qualify; -6 does not, because Java's
        // remainder keeps the sign.
        return userInfo.terminalType % 10 == 6;
    }

    public boolean isSpeechDone() {
        return userInfo.audioChannel.state == 2;
    }

    public boolean isSpeechWait() {
        return userInfo.audioChannel.state == 1;
    }

    public boolean isSpeechNone() {
        return userInfo.audioChannel.state == 0;
    }

    public boolean isVideoDone() {
        return userInfo.vclmgr != null && userInfo.vclmgr.hasStateDone();
    }

    public boolean isVideoDone(byte channelId) {
        return userInfo.vclmgr != null && userInfo.vclmgr.getChannelState(channelId) == 2;
    }

    public boolean isVideoWait() {
        return userInfo.vclmgr != null && userInfo.vclmgr.hasStateWaiting();
    }

    public boolean isVideoWait(byte channelId) {
        if (userInfo.vclmgr != null) {
            return userInfo.vclmgr.getChannelState(channelId) == 1;
        }
        return false;
    }

    public boolean isVideoNone() {
        // A missing manager counts as no video here, while the Done and Wait checks return false
        // for it; this form checks the channel at defVideoDevId.
        if (userInfo.vclmgr == null) {
            return true;
        }
        return userInfo.vclmgr.getChannelState(userInfo.defVideoDevId) == 0;
    }

    public boolean isVideoNone(byte channelId) {
        if (userInfo.vclmgr == null) return true;

        return userInfo.vclmgr.getChannelState(channelId) == 0;
    }

    /**
     * 是否有至少一路视频处于发送状态
     */
    public boolean isVideoNone(BaseUser user) {
        // Reads the given user's channels, not this instance's. It returns true only if some
        // channel has state 2, and false for a null manager or a null or empty list.
        VideoChannelManager vclmgr = user.getRoomUserInfo().vclmgr;
        if (vclmgr == null) {
            return false;
        }
        ArrayList<VideoChannel> videoChannels = vclmgr.getChannelList();
        boolean hasSendVideo;
        if (videoChannels == null || videoChannels.isEmpty()) {
            return false;
        }

        int none_video = 0;
        for (VideoChannel videochannel : videoChannels) {
            if (videochannel.state == 2) {
                none_video++;
            }
        }

        hasSendVideo = none_video > 0;
        if (hasSendVideo) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isAudioOutMute() {
        return userInfo.speakerState == 1;
    }

    public boolean isRecording() {
        return userInfo.recordState == 1;
    }

    public boolean isWbMarkDone() {
        return userInfo.wbMarkState == 2;
    }

    public boolean isChatEnable() {
        return userInfo.isEnableChat == 1;
    }

    public boolean isVideoChannelDone(byte channelId) {
        return userInfo.vclmgr != null && userInfo.vclmgr.getChannelState(channelId) == 2;
    }

    public byte getVideoChannelState(byte channelId) {
        if (userInfo.vclmgr == null) return 0;
        return userInfo.vclmgr.getChannelState(channelId);
    }

    public long getAudioSourceId() {
        return userInfo.audioChannel.dwSourceID;
    }

    public int getTerminalType() {
        return userInfo.terminalType;
    }

    public boolean isInviteEnable() {
        return userInfo.enableOnlineInvitation == 1;
    }

    public boolean isBuyServer(long server) {
        // True only when every bit of server is set. With dwBuyServer 0b0110, server 0b0010
        // matches, 0b1010 does not, and server 0 always matches.
        return (userInfo.dwBuyServer & server) == server;
    }

    public RoomUserInfo getRoomUserInfo() {
        return userInfo;
    }

    public void setMediaShareState(byte mediaShareState) {
        userInfo.mediaShareState = mediaShareState;
    }

    public void setVncShareState(byte vncShareState) {
        userInfo.vncState = vncShareState;
    }

    public int getSoundEnergy() {
        return soundEnergy;
    }

    public void setSoundEnergy(int soundEnergy) {
        this.soundEnergy = soundEnergy;
    }

    public VideoChannelManager getVideoManager() {
        return userInfo.vclmgr;
    }

    public VideoChannel getDefaultVideoChannel() {
        final VideoChannelManager vclmgr = userInfo.vclmgr;
        if (vclmgr == null) {
            return null;
        }

        // Assumes a non-null list. defVideoDevId is used as an index and falls back to the first
        // channel when past the end, so an id of 3 with two channels yields channel 0.
        final List<VideoChannel> channelList = vclmgr.getChannelList();
        if (channelList.size() <= 0) {
            return null;
        }

        return userInfo.defVideoDevId < channelList.size() ?
                channelList.get(userInfo.defVideoDevId) : channelList.get(0);
    }
}
