/*
 * Singleton over native audio-device calls. The eager static instance and the private constructor
 * make getInstance the only way to obtain it, and every operation is native.
 */
package com.drabefen.nativeapi.interfaces;

/**
 * 音频设备
 */
public class AudioDevice {

    private static final AudioDevice instance = new AudioDevice();

    private AudioDevice() {
    }

    public static AudioDevice getInstance() {
        return instance;
    }

    public native void setParam(int param, int value);

    /**
     * 音频设备（耳机、蓝牙等）插拔后通知 native 重新选择设备
     */
    public native void notifyAudioDeviceChange();

    public native void stopCapture();
}
