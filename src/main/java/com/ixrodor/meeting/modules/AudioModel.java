/*
 * Keeps the meeting's audio settings and turns audio actions on local and remote users into
 * conference-state requests, each gated by RolePermissionEngine checks. setAudioParam merges
 * incoming parameters with an optional policy, pushes the result to ConfDataContainer, notifies
 * listeners on the UI thread and syncs the local speaker mute with the play volume. The switch
 * methods choose an action from whether the user is local and their speech state, and the action
 * methods return 0 on success or -2 when a permission is missing. init() must run before
 * setAudioParam is used with a policy, since the merge writes into curAudioParam.
 */
package com.ixrodor.meeting.modules;

import android.util.Log;

import com.ixrodor.meeting.GlobalConfig;
import com.ixrodor.meeting.ModelBase;
import com.ixrodor.meeting.NotifyCallback;
import com.ixrodor.meeting.entities.BaseUser;
import com.ixrodor.meeting.interfaces.internal.IAudioModelInner;
import com.ixrodor.meeting.listeners.AudioModelListener;
import com.drabefen.nativeapi.adaptor.AudioParam;
import com.drabefen.nativeapi.adaptor.AudioParamPolicy;
import com.drabefen.nativeapi.adaptor.RolePermission;
import com.drabefen.nativeapi.interfaces.AudioDevice;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.drabefen.nativeapi.interfaces.RolePermissionEngine;

import java.util.ArrayList;

public class AudioModel extends ModelBase implements IAudioModelInner {

    private static final String TAG = "AudioModel";

    /**
     * Created by init(); with no policy it is replaced by the caller's own object, so later
     * changes to that object show through getAudioParam().
     */
    private AudioParam curAudioParam;

    /**
     * When set, each non-null field here wins over the matching field of a parameter passed to
     * setAudioParam.
     */
    private AudioParamPolicy audioParamPolicy = null;

    private boolean isDisableLocalMic;

    /**
     * Guarded by its own monitor for add, remove, clear and iteration, separate from the
     * synchronized setAudioParam.
     */
    private final ArrayList<AudioModelListener> listeners = new ArrayList<>();

    @Override
    public void init() {
        curAudioParam = new AudioParam();
    }

    @Override
    public void release() {
        synchronized (listeners) {
            listeners.clear();
        }
    }

    @Override
    public void setAudioParamPolicy(AudioParamPolicy policy) {
        audioParamPolicy = policy;
    }

    @Override
    public synchronized void setAudioParam(AudioParam audioParam) {
        if (audioParam == null) {
            return;
        }

        // Field-by-field merge: for example, a policy with playVolume set and all else null keeps
        // its playVolume and takes every other value from audioParam.
        if (audioParamPolicy != null) {
            curAudioParam.encoderID = audioParamPolicy.encoderID == null ? audioParam.encoderID : audioParamPolicy.encoderID;
            curAudioParam.agc = audioParamPolicy.agc == null ? audioParam.agc : audioParamPolicy.agc;
            curAudioParam.ans = audioParamPolicy.ans == null ? audioParam.ans : audioParamPolicy.ans;
            curAudioParam.aec = audioParamPolicy.aec == null ? audioParam.aec : audioParamPolicy.aec;
            curAudioParam.vad = audioParamPolicy.vad == null ? audioParam.vad : audioParamPolicy.vad;
            curAudioParam.fec = audioParamPolicy.fec == null ? audioParam.fec : audioParamPolicy.fec;
            curAudioParam.audioEngine = audioParamPolicy.audioEngine == null ? audioParam.audioEngine : audioParamPolicy.audioEngine;
            curAudioParam.capDevIndex = audioParamPolicy.capDevIndex == null ? audioParam.capDevIndex : audioParamPolicy.capDevIndex;
            curAudioParam.playDevIndex = audioParamPolicy.playDevIndex == null ? audioParam.playDevIndex : audioParamPolicy.playDevIndex;
            curAudioParam.capVolume = audioParamPolicy.capVolume == null ? audioParam.capVolume : audioParamPolicy.capVolume;
            curAudioParam.playVolume = audioParamPolicy.playVolume == null ? audioParam.playVolume : audioParamPolicy.playVolume;

            // The caller's value is copied here, but the line after the if/else sets the flag to
            // true in both branches.
            curAudioParam.capVolumeAutoAdjust = audioParam.capVolumeAutoAdjust;
        } else {
            curAudioParam = audioParam;
        }

        // 是否自动调整麦克风音量
        curAudioParam.capVolumeAutoAdjust = true;

        ConfDataContainer.getInstance().applyAudioParam(curAudioParam);
        notifyAudioParamChanged(curAudioParam);

        // 播放音量为 0 时静音扬声器
        byte mute = curAudioParam.playVolume > 0 ? (byte) 0 : 1;

        // 静音状态没有变化，不在协议中设置
        if (mute == audioMute) {
            return;
        }

        // Recorded before the local-user check, so if no local user exists yet the new state is
        // still stored and a later call with the same mute value will not send it.
        audioMute = mute;

        BaseUser localUser = getLocalUser();
        if (localUser == null) {
            return;
        }
        speakerMute(localUser.getUserId(), audioMute);
    }

