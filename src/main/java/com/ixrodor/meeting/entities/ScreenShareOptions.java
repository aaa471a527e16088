package com.ixrodor.meeting.entities;

/**
 * 桌面共享参数
 */
public class ScreenShareOptions {
    // 共享标签标题
    public String title;
    // 清晰度，越大采集分辨率越高
    public int sharpness;
}
