/*
 * Singleton that starts and stops native energy reporting and tracks a started flag. The three
 * public methods are synchronized on the instance, so the flag and the matching native call change
 * together.
 */
package com.drabefen.nativeapi.interfaces;

/**
 * 语音激励：开始后 native 层持续上报各用户的音量能量值
 */
public class AudioEnergy {

    private static final AudioEnergy instance = new AudioEnergy();

    private boolean start;

    private AudioEnergy() {
    }

    public static AudioEnergy getInstance() {
        return instance;
    }

    public synchronized boolean isStart() {
        return start;
    }

    public synchronized void startAudioEnergy(AudioEnergyNotify notify) {
        // The flag is set before the native call, so if startEnergy throws, isStart still reports
        // true.
        start = true;
        startEnergy(notify);
    }

    public synchronized void stopAudioEnergy() {
        start = false;
        stopEnergy();
    }

    private native void startEnergy(AudioEnergyNotify notify);

    private native void stopEnergy();

    public interface AudioEnergyNotify {
        void onAudioEnergy(long userId, int energyValue);
    }
}
