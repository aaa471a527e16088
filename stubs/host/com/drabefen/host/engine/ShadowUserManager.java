/*
 * Stand-in for the native meeting engine's user list (UserManager's native methods), which can't
 * be loaded on the JVM: a Robolectric shadow that answers from the room kept in Engine, with a new
 * copy of the user on each call as JNI would build one.
 */
package com.drabefen.host.engine;

import com.drabefen.nativeapi.adaptor.RoomUserInfo;
import com.drabefen.nativeapi.interfaces.UserManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = UserManager.class, isInAndroidSdk = false)
public class ShadowUserManager {

    @Implementation
    protected long getLocalUserID() {
        synchronized (Engine.class) {
            return Engine.localUserId;
        }
    }

    @Implementation
    protected RoomUserInfo getLocalUser() {
        synchronized (Engine.class) {
            return Engine.copy(Engine.user(0));
        }
    }

    @Implementation
    protected RoomUserInfo getUser(long userId) {
        synchronized (Engine.class) {
            return userId == 0 ? null : Engine.copy(Engine.user(userId));
        }
    }
}
