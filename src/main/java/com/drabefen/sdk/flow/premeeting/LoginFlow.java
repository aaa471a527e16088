/*
 * Logs a user in by first asking for the entrance config and then running a public or private
 * chain of tasks picked by the returned server type. Both chains resolve addresses from the
 * config-center servers, log in, fetch user info and config, and finish with an OAuth step
 * followed by a PaaS login. loginStateCallback, stored by login, is read at call time by the two
 * listener fields, so every progress report, block failure and conflict goes to the most recent
 * caller. On success, both chains mark the platform as logged in and cache the username and
 * password before calling onSuccess.
 */
package com.drabefen.sdk.flow.premeeting;

import android.util.Log;

import com.drabefen.nativeapi.interfaces.EntranceConfigNotify;
import com.drabefen.sdk.FastMeetingSDK;
import com.drabefen.sdk.PlatformConfig;
import com.drabefen.sdk.annotation.FsProcessStep;
import com.drabefen.sdk.callback.LoginStateCallback;
import com.drabefen.sdk.flow.FlowListener;
import com.drabefen.sdk.flow.FlowResultListener;
import com.drabefen.sdk.flow.MeetingProFlowResultListener;
import com.drabefen.sdk.flow.tasks.GetAddressTask;
import com.drabefen.sdk.flow.tasks.GetLocalConfigTask;
import com.drabefen.sdk.flow.tasks.GetLocalUserInfoTask;
import com.drabefen.sdk.flow.tasks.GetNetConfigTask;
import com.drabefen.sdk.flow.tasks.LoginTask;
import com.drabefen.sdk.flow.tasks.PaasLoginTask;
import com.drabefen.sdk.flow.tasks.PaasOauthTask;
import com.drabefen.sdk.flow.tasks.PrivateLoginTask;
import com.drabefen.sdk.kit.workflow.OnProcedureListener;
import com.drabefen.sdk.kit.workflow.Procedure;
import com.drabefen.sdk.kit.workflow.Task;
import com.drabefen.sdk.model.UserRightModel;
import com.drabefen.sdk.server.EntranceConfigModel;
import com.drabefen.sdk.utils.ErrorUtil;
import com.drabefen.sdk.utils.FastMeetingCache;

import java.util.HashMap;
import java.util.Map;

public class LoginFlow {

    private FlowResultListener resultListener;
    private LoginStateCallback loginStateCallback;

    //回调
    private PaasLoginTask.LoginPaasListener loginPaasListener = isConflict -> {
        loginStateCallback.onConflict(isConflict);
    };

    public LoginFlow() {
        // Field initializers, including flowListener, run before this body, so the listener exists
        // as soon as the object is built. It only becomes useful once login has set
        // loginStateCallback.
        resultListener = new MeetingProFlowResultListener(FastMeetingSDK.getInstance().getContext());
    }

    public void login(String grant_type, String username, String password, LoginStateCallback callback) {
        loginStateCallback = callback;

        EntranceConfigModel.getInstance().requestEntranceConfig(new EntranceConfigNotify() {

            @Override
            public void onEntranceConfigFailed(int result) {
                Log.i("ConfigCenter", "onEntranceConfigFailed result: " + result);
                // The failure goes through flowListener, so it reaches onBlockFailed on the same
                // callback, and then onFailed ends the flow without starting any Procedure.
                flowListener.onBlockFailed(FsProcessStep.CONFIG_CENTER, result, ErrorUtil.getErrorSting(FastMeetingSDK.getInstance().getContext(), result));
                callback.onFailed();
            }

            @Override
            public void onEntranceConfigRep(String server_type, String server_name, String server_list) {
                resultListener.onEntranceConfigRep(server_type, server_name, server_list);
                // For example, "s1;s2" becomes two servers. The array is handed to the task graph
                // under the "configCenter" key.
                String[] configCenterServers = server_list.split(";");
                if ("public".equals(server_type)) {
                    loginPublicServer(grant_type, username, password, configCenterServers, callback);
                } else {
                    loginPrivateServer(grant_type, username, password, configCenterServers, callback);
                }
            }
        });
    }

