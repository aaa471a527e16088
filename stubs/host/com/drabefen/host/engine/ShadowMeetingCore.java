/*
 * Stand-in for the native meeting engine's start-up (MeetingCore's native methods), which can't be
 * loaded on the JVM: a Robolectric shadow. Shadowing the class also has Robolectric instrument it,
 * which turns the System.loadLibrary calls of init into no-ops, so init runs as written.
 */
package com.drabefen.host.engine;

import com.drabefen.nativeapi.interfaces.MeetingCore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = MeetingCore.class, isInAndroidSdk = false)
public class ShadowMeetingCore {

    @Implementation
    protected static void initJNI() {
    }

    @Implementation
    protected static void releaseJNIObject(Object obj) {
    }

    /**
     * The company identifier and database key given to init.
     */
    @Implementation
    protected String[] getIdAndKey() {
        synchronized (Engine.class) {
            return Engine.idAndKey == null ? null : Engine.idAndKey.clone();
        }
    }
}
