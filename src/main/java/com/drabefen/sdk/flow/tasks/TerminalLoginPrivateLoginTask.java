/*
 * Runs the same PteCloudLogin sign-in as the password login task, but takes the name and password
 * from a CurrentUserInfo found among the task's input parameters instead of from constructor
 * arguments. The display name is used as the login name. Success only completes the task. Failure
 * reports the error, logs out and fails. Each way the task ends releases the login object first.
 */
package com.drabefen.sdk.flow.tasks;

import com.drabefen.sdk.FastMeetingSDK;
import com.drabefen.sdk.annotation.FsProcessStep;
import com.drabefen.sdk.flow.FlowListener;
import com.drabefen.sdk.flow.FlowResultListener;
import com.drabefen.sdk.flow.PteCloudLogin;
import com.drabefen.sdk.kit.workflow.Task;
import com.drabefen.sdk.repository.bean.CurrentUserInfo;
import com.drabefen.sdk.utils.LoginUtils;

public class TerminalLoginPrivateLoginTask extends BaseServerConfigTask implements PteCloudLogin.OnLoginCallback {

    private PteCloudLogin pteCloudLogin;

    public TerminalLoginPrivateLoginTask(FlowListener flowListener, FlowResultListener userInfoCallback, String organizationCode) {
        super(flowListener, userInfoCallback, "privateLogin", true);
    }

    @Override
    public void doWork(Task task) {
        CurrentUserInfo userInfo = null;
        // Scans the input values in the map's iteration order and stops at the first
        // CurrentUserInfo. If several are present, that order decides which one is used.
        for (String key : inputParam.keySet()) {
            Object object = inputParam.get(key);
            if (object instanceof CurrentUserInfo) {
                userInfo = (CurrentUserInfo) object;
                break;
            }
        }

        if (userInfo != null) {
            pteCloudLogin = new PteCloudLogin();
            pteCloudLogin.setLoginCallback(this);
            pteCloudLogin.login(userInfo.getDisplayName(), userInfo.getPassword());
        } else {
            // With no user info, the failure path runs with code -1 before any login object
            // exists, so release finds the field null and skips it.
            onLoginFailed(-1);
        }
    }

    @Override
    public void complete() {
        release();
        super.complete();
    }

    @Override
    public void failed() {
        release();
        super.failed();
    }

    @Override
    public void cancel() {
        release();
        super.cancel();
    }

    @Override
    public void onLoginSuccess() {
        // Unlike the password login task, nothing is handed to the result listener here; the task
        // just completes.
        complete();
    }

    @Override
    public void onLoginFailed(int err) {
        flowListener.onBlockFailed(FsProcessStep.PRIVATE_LOGIN, err,
                LoginUtils.getLoginErr(FastMeetingSDK.getInstance().getContext(), err));
        PteCloudLogin.logout();
        failed();
    }

    @Override
    public void onNeedUpdate(boolean forced, String newVersion, String[] targets) {
        failed();
    }

    private void release() {
        if (pteCloudLogin != null) {
            pteCloudLogin.release();
            pteCloudLogin = null;
        }
    }
}
