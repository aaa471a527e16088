/*
 * Logs in with a user name and password through PteCloudLogin and reports the outcome to the flow
 * listeners. doWork creates the login object and registers this task as its callback. On success
 * the credentials go to the result listener and the task completes; on failure the error is
 * reported, the session is logged out and the task fails. Every way the task ends goes through
 * release first, so the login object is freed before the base class finishes the task.
 */
package com.drabefen.sdk.flow.tasks;

import com.drabefen.sdk.FastMeetingSDK;
import com.drabefen.sdk.annotation.FsProcessStep;
import com.drabefen.sdk.flow.FlowListener;
import com.drabefen.sdk.flow.FlowResultListener;
import com.drabefen.sdk.flow.PteCloudLogin;
import com.drabefen.sdk.kit.workflow.Task;
import com.drabefen.sdk.utils.LoginUtils;

public class PrivateLoginTask extends BaseServerConfigTask implements PteCloudLogin.OnLoginCallback {

    private String userName;

    private String password;

    private String grantType;

    private PteCloudLogin pteCloudLogin;

    public PrivateLoginTask(FlowListener flowListener, FlowResultListener userInfoCallback,
                            String userName, String password, String grantType) {
        super(flowListener, userInfoCallback, "privateLogin", true);
        this.userName = userName;
        this.password = password;
        this.grantType = grantType;
    }

    @Override
    public void doWork(Task task) {
        pteCloudLogin = new PteCloudLogin();
        pteCloudLogin.setLoginCallback(this);
        pteCloudLogin.login(userName, password);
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
        // The credentials and grant type are forwarded before complete(), so the result listener
        // already has them when the task ends.
        flowResultListener.onPrivateLogin(userName, password, grantType);
        complete();
    }

    @Override
    public void onLoginFailed(int err) {
        flowListener.onBlockFailed(FsProcessStep.PRIVATE_LOGIN, err,
                LoginUtils.getLoginErr(FastMeetingSDK.getInstance().getContext(), err));
        // The static logout runs before failed(), and failed() then releases this task's own login
        // instance.
        PteCloudLogin.logout();
        failed();
    }

    @Override
    public void onNeedUpdate(boolean forced, String newVersion, String[] targets) {
        // An update request ends the task as failed without calling onBlockFailed, so no error
        // code or message reaches the flow listener.
        failed();
    }

    /**
     * The null check and the reset to null make a second call do nothing. This matters because
     * complete, failed and cancel each call it.
     */
    private void release() {
        if (pteCloudLogin != null) {
            pteCloudLogin.release();
            pteCloudLogin = null;
        }
    }
}
