/*
 * Stand-in for the native meeting engine's message dispatch (MeetingCoreMessage's native method),
 * which can't be loaded on the JVM: a Robolectric shadow. The stand-in posts its callbacks to the
 * main looper itself, so init has nothing to set up.
 */
package com.drabefen.host.engine;

import com.drabefen.nativeapi.interfaces.MeetingCoreMessage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = MeetingCoreMessage.class, isInAndroidSdk = false)
public class ShadowMeetingCoreMessage {

    @Implementation
    protected void init() {
    }
}
