/*
 * Singleton that passes online-state callback registration on to PaasOnlineManager's
 * addOnlineUserStateNotify and removeOnlineUserStateNotify; it keeps no state of its own.
 */
package com.drabefen.sdk.model;

import com.drabefen.sdk.callback.OnlineStateCallback;
import com.drabefen.sdk.online.PaasOnlineManager;

/**
 * 对外在线状态回调的注册，回调由 PaasOnlineManager 分发
 */
public class OnlineStateCallbackImp {

    private static final OnlineStateCallbackImp INSTANCE = new OnlineStateCallbackImp();

    public static OnlineStateCallbackImp getInstance() {
        return INSTANCE;
    }

    private OnlineStateCallbackImp() {
    }

    public void addOnlineStateCallback(OnlineStateCallback callback) {
        // The callback is passed on unchanged; PaasOnlineManager decides how duplicates and null
        // are handled.
        PaasOnlineManager.getInstance().addOnlineUserStateNotify(callback);
    }

    public void removeOnlineStateCallback(OnlineStateCallback callback) {
        PaasOnlineManager.getInstance().removeOnlineUserStateNotify(callback);
    }
}
