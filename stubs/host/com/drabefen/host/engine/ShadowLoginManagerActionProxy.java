/*
 * Stand-in for the native login manager's password answer (LoginManagerActionProxy's native
 * method), which can't be loaded on the JVM: a Robolectric shadow that hands the answer to the
 * running join in ShadowLoginManagerConfState.
 */
package com.drabefen.host.engine;

import com.drabefen.nativeapi.interfaces.LoginManagerActionProxy;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = LoginManagerActionProxy.class, isInAndroidSdk = false)
public class ShadowLoginManagerActionProxy {

    @Implementation
    protected void inputPasswordCallback(boolean input) {
        ShadowLoginManagerConfState.passwordAnswered(input);
    }
}
