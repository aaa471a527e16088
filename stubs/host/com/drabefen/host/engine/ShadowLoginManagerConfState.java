/*
 * Stand-in for the native login manager (LoginManagerConfState's native methods), which can't be
 * loaded on the JVM: a Robolectric shadow that keeps the registered callbacks under handles and
 * drops them again on onDestroy(handle).
 */
package com.drabefen.host.engine;

import com.drabefen.nativeapi.interfaces.LoginManagerConfState;
import com.drabefen.nativeapi.interfaces.LoginManagerConfStateNotify;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Implements(value = LoginManagerConfState.class, isInAndroidSdk = false)
public class ShadowLoginManagerConfState {

    private static int nextHandle = 1;
    private static final Map<Integer, LoginManagerConfStateNotify> notifies = new HashMap<>();
    private static final List<Integer> destroyedHandles = new ArrayList<>();

    public static Map<Integer, LoginManagerConfStateNotify> getNotifies() {
        return notifies;
    }

    public static List<Integer> getDestroyedHandles() {
        return destroyedHandles;
    }

    @Resetter
    public static void reset() {
        nextHandle = 1;
        notifies.clear();
        destroyedHandles.clear();
    }

    @Implementation
    protected int setUICallBack(LoginManagerConfStateNotify notify) {
        int handle = nextHandle++;
        notifies.put(handle, notify);
        return handle;
    }

    @Implementation
    protected void onDestroy(int handle) {
        destroyedHandles.add(handle);
        notifies.remove(handle);
    }
}
