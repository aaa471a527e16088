/*
 * Declares the camera contract. Listeners registered through the add and remove methods receive
 * camera events. Capture settings such as option, resolution, frame rate, bitrate, flips, beauty
 * level and orientation are set through setters, and frame rate, bitrate, orientation and preview
 * size can be read back. openCamera takes a Context, a camera ID and a device type, while
 * releaseCamera, startPreview, stopPreview and enableCamera control the session.
 */
package com.ixrodor.meeting.interfaces;

import android.content.Context;
import android.util.Size;

import com.ixrodor.meeting.entities.CameraOption;
import com.ixrodor.meeting.listeners.CameraModelListener;

public interface ICameraModel {
    void addCameraModelListener(CameraModelListener l);

    void removeCameraModelListener(CameraModelListener l);

    /**
     * 用户定义的视频参数
     */
    void setOption(CameraOption option);

    /**
     * 设置分辨率
     */
    void setCameraResolution(int videoWidth, int videoHeight);

    void setFrameRate(int frameRate);

    int getFrameRate();

    void setBitrate(int bitrate);

    int getBitrate();

    /**
     * 同步其他客户端是否开启高清摄像头
     *
     * @param cameraOpen  是否有摄像头开启，true 有摄像头打开 false 无摄像头打开
     */
    void setHighQualityVideo(boolean isFront, boolean cameraOpen);

    void setCameraFlip(boolean camFlip);

    void setCameraVerFlip(boolean camFlip);

    /**
     * 用户自定义美颜等级
     *
     * @param level 美颜等级
     */
    void setBeautyLevel(int level);

    /**
     * 打开相机
     *
     * @param cameraID   相机ID
     * @param deviceType 设备类型，可以为前置或后置
     */
    void openCamera(Context context, String cameraID, int deviceType);

    boolean isEnableLocalCamera();

    void setOrientation(int orientation);

    int getOrientation();

    void releaseCamera();

    void startPreview();

    void stopPreview();

    void enableCamera(boolean enable);

    void applyParam();

    void notifyVideoDeviceChanged();

    /**
     * Returns an android.util.Size, whereas setCameraResolution takes width and height as two
     * separate ints.
     */
    Size getPreviewSize();

}
