/*
 * Stand-in for the native voice-energy reports (AudioEnergy's native methods), which can't be
 * loaded on the JVM: a Robolectric shadow that keeps the notify while reports are on. With no
 * audio there is no energy to report.
 */
package com.drabefen.host.engine;

import com.drabefen.nativeapi.interfaces.AudioEnergy;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = AudioEnergy.class, isInAndroidSdk = false)
public class ShadowAudioEnergy {

    static AudioEnergy.AudioEnergyNotify notify;

    @Implementation
    protected void startEnergy(AudioEnergy.AudioEnergyNotify notify) {
        ShadowAudioEnergy.notify = notify;
    }

    @Implementation
    protected void stopEnergy() {
        notify = null;
    }
}
