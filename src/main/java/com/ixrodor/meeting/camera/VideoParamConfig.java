/*
 * Builds the video encoding parameters for the local user and provides size and bitrate helpers.
 * getBossVideoParam starts from the stored configuration and applies the user's cached choice for
 * this room, or caps the size when there is none. It then may force the frame rate, computes a
 * target with calcBitRate and clamps the bitrate with correctBitrate. checkVideoSize returns the
 * smallest of three sizes by pixel count, with the default winning ties.
 */
package com.ixrodor.meeting.camera;

import android.util.Log;
import android.util.Size;

import com.ixrodor.meeting.MeetingModule;
import com.ixrodor.meeting.entities.BaseUser;
import com.ixrodor.meeting.interfaces.IUserModel;
import com.drabefen.nativeapi.adaptor.VideoParam;
import com.drabefen.nativeapi.interfaces.ConfConfig;

public final class VideoParamConfig {
    private static final String TAG = VideoParamConfig.class.getSimpleName();

    /**
     * Width and height caps, applied independently: they clamp uncached parameters and act as the
     * threshold for forcing the frame rate.
     */
    private static final int adjustWidth = 640;
    private static final int adjustHeight = 480;

    /**
     * 获取主讲人的音视频参数。目前包括分辨率、帧率和码率。
     * 优先使用用户选择的参数，没有则自动适配
     *
     * @return 视频参数
     */
    public static VideoParam getBossVideoParam() {
        // Fields are overwritten on this same object, which is returned; the cache key is the
        // local user id (or -1 when there is no user model or local user) plus the room id.
        VideoParam videoParam = ConfConfig.getInstance().readVideoParam((byte) 0);
        IUserModel userModel = (IUserModel) MeetingModule.getInstance().queryInterface("USER_MODEL");
        BaseUser localUser = userModel == null ? null : userModel.getLocalUser();
        VideoParam localParam = VideoParamCache.getInstance().
                readVideoParam(localUser == null ? -1 : localUser.getUserId(),
                        MeetingModule.getInstance().getMeetingInfo().roomId);

        // Still 15 here, so a cached frame rate below 1 becomes 15 even in cultivate mode; the 10
        // or 15 choice below only feeds the override that follows it.
        int defFrameRate = 15;
        if (localParam == null) {
            videoParam.width = Math.min(videoParam.width, adjustWidth);
            videoParam.heigth = Math.min(videoParam.heigth, adjustHeight);
        } else {
            videoParam.frameRate = localParam.frameRate;
            videoParam.bitrate = localParam.bitrate;
            videoParam.encoderID = localParam.encoderID;
            videoParam.width = localParam.width;
            videoParam.heigth = localParam.heigth;
            videoParam.denoise = localParam.denoise;
            videoParam.showSysTime = localParam.showSysTime;
            videoParam.encoderMode = localParam.encoderMode;

            if (videoParam.frameRate < 1) {
                videoParam.frameRate = defFrameRate;
            }
        }

        MeetingModule meetingModule = MeetingModule.getInstance();
        if (meetingModule != null && meetingModule.getMeetingInfo() != null) {
            defFrameRate = meetingModule.getMeetingInfo().isCultivate() ? 10 : 15;
        }
        // Both sides must exceed the caps: 1280x720 qualifies, 1280x480 does not. The uncached
        // branch already clamped to at most 640x480, so only cached parameters reach this.
        if (videoParam.width > adjustWidth && videoParam.heigth > adjustHeight) {
            // 640 * 480 以上分辨率时，帧率调整为默认帧率
            videoParam.frameRate = defFrameRate;
        }

        int standardBitrate = calcBitRate(videoParam.width, videoParam.heigth, videoParam.frameRate);
        Log.d(TAG, "StandardBitrate:" + standardBitrate);
        videoParam.bitrate = correctBitrate(videoParam.bitrate, standardBitrate);
        videoParam.encoderID = 3;

        return videoParam;
    }

    /**
     * 从三个视频尺寸中选择一个合适的
     * 取 first 和 second 中像素数较小的一个，若它小于默认值则返回它，否则返回默认值
     *
     * @param defaultSize default size
     * @param first       first choice
     * @param second      second choice
     * @return final video size
     */
    public static Size checkVideoSize(Size defaultSize,
                                      Size first, Size second) {
        // First wins a tie with second. With first 1280x720 (921600), second 640x480 (307200) and
        // default 800x600 (480000), second is returned; with default 320x240 the default is
        // returned. The result is one of the passed objects.
        int t1 = first.getWidth() * first.getHeight();
        int t2 = second.getWidth() * second.getHeight();
        int t3 = defaultSize.getWidth() * defaultSize.getHeight();

        if (t2 < t1) {
            if (t2 < t3) {
                return second;
            }
        } else if (t1 < t3) {
            return first;
        }

        return defaultSize;
    }

    /**
     * 根据不同的分辨率和帧率计算码率
     *
     * @param videoWidth  视频宽度
     * @param videoHeight 视频高度
     * @param frameRate   视频帧率
     * @return 基础码率的值
     */
    public static int calcBitRate(int videoWidth, int videoHeight, int frameRate) {
        // The rate is 10000 per frame times 2 to the power of log base 3 of pixels relative to
        // 320x240, so tripling the pixels doubles it. 320x240 at 15 fps gives 150000; 640x480
        // gives about 2.40 times that, roughly 359700. Zero pixels give 0.
        final int refPixelNum = 320 * 240;
        final double refMode = 3.0;
        double pixelNum = videoWidth * videoHeight;
        double v = Math.pow(2, Math.log(pixelNum / refPixelNum) / Math.log(refMode));
        return (int) (v * 10000 * frameRate);
    }

    /**
     * 修改码率到正确的范围，允许的范围是标准码率的 50% 到 130%
     *
     * @param bitrate         修改前的码率
     * @param standardBitrate 标准码率
     * @return 修改好的码率
     */
    public static int correctBitrate(int bitrate, int standardBitrate) {
        // 不高于标准码率的 130%
        double ceilBitrate = standardBitrate * 1.3;
        // With a standard of 150000 the ceiling is 195000 and the floor is 75000, so 300000
        // becomes 195000, 50000 becomes 75000 and 120000 is kept.
        if (bitrate > ceilBitrate) {
            bitrate = (int) ceilBitrate;
        } else {
            // 不低于标准码率的 50%
            int floorBitrate = standardBitrate / 2;
            if (bitrate < floorBitrate) {
                bitrate = floorBitrate;
            }
        }
        return bitrate;
    }
}
