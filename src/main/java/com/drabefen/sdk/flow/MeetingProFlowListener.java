/*
 * Logs every progress step and block failure of the flow, and on failure routes the check-update,
 * login, local-user-info and private-login steps to per-step handlers that receive the application
 * context and the error code.
 */
package com.drabefen.sdk.flow;

import android.content.Context;
import android.util.Log;

import com.drabefen.sdk.annotation.FsProcessStep;

public class MeetingProFlowListener implements FlowListener {

    private static final String TAG = "MeetingProFlowListener";

    private String grantType;
    private Context context;

    /**
     * Uses "password" as the grant type when none is given.
     */
    public MeetingProFlowListener(Context context) {
        this(context, "password");
    }

    public MeetingProFlowListener(Context context, String grantType) {
        // Keeps the application context rather than the caller's, so the listener does not hold a
        // short-lived Activity alive.
        this.context = context.getApplicationContext();
        this.grantType = grantType;
    }

    @Override
    public void onProgress(FsProcessStep progressStep) {
        Log.d(TAG, "onProgress: " + progressStep);
    }

    @Override
    public void onBlockFailed(FsProcessStep blockProgressStep, int errCode, String msg) {
        Log.d(TAG, "onBlockFailed: " + blockProgressStep + " code=" + errCode + " msg=" + msg);
        // Without a context the failure is logged but not dispatched.
        if (context == null) {
            return;
        }
        // Steps other than the four below fall through the switch and are only logged.
        switch (blockProgressStep) {
            // 检查更新错误
            case CHECK_UPDATE:
                onCheckUpdateFailed(context, errCode);
                break;
            // 登录错误
            case LOGIN:
                onLoginFailed(context, errCode);
                break;
            // 获取用户信息错误
            case GET_LOCAL_USER_INFO:
                onGetUserInfoFailed(context, errCode);
                break;
            // 私有云登录错误
            case PRIVATE_LOGIN:
                onPrivateLoginFailed(context, errCode);
                break;
        }
    }

    /**
     * 检查版本更新失败
     */
    private void onCheckUpdateFailed(Context context, int errCode) {

    }

    /**
     * 私有云登录失败
     */
    private void onPrivateLoginFailed(Context context, int errCode) {

    }

    private void onGetUserInfoFailed(Context context, int errCode) {

    }

    private void onLoginFailed(Context context, int errCode) {

    }
}
