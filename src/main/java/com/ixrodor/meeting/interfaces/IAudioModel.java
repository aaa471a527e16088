package com.ixrodor.meeting.interfaces;

import com.ixrodor.meeting.NotifyCallback;
import com.ixrodor.meeting.entities.BaseUser;
import com.ixrodor.meeting.listeners.AudioModelListener;
import com.drabefen.nativeapi.adaptor.AudioParam;
import com.drabefen.nativeapi.adaptor.AudioParamPolicy;

/**
 * 音频模块
 */
@SuppressWarnings("unused")
public interface IAudioModel {
    void addListener(AudioModelListener l);

    void removeListener(AudioModelListener l);

    /**
     * 申请/停止发言
     */
    int switchAudioState(BaseUser baseUser);

    /**
     * 主持人同意或拒绝某人的发言申请
     *
     * @param user  申请用户
     * @param agree true : 同意; false : 拒绝
     */
    int agreeOrDisAgreeApply(BaseUser user, boolean agree);

    /**
     * 抛弃所有申请发言的用户
     */
    int abandonApply();

    /**
     * 申请打开音频
     */
    int applyOpenAudio();

    /**
     * 禁麦/取消禁麦，其他用户
     */
    int closeRemoteAudio(BaseUser baseUser);

    /**
     * 开麦/取消开麦，其他用户
     */
    int openRemoteAudio(BaseUser baseUser);

    /**
     * 关闭麦克风
     */
    int closeAudio(int closeReason);

    /**
     * 主持人或授权用户将某位与会用户禁音或解除禁音操作
     *
     * @param userId 厂商标识符
     * @param close  是否关闭音频
     */
    int speakerMute(long userId, byte close);

    /**
     * 设置音频参数
     */
    void setAudioParam(AudioParam param);

    /**
     * 设置静音
     */
    void setMute(boolean isMute);

    /**
     * Returns an int reason code, the same kind that closeAudio(int) takes.
     */
    int getLastCloseReason();

    AudioParam getAudioParam();

    /**
     * @return 是否可以打开麦克风，因为可能被禁用
     */
    boolean isDisableLocalMic();

    void setAudioParamPolicy(AudioParamPolicy audioParamPolicy);

    /**
     * Takes no arguments, so an implementation must re-read the device state itself.
     */
    void notifyAudioDeviceChanged();

    /**
     * 切换音频流
     *
     * @param oldUser        原先开音频的用户，用于关闭该用户音频
     * @param newUser        新需要开启音频的用户，用于开启该用户音频
     * @param notifyCallback 音频更新回调
     * @return 返回值
     */
    int switchAudio(BaseUser oldUser, BaseUser newUser, NotifyCallback notifyCallback);

    /**
     * 切换音频流并通知其他客户端
     *
     * @param oldUser        原先开音频的用户，用于关闭该用户音频
     * @param newUser        新需要开启音频的用户，用于开启该用户音频
     * @param notifyCallback 音频更新回调
     * @return 返回值
     */
    int switchAudioAndNotify(BaseUser oldUser, BaseUser newUser, NotifyCallback notifyCallback);

    /**
     * Interface field, so it is implicitly public static final. Compare stored close reasons with
     * this name rather than the literal 1.
     */
    int REASON_HOWLING = 1;
}