    @Override
    public AudioParam getAudioParam() {
        return curAudioParam;
    }

    @Override
    public int switchAudioState(BaseUser user) {
        if (user.isLocalUser()) {
            if (user.isSpeechNone()) {
                return applyOpenAudio(user);
            } else if (user.isSpeechWait()) {
                return abandonApply(user);
            } else {
                return closeAudio(user, 0);
            }
        } else {
            if (user.isSpeechNone()) {
                return openRemoteAudio(user);
            } else if (user.isSpeechWait()) {
                return agreeOrDisAgreeApply(user, true);
            } else {
                return closeRemoteAudio(user);
            }
        }
    }

    @Override
    public int switchAudio(BaseUser hostUser, BaseUser user, NotifyCallback callback) {
        // The configuration flag picks the notify path, which differs from switchAudioState only
        // for a remote user in the none state: it sends an open request and fires the callback
        // instead of calling openRemoteAudio.
        if (GlobalConfig.checkoutDistalClose()) {
            return switchAudioAndNotify(hostUser, user, callback);
        }
        return switchAudioState(user);
    }

    @Override
    public int switchAudioAndNotify(BaseUser hostUser, BaseUser user, NotifyCallback callback) {
        if (user.isLocalUser()) {
            if (user.isSpeechNone()) {
                return applyOpenAudio(user);
            } else if (user.isSpeechWait()) {
                return abandonApply(user);
            } else {
                return closeAudio(user, 0);
            }
        } else {
            if (user.isSpeechNone()) {
                return notifyRemoteUserOpenAudio(hostUser, user, callback);
            } else if (user.isSpeechWait()) {
                return agreeOrDisAgreeApply(user, true);
            } else {
                return closeRemoteAudio(user);
            }
        }
    }

    /**
     * Requires the target user to hold both AUDIO and AUDIO_CAN_BE_BROADCASTED and the handler to
     * hold BROADCAST_OTHERS_AUDIO; the callback is reached only after both checks pass.
     */
    private int notifyRemoteUserOpenAudio(BaseUser handler, BaseUser user, NotifyCallback callback) {
        RolePermissionEngine engine = RolePermissionEngine.getInstance();
        if (!engine.hasPermissions(user.getUserId(),
                new RolePermission[]{RolePermission.AUDIO, RolePermission.AUDIO_CAN_BE_BROADCASTED})) {
            Log.w(TAG, "User does not have AUDIO permission, user = " + user.getNickName());
            return -2;
        }

        if (!engine.hasPermissions(handler.getUserId(), new RolePermission[]{RolePermission.BROADCAST_OTHERS_AUDIO})) {
            Log.w(TAG, "local User does not have BROADCAST_OTHERS_AUDIO permission");
            return -2;
        }
        notifyUserOpenAudioInner(handler.getUserId(), user.getUserId());
        callback.notifySuccess();
        return 0;
    }

    @Override
    public int applyOpenAudio() {
        BaseUser localUser = getLocalUser();
        return applyOpenAudio(localUser);
    }

