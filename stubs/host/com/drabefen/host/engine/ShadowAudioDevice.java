/*
 * Stand-in for the native audio device (AudioDevice's native methods), which can't be loaded on
 * the JVM: a Robolectric shadow that keeps the parameters set and whether capture runs. No audio.
 */
package com.drabefen.host.engine;

import com.drabefen.nativeapi.interfaces.AudioDevice;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;

@Implements(value = AudioDevice.class, isInAndroidSdk = false)
public class ShadowAudioDevice {

    static final Map<Integer, Integer> params = new HashMap<>();

    @Implementation
    protected void setParam(int param, int value) {
        synchronized (Engine.class) {
            params.put(param, value);
        }
    }

    @Implementation
    protected void stopCapture() {
        synchronized (Engine.class) {
            Engine.audioCapture = false;
        }
    }
}
