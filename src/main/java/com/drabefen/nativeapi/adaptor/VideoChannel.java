package com.drabefen.nativeapi.adaptor;

/**
 * 用户的一路视频
 */
public class VideoChannel {
    // 通道号，与设备序号相同
    public byte id;
    // 视频状态：0 无，1 申请中，2 打开
    public byte state;
    // 本端是否接收这一路视频
    public boolean recvVideo;
}