    private int applyOpenAudio(BaseUser localUser) {
        // Opening clears any earlier close reason so getLastCloseReason reports 0 after a fresh
        // apply.
        lastCloseReason = 0;

        RolePermissionEngine engine = RolePermissionEngine.getInstance();
        long userId = localUser.getUserId();
        if (!engine.hasPermissions(userId,
                new RolePermission[]{RolePermission.AUDIO, RolePermission.AUDIO_CAN_BE_BROADCASTED})) {
            Log.w(TAG, "localUser does not have AUDIO permission");
            return -2;
        }

        // Direct broadcast permission sets state 2; if only apply permission is held the state
        // becomes 1; with neither the call fails with -2 and no state is sent.
        if (engine.hasPermissions(userId, new RolePermission[]{RolePermission.BROADCAST_OWN_AUDIO})) {
            setUserAudioState(userId, (byte) 2);
        } else if (engine.hasPermissions(userId, new RolePermission[]{RolePermission.APPLY_BROADCAST_OWN_AUDIO})) {
            setUserAudioState(userId, (byte) 1);
        } else {
            return -2;
        }

        return 0;
    }

    @Override
    public int abandonApply() {
        BaseUser localUser = getLocalUser();
        return abandonApply(localUser);
    }

    private int abandonApply(BaseUser localUser) {
        lastCloseReason = 0;

        RolePermissionEngine engine = RolePermissionEngine.getInstance();
        long userId = localUser.getUserId();
        if (!engine.hasPermissions(userId, new RolePermission[]{RolePermission.AUDIO})) {
            Log.w(TAG, "localUser does not have AUDIO permission");
            return -2;
        }

        // Abandoning needs APPLY_BROADCAST_OWN_AUDIO, the same permission that allowed the apply,
        // and sets state 0.
        if (engine.hasPermissions(userId, new RolePermission[]{RolePermission.APPLY_BROADCAST_OWN_AUDIO})) {
            setUserAudioState(userId, (byte) 0);
        } else {
            return -2;
        }

        return 0;
    }

    @Override
    public int closeAudio(int closeAudioReason) {
        BaseUser localUser = getLocalUser();
        return closeAudio(localUser, closeAudioReason);
    }

    private int closeAudio(BaseUser localUser, int closeAudioReason) {
        // Stored before the permission checks, so the reason is kept even when the close itself
        // returns -2.
        lastCloseReason = closeAudioReason;

        RolePermissionEngine engine = RolePermissionEngine.getInstance();
        long userId = localUser.getUserId();
        if (!engine.hasPermissions(userId, new RolePermission[]{RolePermission.AUDIO})) {
            Log.w(TAG, "localUser does not have AUDIO permission");
            return -2;
        }

        if (engine.hasPermissions(userId, new RolePermission[]{RolePermission.STOP_BROADCAST_OWN_AUDIO})) {
            setUserAudioState(userId, (byte) 0);
        } else {
            return -2;
        }

        return 0;
    }

    @Override
    public int openRemoteAudio(BaseUser user) {
        RolePermissionEngine engine = RolePermissionEngine.getInstance();
        if (!engine.hasPermissions(user.getUserId(),
                new RolePermission[]{RolePermission.AUDIO, RolePermission.AUDIO_CAN_BE_BROADCASTED})) {
            Log.w(TAG, "User does not have AUDIO permission, user = " + user.getNickName());
            return -2;
        }

        BaseUser localUser = getLocalUser();
        if (!engine.hasPermissions(localUser.getUserId(), new RolePermission[]{RolePermission.BROADCAST_OTHERS_AUDIO})) {
            Log.w(TAG, "local User does not have BROADCAST_OTHERS_AUDIO permission");
            return -2;
        }

        // The platform decides between asking the remote user to open audio and setting their
        // audio state to 2 directly.
        if (isNewPlatform()) {
            // 新平台：请求远端用户打开音频
            getConfState().reqRemoteUserOpenAudio(localUser.getUserId(), user.getUserId(), (byte) 0, 0);
        } else {
            setUserAudioState(user.getUserId(), (byte) 2);
        }

        return 0;
    }

    @Override
    public int agreeOrDisAgreeApply(BaseUser user, boolean agree) {
        // Approval reuses the open path and refusal the close path, so both carry the same
        // permission checks as opening or closing a remote user.
        return agree ? openRemoteAudio(user) : closeRemoteAudio(user);
    }

