/*
 * Stand-in for the native private-cloud login (LoginConfState's native methods), which can't be
 * loaded on the JVM: a Robolectric shadow that checks the cached user name and password against
 * the accounts put in Engine and reports to the object's callback on the main looper.
 */
package com.drabefen.host.engine;

import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.interfaces.LoginConfState;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

@Implements(value = LoginConfState.class, isInAndroidSdk = false)
public class ShadowLoginConfState {

    // 用户名或密码错误
    static final int USER_PASSWORD_ERROR = 8449;

    @RealObject
    private LoginConfState realObject;
    private int attempt;

    @Implementation
    protected void loginServer() {
        synchronized (Engine.class) {
            int current = ++attempt;
            LoginParam param = Engine.loginCache;
            Engine.Account acc = Engine.account(param.strLastUserName);
            boolean ok = acc != null && acc.password.equals(param.strUserPassword);
            if (ok) {
                Engine.localUserId = acc.userId;
            }
            LoginConfState.LoginConfStateCallback callback = ReflectionHelpers.getField(realObject, "callback");
            Engine.post(() -> {
                if (callback == null || current != attempt) {
                    return;
                }
                if (ok) {
                    callback.onLoginConfStateSucceeded();
                } else {
                    callback.onLoginConfStateFailed(USER_PASSWORD_ERROR);
                }
            });
        }
    }

    @Implementation
    protected void cancelLogin() {
        attempt++;
    }

    @Implementation
    protected void release() {
        attempt++;
    }
}
