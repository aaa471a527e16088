/*
 * Stand-in for the native channel configuration (ConfigChannel's native methods), which can't be
 * loaded on the JVM: a Robolectric shadow that answers from the entries a test or the launcher put
 * with Engine.putChannelConfig (none by default).
 */
package com.drabefen.host.engine;

import com.drabefen.nativeapi.interfaces.ConfigChannel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = ConfigChannel.class, isInAndroidSdk = false)
public class ShadowConfigChannel {

    @Implementation
    protected int size() {
        synchronized (Engine.class) {
            return Engine.channelConfig.size();
        }
    }

    @Implementation
    protected boolean isHardwareDecode() {
        synchronized (Engine.class) {
            return "1".equals(Engine.channelConfig.get("hardwareDecode"));
        }
    }
}
