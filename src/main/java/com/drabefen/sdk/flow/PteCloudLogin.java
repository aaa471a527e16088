/*
 * Drives a login through LoginConfState using the login parameters cached in ConfDataContainer,
 * guarded by a one-minute timeout. A login call writes credentials and fixed flags into the cached
 * parameters, persists them, restarts the timeout and starts the server login; the state object
 * then reports back through this class's callback methods, which cancel the timeout and post the
 * outcome to the main thread. The static helpers edit the cached credentials without starting a
 * login.
 */
package com.drabefen.sdk.flow;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.drabefen.nativeapi.interfaces.LoginConfState;

public class PteCloudLogin implements LoginConfState.LoginConfStateCallback {
    private static final String TAG = "PteCloudLogin";
    /**
     * Timeout in milliseconds: 60 * 1000 = 60000, one minute.
     */
    private static final long TIMEOUT = 60 * 1000;
    private LoginConfState mmLoginConfState;
    private LoginParam mmLoginParam;
    private OnLoginCallback mmLoginCallback;

    /**
     * Both handlers run on the main looper, so timeout and result callbacks reach OnLoginCallback
     * on the main thread.
     */
    private volatile Handler timeoutHandler;
    private volatile Handler uiHandler;

    /**
     * Reports failure code 666 when neither success nor session failure cancels it in time.
     */
    private Runnable loginTimeout = new Runnable() {
        @Override
        public void run() {
            if (mmLoginCallback != null) {
                mmLoginCallback.onLoginFailed(666);
            }
        }
    };

    public PteCloudLogin() {
        // Keeps the cached parameter object from construction time; later logins edit this object
        // and write it back.
        mmLoginParam = ConfDataContainer.getInstance().getLoginInfoFromCache();
        mmLoginConfState = new LoginConfState();
        mmLoginConfState.setCallback(this);
        timeoutHandler = new Handler(Looper.getMainLooper());
        uiHandler = new Handler(Looper.getMainLooper());
    }

    public void login(String strLastUserName, String strUserPassword) {
        if (TextUtils.isEmpty(strLastUserName) || TextUtils.isEmpty(strUserPassword)) {
            throw new NullPointerException("用户名/密码不能传空!");
        }
        mmLoginParam.strLastUserName = strLastUserName;
        mmLoginParam.strUserPassword = strUserPassword;
        mmLoginParam.isLoginWithUnRegister = false;
        mmLoginParam.isSaveUserPassword = true;
        mmLoginParam.userLoginType = 1;
        mmLoginParam.isForceLoginPaas = false;
        ConfDataContainer.getInstance().setLoginInfoToCache(mmLoginParam);
        ConfDataContainer.getInstance().saveLoginParamFromCache();
        // Removing before posting keeps a single pending timeout when login is called again.
        timeoutHandler.removeCallbacks(loginTimeout);
        timeoutHandler.postDelayed(loginTimeout, TIMEOUT);
        mmLoginConfState.loginServer();
    }

    /**
     * Retries with the credentials already held, returning false and doing nothing if either is
     * empty.
     */
    public boolean login() {
        if (!TextUtils.isEmpty(mmLoginParam.strLastUserName) && !TextUtils.isEmpty(mmLoginParam.strUserPassword)) {
            android.util.Log.i(TAG, "login()");
            mmLoginParam.isLoginWithUnRegister = false;
            mmLoginParam.isSaveUserPassword = true;
            mmLoginParam.userLoginType = 1;
            mmLoginParam.isForceLoginPaas = false;
            ConfDataContainer.getInstance().setLoginInfoToCache(mmLoginParam);
            ConfDataContainer.getInstance().saveLoginParamFromCache();
            timeoutHandler.removeCallbacks(loginTimeout);
            timeoutHandler.postDelayed(loginTimeout, TIMEOUT);
            mmLoginConfState.loginServer();
            return true;
        }
        return false;
    }

    /**
     * Saves credentials and the same login flags as login(user, password) without starting a login
     * or a timeout.
     */
    public static void saveLoginInfo(String strLastUserName, String strUserPassword) {
        if (TextUtils.isEmpty(strLastUserName) || TextUtils.isEmpty(strUserPassword)) {
            throw new NullPointerException("用户名/密码不能传空!");
        }
        LoginParam loginParam = ConfDataContainer.getInstance().getLoginInfoFromCache();
        loginParam.strLastUserName = strLastUserName;
        loginParam.strUserPassword = strUserPassword;
        loginParam.isLoginWithUnRegister = false;
        loginParam.isSaveUserPassword = true;
        loginParam.userLoginType = 1;
        loginParam.isForceLoginPaas = false;
        ConfDataContainer.getInstance().setLoginInfoToCache(loginParam);
        ConfDataContainer.getInstance().saveLoginParamFromCache();
    }

    /**
     * Clears only name, password and the force-PaaS flag; other cached login fields stay.
     */
    public static void logout() {
        LoginParam loginParam = ConfDataContainer.getInstance().getLoginInfoFromCache();
        loginParam.strLastUserName = null;
        loginParam.strUserPassword = null;
        loginParam.isForceLoginPaas = false;
        ConfDataContainer.getInstance().setLoginInfoToCache(loginParam);
        ConfDataContainer.getInstance().saveLoginParamFromCache();
    }

    public void onSessionCreateFailed() {
        android.util.Log.i(TAG, "OnSessionCreateFailed");
        timeoutHandler.removeCallbacks(loginTimeout);
        if (mmLoginCallback != null) {
            uiHandler.post(()->{
                // Reads the callback again inside the posted task, so a release() between post and
                // run drops the notification.
                OnLoginCallback callback = mmLoginCallback;
                if (callback != null) callback.onLoginFailed(101);
            });
        }
    }

    @Override
    public void onLoginConfStateFailed(int code) {
        // Only -101 is handled; any other failure code cancels nothing, so the caller hears about
        // it as 666 once the timeout expires.
        if (code == -101) {
            onSessionCreateFailed();
        }
    }

    @Override
    public void onLoginConfStateSucceeded() {
        android.util.Log.i(TAG, "onLoginConfStateSucceeded");
        timeoutHandler.removeCallbacks(loginTimeout);
        if (mmLoginCallback != null) {
            uiHandler.post(()->{
                OnLoginCallback callback = mmLoginCallback;
                if (callback != null) callback.onLoginSuccess();
            });
        }
    }

    public PteCloudLogin setLoginCallback(OnLoginCallback loginCallback) {
        mmLoginCallback = loginCallback;
        return this;
    }

    /**
     * The pending timeout is not removed, but it finds no callback and does nothing; login must
     * not be called after release, since the parameters and state object are gone.
     */
    public void release() {
        if (mmLoginParam != null) mmLoginParam = null;
        if (mmLoginCallback != null) mmLoginCallback = null;
        if (mmLoginConfState != null) {
            mmLoginConfState.cancelLogin();
            mmLoginConfState.release();
            mmLoginConfState = null;
        }
    }

    public interface OnLoginCallback {
        void onLoginSuccess();

        void onLoginFailed(int errType);

        void onNeedUpdate(boolean isAutoUpdate, String extendHead, String[] descrsAndUrls);
    }
}
