/*
 * Keeps local camera settings and pushes them to the native layer. Two parameter sets coexist. The
 * size, frame-rate and bitrate setters read and write a VideoParam cached in VideoParamCache per
 * local user id and room id. applyParam instead builds a VideoParam from
 * VideoParamConfig.getBossVideoParam plus the flip, beauty, orientation and device fields, hands
 * it to ConfDataContainer and keeps it as appliedParam. The frame-rate, bitrate and preview-size
 * getters read only appliedParam, which changes only when applyParam runs. Events go to a
 * copy-on-write listener list.
 */
package com.ixrodor.meeting.modules;

import android.content.Context;
import android.util.Size;

import com.ixrodor.meeting.GlobalConfig;
import com.ixrodor.meeting.ModelBase;
import com.ixrodor.meeting.camera.VideoParamCache;
import com.ixrodor.meeting.camera.VideoParamConfig;
import com.ixrodor.meeting.entities.BaseUser;
import com.ixrodor.meeting.entities.CameraOption;
import com.ixrodor.meeting.entities.MeetingInfo;
import com.ixrodor.meeting.interfaces.ICameraModel;
import com.ixrodor.meeting.listeners.CameraModelListener;
import com.drabefen.nativeapi.adaptor.VideoParam;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 本地摄像头参数。采集由底层完成，这里保存设置并通过 applyParam 写入底层视频参数。
 * 用户选择的分辨率、帧率、码率按会议室保存在 VideoParamCache 中。
 */
public class CameraModel extends ModelBase implements ICameraModel {

    /**
     * Copy-on-write, so listeners can be added or removed while an event loop iterates; adding
     * skips null and duplicates.
     */
    private final CopyOnWriteArrayList<CameraModelListener> listeners = new CopyOnWriteArrayList<>();
    private boolean enableLocalCamera = true;
    private boolean camFlip;
    private boolean camVerFlip;
    private int orientation;
    private int capDevIndex;
    private boolean previewing;
    /**
     * Last VideoParam passed to applyVideoParam, kept even when the native call returned false;
     * the getters read it and userParam falls back to it.
     */
    private VideoParam appliedParam = new VideoParam();

    @Override
    public void release() {
        listeners.clear();
        previewing = false;
    }

    @Override
    public void addCameraModelListener(CameraModelListener l) {
        if (l != null && !listeners.contains(l)) {
            listeners.add(l);
        }
    }

    @Override
    public void removeCameraModelListener(CameraModelListener l) {
        listeners.remove(l);
    }

    @Override
    public void setOption(CameraOption option) {
        if (option == null) {
            return;
        }
        VideoParam param = userParam();
        // Size changes only when both width and height are positive: 1280x0 with frame rate 15
        // keeps the stored size but saves 15. A zero or negative frame rate or bitrate likewise
        // keeps the stored value.
        if (option.width > 0 && option.height > 0) {
            param.width = option.width;
            param.heigth = option.height;
        }
        if (option.frameRate > 0) {
            param.frameRate = option.frameRate;
        }
        if (option.bitrate > 0) {
            param.bitrate = option.bitrate;
        }
        // Only the cache is written; nothing reaches the native layer here.
        saveUserParam(param);
    }

    @Override
    public void setCameraResolution(int videoWidth, int videoHeight) {
        VideoParam param = userParam();
        param.width = videoWidth;
        param.heigth = videoHeight;
        saveUserParam(param);
    }

    @Override
    public void setFrameRate(int frameRate) {
        VideoParam param = userParam();
        param.frameRate = frameRate;
        saveUserParam(param);
    }

    @Override
    public int getFrameRate() {
        // Returns the applied value, not what setFrameRate stored in the cache.
        return appliedParam.frameRate;
    }

    @Override
    public void setBitrate(int bitrate) {
        VideoParam param = userParam();
        param.bitrate = bitrate;
        saveUserParam(param);
    }

    @Override
    public int getBitrate() {
        return appliedParam.bitrate;
    }

    @Override
    public void setHighQualityVideo(boolean isFront, boolean cameraOpen) {
        // Only cameraOpen is stored, as the global high-quality flag; listeners get
        // onCameraParamChanged but nothing is reapplied.
        GlobalConfig.getInstance().setHighQualityVideo(cameraOpen);
        notifyCameraParamChanged();
    }

    @Override
    public void setCameraFlip(boolean camFlip) {
        this.camFlip = camFlip;
        // Takes effect at the next applyParam, where it is ORed with the global horizontal flip.
        notifyCameraParamChanged();
    }

