package com.ixrodor.meeting.interfaces;

import com.ixrodor.meeting.NotifyCallback;
import com.ixrodor.meeting.entities.BaseUser;
import com.ixrodor.meeting.entities.VideoInfo;
import com.ixrodor.meeting.listeners.VideoModelListener;
import com.drabefen.nativeapi.adaptor.VideoChannel;

/**
 * 视频模块
 */
@SuppressWarnings("unused")
public interface IVideoModel {
    void removeListener(VideoModelListener l);

    void addListener(VideoModelListener l);

    /**
     * Passing fullScreen as false leaves full screen for the given video. cancelFullVideo() does the
     * same without naming a video and reports a boolean.
     */
    void setVideoFullScreen(VideoInfo info, boolean fullScreen);

    boolean cancelFullVideo();

    boolean hasFullScreenVideo();

    /**
     * Check hasFullScreenVideo() first, because this interface does not say what is returned when
     * no video is full screen.
     */
    VideoInfo getFullScreenVideoInfo();

    /**
     * 申请/停止发言
     */
    int switchVideoState(BaseUser baseUser);

    /**
     * 申请/停止发言，并且将视频流的显示在主屏还是小屏也切换
     */
    int switchVideoState(BaseUser baseUser, VideoChannel videoChannel);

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
     * 开启本地视频
     */
    boolean startPreviewLocalVideo();

    /**
     * Counterpart of startPreviewLocalVideo, and both report their outcome as a boolean.
     * isEnabledPreview() gives the current state.
     */
    boolean closePreviewLocalVideo();

    /**
     * @return 返回本地预览是否开启
     */
    boolean isEnabledPreview();

    /**
     * 申请打开视频
     */
    int applyOpenVideo();

    /**
     * 关闭其他用户的视频
     */
    int closeRemoteVideo(BaseUser baseUser);

    /**
     * 打开其他用户的视频
     */
    int openRemoteVideo(BaseUser baseUser);

    /**
     * 关闭视频
     */
    int closeVideo();

    /**
     * pos is an int code, and receiveVideo switches receiving on or off for that pos.
     */
    void setReceiveVideo(int pos, boolean receiveVideo);

    void changeVideoToFirst(VideoInfo videoInfo);

    /**
     * 切换视频流，同原先需要手动调用隐藏或显示视频的接口
     *
     * @param oldUser        原先开视频的用户，用于关闭该用户视频
     * @param newUser        新需要开启视频的用户，用于开启该用户视频
     * @param channel        视频的通道号
     * @param notifyCallback 视频更新回调
     * @return 返回值
     */
    int switchVideo(BaseUser oldUser, BaseUser newUser, VideoChannel channel, NotifyCallback notifyCallback);

    /**
     * 切换视频流并通知其他客户端
     *
     * @param oldUser        原先开视频的用户，用于关闭该用户视频
     * @param newUser        新需要开启视频的用户，用于开启该用户视频
     * @param channel        视频的通道号
     * @param notifyCallback 视频更新回调
     * @return 返回值
     */
    int switchVideoAndNotify(BaseUser oldUser, BaseUser newUser, VideoChannel channel, NotifyCallback notifyCallback);
}
