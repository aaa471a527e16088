/*
 * Stand-in for the native message dispatcher (MeetingCoreMessage.init), which can't be loaded on
 * the JVM: a Robolectric shadow; messages of the stand-in engine need no native dispatcher.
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
