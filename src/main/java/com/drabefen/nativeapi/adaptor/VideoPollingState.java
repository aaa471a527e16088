package com.drabefen.nativeapi.adaptor;

/**
 * 视频轮询状态
 */
public class VideoPollingState {
    // 1 为开始或切换，2 为停止
    public byte operate;
    // 轮询窗口位置
    public byte position;
    // 当前轮到的用户
    public long currentUser;
}
