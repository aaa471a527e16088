/*
 * Plain holder of the requested capture width, height, frame rate and bitrate.
 */
package com.ixrodor.meeting.entities;

/**
 * 用户定义的视频参数，0 表示不指定
 */
public class CameraOption {
    public int width;
    public int height;
    public int frameRate;
    public int bitrate;
}
