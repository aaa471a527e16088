/*
 * Changes the logged-in user's device name on the server. updateUserInfo fetches the entrance
 * config asynchronously and splits its ';'-separated config-center domains. It then runs a
 * two-task procedure: an address lookup followed by the user-info update with the new name.
 * Success comes from the procedure's completion. Failures reach the caller only through the shared
 * flowListener's onBlockFailed, which reads the callback field that updateUserInfo sets.
 */
package com.drabefen.sdk.flow.premeeting;

import android.util.Log;

import com.drabefen.nativeapi.interfaces.EntranceConfigNotify;
import com.drabefen.sdk.FastMeetingSDK;
import com.drabefen.sdk.PlatformConfig;
import com.drabefen.sdk.annotation.FsProcessStep;
import com.drabefen.sdk.callback.UpdateDeviceNameCallback;
import com.drabefen.sdk.flow.FlowListener;
import com.drabefen.sdk.flow.FlowResultListener;
import com.drabefen.sdk.flow.MeetingProFlowResultListener;
import com.drabefen.sdk.flow.tasks.GetAddressTask;
import com.drabefen.sdk.flow.tasks.UpdateUserInfoTask;
import com.drabefen.sdk.kit.workflow.OnProcedureListener;
import com.drabefen.sdk.kit.workflow.Procedure;
import com.drabefen.sdk.kit.workflow.Task;
import com.drabefen.sdk.server.EntranceConfigModel;
import com.drabefen.sdk.utils.ErrorUtil;

import java.util.HashMap;
import java.util.Map;

public class UpdateUserInfoFlow {

    /**
     * Set by updateUserInfo before the request starts. flowListener dereferences it on every block
     * failure.
     */
    private UpdateDeviceNameCallback callback;

    /**
     * Built when the flow is constructed, so the SDK context must already be available at that
     * point.
     */
    private FlowResultListener resultListener = new MeetingProFlowResultListener(
            FastMeetingSDK.getInstance().getContext());
    /**
     * Progress is ignored. Block failures become the caller's onFailed, with the reported code and
     * message.
     */
    private FlowListener flowListener = new FlowListener() {
        @Override
        public void onProgress(FsProcessStep step) {

        }

        @Override
        public void onBlockFailed(FsProcessStep step, int errorCode, String msg) {
            callback.onFailed(errorCode, msg);
        }
    };

    public void updateUserInfo(String deviceName, UpdateDeviceNameCallback callback) {
        // When the user is not logged in, the method returns without calling the callback at all.
        if (!PlatformConfig.getInstance().isLoginStatus()) {
            return;
        }

        this.callback = callback;

        EntranceConfigModel.getInstance().requestEntranceConfig(new EntranceConfigNotify() {
            @Override
            public void onEntranceConfigFailed(int errorCode) {
                // Routed through flowListener so that config failures and task failures reach the
                // caller the same way.
                flowListener.onBlockFailed(FsProcessStep.CONFIG_CENTER, errorCode,
                        ErrorUtil.getErrorSting(FastMeetingSDK.getInstance().getContext(), errorCode));
                Log.i("ConfigCenter", "onEntranceConfigFailed result: " + errorCode);
            }

            @Override
            public void onEntranceConfigRep(String platformType, String serverVersion, String jsonString) {
                // For example, "x;y" becomes two config-center domains, which are passed as the
                // procedure's start parameter.
                final String[] configDomains = jsonString.split(";");

                // Only exactly "public" selects the public method. Both methods build identical
                // procedures.
                if ("public".equals(platformType)) {
                    updatePublicUserInfo(deviceName, configDomains, callback);

                } else {
                    updatePrivateUserInfo(deviceName, configDomains, callback);
                }
            }
        });
    }

    /**
     * The update is chained after the address lookup, and the domains are supplied under
     * "configCenter".
     */
    private Procedure updatePrivateUserInfo(String nickname, String[] configDomains, UpdateDeviceNameCallback callback) {
        final Procedure procedure = new Procedure();
        GetAddressTask getAddressTask = new GetAddressTask(flowListener, resultListener);
        UpdateUserInfoTask updateUserInfoTask = new UpdateUserInfoTask(
                flowListener, resultListener, nickname);

        procedure.addTask(getAddressTask);
        procedure.addTask(getAddressTask, updateUserInfoTask);

        Map<String, Object> initParams = new HashMap<>();
        initParams.put("configCenter", configDomains);

        procedure.start(new OnProcedureListener() {
            @Override
            public void onCompleted() {
                callback.onSuccess();
            }

            // Procedure failure is not reported here. The caller hears of it only if a task called
            // onBlockFailed.
            @Override
            public void onFailed(Task failedTask) {
            }
        }, initParams);
        return procedure;
    }

    /**
     * Same task chain and start parameters as updatePrivateUserInfo.
     */
    private Procedure updatePublicUserInfo(String nickname, String[] configDomains, UpdateDeviceNameCallback callback) {
        final Procedure procedure = new Procedure();
        GetAddressTask getAddressTask = new GetAddressTask(flowListener, resultListener);
        UpdateUserInfoTask updateUserInfoTask = new UpdateUserInfoTask(
                flowListener, resultListener, nickname);

        procedure.addTask(getAddressTask);
        procedure.addTask(getAddressTask, updateUserInfoTask);
        Map<String, Object> initParams = new HashMap<>();
        initParams.put("configCenter", configDomains);
        procedure.start(new OnProcedureListener() {
            @Override
            public void onCompleted() {
                callback.onSuccess();
            }

            @Override
            public void onFailed(Task failedTask) {

            }
        }, initParams);
        return procedure;
    }
}
