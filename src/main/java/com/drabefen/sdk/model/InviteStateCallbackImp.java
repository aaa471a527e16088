/*
 * Singleton that passes the adding and removing of invite callbacks on to the PaasOnlineManager
 * singleton; it keeps no state of its own.
 */
package com.drabefen.sdk.model;

import com.drabefen.sdk.callback.InviteStateCallback;
import com.drabefen.sdk.online.PaasOnlineManager;

/**
 * 对外邀请回调的注册，回调由 PaasOnlineManager 分发
 */
public class InviteStateCallbackImp {

    private static final InviteStateCallbackImp INSTANCE = new InviteStateCallbackImp();

    public static InviteStateCallbackImp getInstance() {
        return INSTANCE;
    }

    private InviteStateCallbackImp() {
    }

    public void addInviteStateCallback(InviteStateCallback callback) {
        // The callback is passed on unchanged; PaasOnlineManager decides how duplicates and null
        // are handled.
        PaasOnlineManager.getInstance().addInviteStateCallback(callback);
    }

    public void removeInviteStateCallback(InviteStateCallback callback) {
        PaasOnlineManager.getInstance().removeInviteStateCallback(callback);
    }
}
