package com.drabefen.nativeapi.adaptor;

/**
 * 与nativeland交互音频参数结构
 */
public class AudioParam {
    // 编码器ID
    public int encoderID = 1;
    // 自动增益
    public boolean agc = true;
    // 噪声抑制
    public boolean ans = true;
    // 回声消除
    public boolean aec = true;
    // 静音检测
    public boolean vad = false;
    // 前向纠错
    public boolean fec = true;
    // 音频引擎
    public int audioEngine = 0;
    // 采集设备号
    public int capDevIndex = 0;
    // 播放设备号
    public int playDevIndex = 0;
    // 采集音量
    public int capVolume = 100;
    // 播放音量，0 为静音
    public int playVolume = 100;
    // 是否自动调整麦克风音量
    public boolean capVolumeAutoAdjust = true;

    /**
     * 平台的默认音频参数。各平台目前使用同一组默认值。
     */
    public static AudioParam getDefault(Platform platform) {
        return new AudioParam();
    }
}
