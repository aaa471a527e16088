/*
 * Stand-in for the native meeting core's JNI set-up (MeetingCore.initJNI), which can't be loaded on
 * the JVM: a Robolectric shadow; the shadowed class is instrumented, so its System.loadLibrary calls
 * do nothing and initJNI has nothing to bind.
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
}