    /**
     * The chain runs address, then login. Login then feeds both local config and local user info,
     * and user info leads to net config, then OAuth, then PaaS login. Local config has no
     * successor, so nothing waits on it.
     */
    private Procedure loginPublicServer(String grantType, String username, String password, String[] configCenterServers, LoginStateCallback callback) {
        Procedure procedure = new Procedure();

        GetAddressTask getAddressTask = new GetAddressTask(flowListener, resultListener);
        LoginTask loginTask = new LoginTask(flowListener, resultListener, grantType, username, password);
        GetLocalConfigTask getLocalConfigTask = new GetLocalConfigTask(flowListener, resultListener);
        GetLocalUserInfoTask getLocalUserInfoTask = new GetLocalUserInfoTask(flowListener, resultListener);
        GetNetConfigTask getNetConfigTask = new GetNetConfigTask(flowListener, resultListener);
        PaasOauthTask paasOauthTask = new PaasOauthTask(false, flowListener, resultListener);
        PaasLoginTask paasLoginTask = new PaasLoginTask(false, flowListener, resultListener, loginPaasListener);

        procedure.addTask(getAddressTask);
        procedure.addTask(getAddressTask, loginTask);
        procedure.addTask(loginTask, getLocalConfigTask);
        procedure.addTask(loginTask, getLocalUserInfoTask);
        procedure.addTask(getLocalUserInfoTask, getNetConfigTask);
        procedure.addTask(getNetConfigTask, paasOauthTask);
        procedure.addTask(paasOauthTask, paasLoginTask);

        Map<String, Object> params = new HashMap<>();
        params.put("configCenter", configCenterServers);

        LoginStateCallback finalCallback = callback;

        // onStart is given the Procedure before start runs, which is the reverse of the order used
        // in JoinMeetingFlow.
        callback.onStart(procedure);
        procedure.start(new OnProcedureListener() {
            @Override
            public void onCompleted() {
                // Login status is set and credentials are cached only on full completion. A
                // failure in any task leaves both untouched.
                PlatformConfig.getInstance().setLoginStatus(true);
                saveUserNameAndPassword(username, password);
                finalCallback.onSuccess();
            }

            @Override
            public void onFailed(Task reasonTask) {
                finalCallback.onFailed();
            }
        }, params);
        return procedure;
    }


    /**
     * Puts a private login after the general login. The private login feeds local config and net
     * config. OAuth waits on both local user info and net config. On success, this chain also
     * requests meeting rights from the server before marking the platform as logged in.
     */
    private Procedure loginPrivateServer(String grantType, String username, String password, String[] configCenterServers, LoginStateCallback callback) {
        Procedure procedure = new Procedure();

        GetAddressTask getAddressTask = new GetAddressTask(flowListener, resultListener);
        PrivateLoginTask privateLoginTask = new PrivateLoginTask(flowListener, resultListener, username, password, grantType);
        GetLocalConfigTask getLocalConfigTask = new GetLocalConfigTask(flowListener, resultListener);
        GetNetConfigTask getNetConfigTask = new GetNetConfigTask(flowListener, resultListener);
        LoginTask loginTask = new LoginTask(flowListener, resultListener, grantType, username, password);
        GetLocalUserInfoTask getLocalUserInfoTask = new GetLocalUserInfoTask(flowListener, resultListener);
        PaasOauthTask paasOauthTask = new PaasOauthTask(false, flowListener, resultListener);
        PaasLoginTask paasLoginTask = new PaasLoginTask(false, flowListener, resultListener, loginPaasListener);

        procedure.addTask(getAddressTask);
        procedure.addTask(getAddressTask, loginTask);
        procedure.addTask(loginTask, privateLoginTask);
        procedure.addTask(loginTask, getLocalUserInfoTask);
        procedure.addTask(privateLoginTask, getLocalConfigTask);
        procedure.addTask(privateLoginTask, getNetConfigTask);
        procedure.addTask(new Task[]{getLocalUserInfoTask, getNetConfigTask}, paasOauthTask);
        procedure.addTask(paasOauthTask, paasLoginTask);

        Map<String, Object> params = new HashMap<>();
        params.put("configCenter", configCenterServers);

        LoginStateCallback finalCallback = callback;

        callback.onStart(procedure);
        procedure.start(new OnProcedureListener() {
            @Override
            public void onCompleted() {
                UserRightModel.getInstance().getFrontMeetingRightFromServer();
                PlatformConfig.getInstance().setLoginStatus(true);
                saveUserNameAndPassword(username, password);
                finalCallback.onSuccess();
            }

            @Override
            public void onFailed(Task reasonTask) {
                finalCallback.onFailed();
            }
        }, params);
        return procedure;
    }


    /**
     * Writes both values into the shared FastMeetingCache held by PlatformConfig, overwriting
     * whatever was cached before.
     */
    private void saveUserNameAndPassword(String userName, String password) {
        FastMeetingCache fastMeetingCache = PlatformConfig.getInstance().getFastMeetingCache();
        fastMeetingCache.setUserName(userName);
        fastMeetingCache.setPassword(password);
    }

    //Flow监听者
    private FlowListener flowListener = new FlowListener() {
        @Override
        public void onProgress(FsProcessStep step) {
            loginStateCallback.onState(step);
        }

        @Override
        public void onBlockFailed(FsProcessStep step, int errorCode, String errorMsg) {
            loginStateCallback.onBlockFailed(step, errorCode, errorMsg);
        }
    };
}