    @Override
    public void setCameraVerFlip(boolean camFlip) {
        this.camVerFlip = camFlip;
        notifyCameraParamChanged();
    }

    @Override
    public void setBeautyLevel(int level) {
        GlobalConfig.getInstance().setBeautyLevel(level);
        notifyCameraParamChanged();
    }

    @Override
    public void openCamera(Context context, String cameraID, int deviceType) {
        // deviceType becomes the capture device index and is applied before listeners hear
        // onCameraOpened.
        capDevIndex = deviceType;
        applyParam();
        for (CameraModelListener listener : listeners) {
            listener.onCameraOpened();
        }
    }

    @Override
    public boolean isEnableLocalCamera() {
        return enableLocalCamera;
    }

    @Override
    public void setOrientation(int orientation) {
        this.orientation = orientation;
        // Also mirrored into GlobalConfig; reaches the native layer as rotationAngle at the next
        // applyParam.
        GlobalConfig.getInstance().setOrientation(orientation);
    }

    @Override
    public int getOrientation() {
        return orientation;
    }

    @Override
    public void releaseCamera() {
        // Only clears the preview flag, so the next startPreview notifies again.
        previewing = false;
    }

    @Override
    public void startPreview() {
        // Repeated calls while previewing send no second onStartPreview.
        if (previewing) {
            return;
        }
        previewing = true;
        for (CameraModelListener listener : listeners) {
            listener.onStartPreview();
        }
    }

    @Override
    public void stopPreview() {
        previewing = false;
    }

    @Override
    public void enableCamera(boolean enable) {
        enableLocalCamera = enable;
        for (CameraModelListener listener : listeners) {
            listener.onVideoEnableStateChanged(enable);
        }
    }

    /**
     * 主讲视频参数加上本地的镜像、美颜、方向设置，写入底层
     */
    @Override
    public void applyParam() {
        VideoParam param = VideoParamConfig.getBossVideoParam();
        // Mirroring is on when either the local flag or the global setting asks for it.
        param.horFlip = camFlip || GlobalConfig.getInstance().isHorFlip();
        param.verFlip = camVerFlip;
        param.beautyLevel = GlobalConfig.getInstance().getBeautyLevel();
        param.rotationAngle = orientation;
        param.capDevIndex = capDevIndex;
        // appliedParam and the listeners are updated whatever the result; listeners receive the
        // boolean together with the frame rate.
        boolean applied = ConfDataContainer.getInstance().applyVideoParam(param);
        appliedParam = param;
        for (CameraModelListener listener : listeners) {
            listener.onVideoParamChanged(applied, param.frameRate);
        }
    }

    @Override
    public void notifyVideoDeviceChanged() {
        // Reapplying first means listeners get onVideoParamChanged before onCameraParamChanged.
        applyParam();
        notifyCameraParamChanged();
    }

    @Override
    public Size getPreviewSize() {
        return new Size(appliedParam.width, appliedParam.heigth);
    }

    private void notifyCameraParamChanged() {
        for (CameraModelListener listener : listeners) {
            listener.onCameraParamChanged();
        }
    }

    private VideoParam userParam() {
        // Without a user model the cache key uses user id -1.
        BaseUser localUser = getUserModelInner() == null ? null : getLocalUser();
        MeetingInfo info = getProxy().getMeetingInfo();
        // Without meeting info there is no lookup. A cache miss or a missing meeting yields a copy
        // of the applied size, frame rate and bitrate, so each setter changes only its own field.
        VideoParam param = info == null ? null : VideoParamCache.getInstance()
                .readVideoParam(localUser == null ? -1 : localUser.getUserId(), info.roomId);
        if (param != null) {
            return param;
        }
        param = new VideoParam();
        param.width = appliedParam.width;
        param.heigth = appliedParam.heigth;
        param.frameRate = appliedParam.frameRate;
        param.bitrate = appliedParam.bitrate;
        return param;
    }

    private void saveUserParam(VideoParam param) {
        BaseUser localUser = getUserModelInner() == null ? null : getLocalUser();
        MeetingInfo info = getProxy().getMeetingInfo();
        // Outside a meeting, with no MeetingInfo, the change is dropped.
        if (info != null) {
            VideoParamCache.getInstance().writeVideoParam(localUser == null ? -1 : localUser.getUserId(), info.roomId, param);
        }
    }
}
