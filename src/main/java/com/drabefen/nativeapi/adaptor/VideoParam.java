package com.drabefen.nativeapi.adaptor;

/**
 * 与nativeland交互视频参数结构
 */

public class VideoParam {
    /**
     * Values for videoModal. The default is MODAL_EQUILIBRIUM.
     */
    public static final int MODAL_EQUILIBRIUM = 0;
    public static final int MODAL_FLUENCY = 1;
    public static final int MODAL_CLEAR = 2;
    public static final int MODAL_CUSTOM = 3;

    /**
     * These are plain ordinals, not bit flags: RATIO (0x03) equals TILED | RATIOTILED, so compare
     * with == and never combine them with |.
     */
    public static final int VIDEO_DISPLAY_TILED = 0x01;
    public static final int VIDEO_DISPLAY_RATIOTILED = 0x02;
    public static final int VIDEO_DISPLAY_RATIO = 0x03;

    // define the VIDEO DATA Format Definition
    public static final int TIF_CSP_I420 = 0x00000001;     // YUV 420
    public static final int TIF_CSP_YV12 = 0x00000002;     // YVU 420
    public static final int TIF_CSP_YUYV = 0x00000003;     // YUYV 422
    public static final int TIF_CSP_UYVY = 0x00000004;     // UYVY
    public static final int TIF_CSP_RGB555 = 0x00000005;   // RGB 5:5:5
    public static final int TIF_CSP_RGB565 = 0x00000006;   // RGB 5:6:5
    public static final int TIF_CSP_RGB24 = 0x00000007;    // RGB 24
    public static final int TIF_CSP_RGB32 = 0x00000008;    // RGB 32
    public static final int TIF_CSP_NV21 = 0x00000009;     // NV21
    public static final int TIF_CSP_ST = 0x0000000D;       // ST

    // Whether the video is flipped horizontally
    public boolean horFlip;
    // Whether the video is flipped vertically
    public boolean verFlip = false;
    // Rotation angle
    public int rotationAngle;

    // Equipment number
    public int capDevIndex = 0;
    // Video input
    public int videoInput = 0;
    // Video width
    public int width = 960;
    // Video height
    public int heigth = 540;
    // 视频模式，取值见 MODAL_*
    public int videoModal = MODAL_EQUILIBRIUM;

    // 编码器ID
    public int encoderID = 3;
    // 编码模式
    public int encoderMode = 2;
    // 帧率
    public int frameRate = 15;
    // I帧间隔
    public int keyFrameInterval = 30;
    // 码率
    public int bitrate = 1000000;
    // VBR质量
    public int vbrQuality = 75;
    /**
     * beautyLevel defaults to 0 and showSysTime and showUserName default to false.
     */
    public int beautyLevel;
    /**
     * autoAdjust and denoise start as true, so a new VideoParam has both on unless the caller
     * clears them.
     */
    public boolean autoAdjust = true;
    // 噪音，降噪数据
    public boolean denoise = true;
    // 是否显示系统时间
    public boolean showSysTime;
    // 是否显示用户名
    public boolean showUserName;

    /**
     * videoCsp defaults to 0, which matches none of the TIF_CSP_* values because they start at 1.
     */
    public int videoCsp;

    /**
     * videoStandand is sent to native code under this exact field name, so keep the spelling as it
     * is.
     */
    public int videoStandand;
}
