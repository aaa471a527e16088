/*
 * Logs in to the PaaS online service as the PAAS_LOGIN step and waits for an asynchronous online
 * state rather than a direct reply. doWork registers the task with PaasOnlineManager and builds a
 * PaasOnlineParam from inputParam and the current user. It then starts the login and arms a
 * 60-second Timer. The outcome arrives through OnlineStateListener: onOnline completes, onOffline
 * fails or handles conflict code 36, and the timer fails the step. complete, failed and cancel are
 * overridden so each of them cancels the timer and unregisters the listener before the base
 * handling.
 */
package com.drabefen.sdk.flow.tasks;

import android.text.TextUtils;
import android.util.Log;

import com.drabefen.nativeapi.adaptor.PaasOnlineParam;
import com.drabefen.nativeapi.interfaces.UserManager;
import com.drabefen.sdk.FastMeetingSDK;
import com.drabefen.sdk.PlatformConfig;
import com.drabefen.sdk.R;
import com.drabefen.sdk.annotation.FsProcessStep;
import com.drabefen.sdk.configcenter.ConfigChannelModel;
import com.drabefen.sdk.flow.FlowListener;
import com.drabefen.sdk.flow.FlowResultListener;
import com.drabefen.sdk.kit.workflow.Task;
import com.drabefen.sdk.online.OnlineStateListener;
import com.drabefen.sdk.online.PaasOnlineManager;
import com.drabefen.sdk.repository.bean.CurrentUserInfo;
import com.drabefen.sdk.repository.bean.PaasAuthInfo;
import com.drabefen.sdk.repository.bean.PreRoomInfo;
import com.drabefen.sdk.server.ServerManager;
import com.drabefen.sdk.utils.DeviceUtils;
import com.drabefen.sdk.utils.ErrorUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 登录FSP
 */
public class PaasLoginTask extends BaseServerConfigTask implements OnlineStateListener {

    /**
     * Passed as the second argument of loginPaas.
     */
    private boolean isForceLogin;
    /**
     * Non-null only from the start of a login until the first call to complete, failed or cancel.
     */
    private Timer  paasLoginTimer;
    /**
     * Notified on code 36 with true when the login is cancelled during a meeting, and false
     * otherwise.
     */
    private LoginPaasListener loginPaasListener;

    public interface LoginPaasListener{
        void onLoginPaasConflict(boolean isCancel);
    }

    public PaasLoginTask(boolean isForceLogin,FlowListener listener,FlowResultListener flowResultListener,LoginPaasListener loginPaasListener) {
        super(listener,flowResultListener,"paasLogin",true);
        this.loginPaasListener = loginPaasListener;
        this.isForceLogin = isForceLogin;

    }

    /**
     * When the FSP config is off, the task completes at once. Otherwise it registers for online
     * state, picks the auth info from the inputs, starts the PaaS login with it and waits: onOnline
     * completes, while onOffline or the timer fails.
     */
    @Override
    public void doWork(Task task) {
        if (!ConfigChannelModel.getInstance().getFspConfigState()) {
            complete();
            return;
        }
        // Registering before loginPaas is started means a state change raised by that call reaches
        // this task.
        PaasOnlineManager.getInstance().addOnlineUserStateNotify(this);
        flowListener.onProgress(FsProcessStep.PAAS_LOGIN);
        PaasAuthInfo paasAuthInfo = null;
        PreRoomInfo preRoomInfo = null;
        // Inputs are matched by value type, not by key. If several values share a type, the last
        // one in keySet order wins.
        for (String key : inputParam.keySet()){
            Object value = inputParam.get(key);
            if (value instanceof PaasAuthInfo) {
                paasAuthInfo = (PaasAuthInfo) value;
            } else if (value instanceof PreRoomInfo) {
                preRoomInfo = (PreRoomInfo) value;
            }
        }
        // A missing auth info or an empty token is reported with code -1 and an empty message. The
        // step then completes rather than fails.
        if (paasAuthInfo == null || TextUtils.isEmpty(paasAuthInfo.getToken())) {
            flowListener.onBlockFailed(FsProcessStep.PAAS_LOGIN,-1,"");
            complete();
            return;
        }

        PaasOnlineManager.getInstance().loginPaas(generatePaasParam(paasAuthInfo, preRoomInfo, null), isForceLogin);
        // fail the step if the online state does not arrive within 60 seconds
        paasLoginTimer = new Timer();
        paasLoginTimer.schedule(new PaasLoginTimerTask(this),60000);

    }

    @Override
    public void failed() {
        cancelTimer();
        PaasOnlineManager.getInstance().removeOnlineUserStateNotify(PaasLoginTask.this);
        super.failed();
    }

