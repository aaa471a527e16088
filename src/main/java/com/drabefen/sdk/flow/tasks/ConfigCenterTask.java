/*
 * Runs the config-center step of a startup flow as a workflow task. If the constructor got an
 * empty host, doWork selects the current default server through ServerManager and completes at
 * once. Otherwise it asks EntranceConfigModel for the entrance config and finishes from that
 * callback. A reply hands its route list on as the task result, and a failure reports a blocking
 * error.
 */
package com.drabefen.sdk.flow.tasks;

import android.text.TextUtils;
import android.util.Log;

import com.drabefen.nativeapi.interfaces.EntranceConfigNotify;
import com.drabefen.sdk.FastMeetingSDK;
import com.drabefen.sdk.annotation.FsProcessStep;
import com.drabefen.sdk.flow.FlowListener;
import com.drabefen.sdk.flow.FlowResultListener;
import com.drabefen.sdk.kit.workflow.Task;
import com.drabefen.sdk.server.EntranceConfigModel;
import com.drabefen.sdk.server.ServerManager;
import com.drabefen.sdk.utils.ErrorUtil;

public class ConfigCenterTask extends BaseServerConfigTask implements Task.Worker, Task.OnCancelListener {

    private String host;
    private String port;
    private boolean isFmServer;

    public ConfigCenterTask(String host, String port, FlowListener flowListener, FlowResultListener flowResultListener) {
        super(flowListener, flowResultListener, "configCenter", true);
        this.host = host;
        this.port = port;
        // An empty or null host chooses the default-server path in doWork.
        isFmServer = TextUtils.isEmpty(host);
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void doWork(final Task task) {
        flowListener.onProgress(FsProcessStep.CONFIG_CENTER);
        if (isFmServer) {
            ServerManager.getInstance().setCurDefaultFmServer();
            complete();
        } else {
            EntranceConfigModel.getInstance().requestEntranceConfig(new EntranceConfigNotify() {

                @Override
                public void onEntranceConfigRep(String fmServer, String groupmgrServer, String strRoutes) {
                    // The result listener gets the raw reply before the route string is split, so
                    // it sees all three values even if the split below throws.
                    flowResultListener.onEntranceConfigRep(fmServer, groupmgrServer, strRoutes);
                    // Routes arrive as one semicolon-separated string, for example "a;b" becomes
                    // {"a", "b"}, and that array is the completion output; strRoutes must be
                    // non-null here.
                    String[] urlArr = strRoutes.split(";");
                    task.complete(urlArr);

                }

                @Override
                public void onEntranceConfigFailed(int result) {
                    Log.i("ConfigCenter", "onEntranceConfigFailed result: " + result);
                    // The numeric code is turned into a localized message through ErrorUtil before
                    // the flow is told the step is blocked, and only then is the task marked
                    // failed.
                    flowListener.onBlockFailed(FsProcessStep.CONFIG_CENTER, result, ErrorUtil.getErrorSting(FastMeetingSDK.getInstance().getContext(), result));
                    task.failed();
                }
            });
        }
    }

}