    @Override
    public int closeRemoteAudio(BaseUser user) {
        RolePermissionEngine engine = RolePermissionEngine.getInstance();
        if (!engine.hasPermissions(user.getUserId(),
                new RolePermission[]{RolePermission.AUDIO, RolePermission.AUDIO_CAN_BE_BROADCASTED})) {
            Log.w(TAG, "User does not have AUDIO permission, user = " + user.getNickName());
            return -2;
        }

        BaseUser localUser = getLocalUser();
        if (engine.hasPermissions(localUser.getUserId(), new RolePermission[]{RolePermission.BROADCAST_OTHERS_AUDIO})) {
            setUserAudioState(user.getUserId(), (byte) 0);
        } else {
            Log.w(TAG, "local User does not have BROADCAST_OTHERS_AUDIO permission");
            return -2;
        }

        return 0;
    }

    @Override
    public void setMute(boolean disableLocalMic) {
        // Kept locally so isDisableLocalMic can report it without querying ConfDataContainer.
        isDisableLocalMic = disableLocalMic;
        ConfDataContainer.getInstance().setAudioMute(disableLocalMic);
    }

    /**
     * Volatile because the close reason is written on action calls and may be read from another
     * thread.
     */
    private volatile int lastCloseReason;

    @Override
    public int getLastCloseReason() {
        return lastCloseReason;
    }

    @Override
    public void notifyAudioDeviceChanged() {
        AudioDevice.getInstance().notifyAudioDeviceChange();
    }

    @Override
    public void addListener(AudioModelListener listener) {
        if (listener == null) {
            return;
        }

        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(AudioModelListener listener) {
        if (listener == null) {
            return;
        }

        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Both audio-state callbacks are empty, so incoming state changes do not update this model or
     * its listeners.
     */
    @Override
    public void onUserAudioStateChanged(BaseUser user, byte attendee, byte audio) {

    }

    @Override
    public void onUserAudioStateChanged(long userId, byte attendee, byte audio) {

    }

    @Override
    public boolean isDisableLocalMic() {
        return isDisableLocalMic;
    }

    /**
     * Last speaker mute value sent for the local user by setAudioParam, starting at 0, compared
     * against to skip repeat requests.
     */
    private byte audioMute = 0;

    @Override
    public int speakerMute(long userId, byte mute) {
        BaseUser localUser = getLocalUser();
        // Muting one's own speaker bypasses all permission checks.
        if (userId == localUser.getUserId()) {
            getConfState().userSpeakerState(userId, mute);
            return 0;
        }

        RolePermissionEngine engine = RolePermissionEngine.getInstance();
        if (!engine.hasPermissions(userId, new RolePermission[]{RolePermission.AUDIO})) {
            Log.w(TAG, "User does not have AUDIO permission, user = " + userId);
            return -2;
        }

        // Changing another user's speaker needs the target to hold AUDIO and the local user to
        // hold CONFIG_OTHERS_AUDIO_MUTE.
        if (engine.hasPermissions(localUser.getUserId(), new RolePermission[]{RolePermission.CONFIG_OTHERS_AUDIO_MUTE})) {
            getConfState().userSpeakerState(userId, mute);
        } else {
            Log.w(TAG, "local User does not have CONFIG_OTHERS_AUDIO_MUTE permission");
            return -2;
        }

        return 0;
    }

    private void setUserAudioState(long userId, byte audio) {
        // Every state change goes through here, sending attendee value 0; with no conference state
        // the change is dropped silently while the caller still returns 0.
        if (getConfState() != null) {
            getConfState().userAudioState(userId, (byte) 0, audio);
        }
    }

    private void notifyUserOpenAudioInner(long sender, long userId) {
        if (getConfState() != null) {
            getConfState().reqRemoteUserOpenAudio(sender, userId, (byte) 0, 0);
        }
    }

    private void notifyAudioParamChanged(AudioParam audioParam) {
        // The empty check is done outside the lock as a quick exit; listeners registered after it
        // returns are not notified of this change.
        if (listeners.isEmpty()) {
            return;
        }

        // Delivery is posted to the UI thread, and the parameter passed is the curAudioParam
        // reference itself, so a later setAudioParam that edits it in place can change what
        // listeners see.
        runOnUiThread(() -> {
            synchronized (listeners) {
                for (AudioModelListener listener : listeners) {
                    listener.onAudioParamChanged(audioParam);
                }
            }
        });
    }
}