    @Override
    public void complete() {
        cancelTimer();
        PaasOnlineManager.getInstance().removeOnlineUserStateNotify(PaasLoginTask.this);
        super.complete();
    }

    @Override
    public void cancel() {
        cancelTimer();
        PaasOnlineManager.getInstance().removeOnlineUserStateNotify(PaasLoginTask.this);
        super.cancel();
    }

    @Override
    public void onReconnectStart() {

    }

    @Override
    public void onReconnectSuccess() {

    }

    @Override
    public void onReconnectFail(int code) {

    }

    @Override
    public void onOnline() {
        // Once the task is cancelled, state callbacks that arrive later are ignored.
        if (isCanceled()) {
            return;
        }
        complete();
    }

    @Override
    public void onReadyReconnect() {

    }

    @Override
    public void onStopReconnect() {

    }

    @Override
    public void onOffline(int code) {
        if (isCanceled()) {
            return;
        }
        if (code == 0) {
            // nothing to do for code 0
        } else if (code == 36) {
            //FSP互斥冲突
            Log.e("TAG","onLoginPaasConflict");
            // Inside a meeting the login is cancelled and the listener gets true. Otherwise the
            // listener gets false and forceLogin is called.
            if(PaasOnlineManager.getInstance().isInMeeting()) {
                cancelLogin(code);
            }else {
                loginPaasListener.onLoginPaasConflict(false);
                forceLogin();
            }
        } else {
            // fsp登录失败的错误码
            String errorInfo = ErrorUtil.getErrorSting(FastMeetingSDK.getInstance().getContext(), code);
            // Any code other than 0 and 36, for example 5, is reported with the ErrorUtil text for
            // that code and fails the step.
            flowListener.onBlockFailed(FsProcessStep.PAAS_LOGIN,code,errorInfo);
            failed();
        }
    }

    private void forceLogin() {

    }

    /**
     * Reports the conflict code with an empty message and ends the task through cancel, not
     * failed.
     */
    private void cancelLogin(int code) {
        loginPaasListener.onLoginPaasConflict(true);
        flowListener.onBlockFailed(FsProcessStep.PAAS_LOGIN,code,"");
        cancel();
    }

    /**
     * User id and company id come from the platform's current user when one is set. Otherwise the
     * native local user id is used, with the pre-room info's company id, or 0 when that is null.
     */
    private PaasOnlineParam generatePaasParam(PaasAuthInfo paasAuthInfo, PreRoomInfo preRoomInfo,String passPort) {
        PaasOnlineParam paasParam = new PaasOnlineParam();
        CurrentUserInfo userInfo = PlatformConfig.getInstance().getCurrentUserInfo();
        if (userInfo != null) {
            paasParam.setUserId(Integer.valueOf(userInfo.getUserId()));
            paasParam.setCompanyId(userInfo.getCompanyId());

        } else {
            paasParam.setUserId((int) UserManager.getInstance().getLocalUserID());
            if (preRoomInfo != null) {
                paasParam.setCompanyId(preRoomInfo.getCompanyId());
            } else {
                com.drabefen.sdk.kit.logger.Log.debug("PaasLoginTask", "preRoomInfo is null!!");
                paasParam.setCompanyId(0);
            }
        }
        paasParam.setAppId(paasAuthInfo.getAppId());
        paasParam.setToken(paasAuthInfo.getToken());
        // The mutex terminal is set only when the auth info has an exclusion group, using its
        // Android terminal value.
        if (paasAuthInfo.getExclusionGroup() != null) {
            paasParam.setMutexTerminal(String.valueOf(paasAuthInfo.getExclusionGroup().getTerminalAndroid()));
        }
        paasParam.setDeviceId(DeviceUtils.getDeviceId(FastMeetingSDK.getInstance().getContext()));
        // The server address is looked up under the FSP_ACCESS key.
        paasParam.setServerAddrLink(ServerManager.getInstance().getAddress("FSP_ACCESS"));
        paasParam.setRegisterUser(true);
        return paasParam;
    }

    private void cancelTimer() {
        if (paasLoginTimer != null) {
            paasLoginTimer.cancel();
            paasLoginTimer = null;
        }
    }

    /**
     * Holds the task explicitly. As an inner class it also reaches the same task's flowListener.
     */
    private class PaasLoginTimerTask extends TimerTask {
        private PaasLoginTask paasLoginTask;
        public PaasLoginTimerTask(PaasLoginTask p) {
            paasLoginTask = p;
        }

        @Override
        public void run() {
            String errorMsg =
                    FastMeetingSDK.getInstance().getContext().getResources().getString(R.string.global_connect_timeout);
            flowListener.onBlockFailed(FsProcessStep.PAAS_LOGIN,-1,errorMsg);
            paasLoginTask.failed();
        }
    }
}
