/*
 * Switches the SDK to a meeting server the user gives, or back to the default server when no
 * domain is given. setServer validates the domain and port and records the server as manual. It
 * then runs a two-step procedure, a config-center task followed by an address task. An inner
 * result listener captures the platform type and server version from the entrance-config reply,
 * and registers the server with those values once addresses arrive. On completion any logged-in
 * session is logged out, and the caller receives the captured type and version.
 */
package com.drabefen.sdk.flow.premeeting;

import android.content.Context;
import android.text.TextUtils;

import com.drabefen.sdk.FastMeetingSDK;
import com.drabefen.sdk.PlatformConfig;
import com.drabefen.sdk.callback.SetServerCallback;
import com.drabefen.sdk.configcenter.ConfigChannelModel;
import com.drabefen.sdk.configcenter.ConfigModel;
import com.drabefen.sdk.flow.FlowListener;
import com.drabefen.sdk.flow.FlowResultListener;
import com.drabefen.sdk.flow.MeetingProFlowListener;
import com.drabefen.sdk.flow.MeetingProFlowResultListener;
import com.drabefen.sdk.flow.tasks.ConfigCenterTask;
import com.drabefen.sdk.flow.tasks.GetAddressTask;
import com.drabefen.sdk.kit.workflow.OnProcedureListener;
import com.drabefen.sdk.kit.workflow.Procedure;
import com.drabefen.sdk.kit.workflow.Task;
import com.drabefen.sdk.repository.bean.ServerAddress;
import com.drabefen.sdk.server.ServerManager;

import java.util.List;

public class SetServerFlow {
    private FlowListener flowListener;
    /**
     * Replaced on each setServer call so it carries that call's host and port. The completion
     * handler casts it back to MyFlowResultListener to read the captured type and version.
     */
    private FlowResultListener flowResultListener;
    private Context context;

    public SetServerFlow(Context context) {
        this.context = context;
        this.flowListener = new MeetingProFlowListener(context);
    }

    /**
     * Returns the started Procedure. It returns null when the call ends synchronously (default
     * server restored, or input rejected), and in that case the callback has already been invoked.
     */
    public Procedure setServer(String domain, String port, SetServerCallback callback) {
        if (TextUtils.isEmpty(domain)) {
            // An empty or null domain means restore the default server. Success is then reported
            // with the cached server type, which saveDefaultServer has just set to "public", and a
            // null version.
            saveDefaultServer();
            callback.onSuccess(PlatformConfig.getInstance().getFastMeetingCache().getServerType(), null);
            return null;

        } else {
            domain = domain.trim();
            // Trimmed first so leading or trailing spaces don't fail the dot checks in
            // isServerAddress.
            if (!isServerAddress(domain)) {
                callback.onFailed(1, "服务器格式错误");
                return null;

            } else {
                int p;
                try {
                    // A null or non-numeric port throws and falls back to 1089. For example, "abc"
                    // becomes 1089 and passes the range check, while "70000" parses but is
                    // rejected below.
                    p = Integer.parseInt(port);
                } catch (Exception e) {
                    // 默认值1089
                    p = 1089;
                    e.printStackTrace();
                }

                if (p < 0 || p > 65535) {
                    callback.onFailed(1, "端口超出范围错误");
                    return null;
                } else {
                    // Built before the tasks because both tasks report into it, and the completion
                    // handler reads from it.
                    flowResultListener = new MyFlowResultListener(context, domain, port);

                    // 设置自定义服务器
                    ServerManager.getInstance().setManualServer(domain, "" + port);

                    Procedure procedure = new Procedure();
                    ConfigCenterTask configCenterTask = new ConfigCenterTask(domain, port, flowListener, flowResultListener);
                    GetAddressTask getAddressTask = new GetAddressTask(flowListener, flowResultListener);

                    procedure.addTask(configCenterTask);
                    // getAddressTask is chained after configCenterTask, so the address step starts
                    // only after the config-center step.
                    procedure.addTask(configCenterTask, getAddressTask);

                    procedure.start(new OnProcedureListener() {
                        @Override
                        public void onCompleted() {
                            // Switching servers ends any current login session before success is
                            // reported.
                            if (PlatformConfig.getInstance().isLoginStatus()) {
                                FastMeetingSDK.getInstance().logout();
                            }
                            callback.onSuccess(((MyFlowResultListener) flowResultListener).getPlatformType(),
                                    ((MyFlowResultListener) flowResultListener).getServerVersion());
                        }

                        @Override
                        public void onFailed(Task failedTask) {
                            // The error code is always -1 here, and the failed task's name is used
                            // as the message.
                            callback.onFailed(-1, failedTask.getName());
                        }
                    });

                    return procedure;
                }
            }
        }
    }

    /**
     * 恢复默认服务器
     */
    private void saveDefaultServer() {
        // Marks the type as public, switches to the default server, refreshes the feature version,
        // then clears the cached config-center channels.
        PlatformConfig.getInstance().getFastMeetingCache().setServerType("public");
        //切换至默认服务器
        ServerManager.getInstance().setCurDefaultFmServer();
        // 刷新功能版本
        ConfigModel.getInstance().freshFeatureVersion();
        // clear all configCenter cache
        ConfigChannelModel.getInstance().clear();
    }


    private static boolean isServerAddress(String text) {
        return !TextUtils.isEmpty(text)
                && !text.startsWith(".")
                && !text.endsWith(".")
                && !text.contains("..")
                && text.contains(".");
    }

    /**
     * Remembers the entrance-config reply so it can be used when the server is registered after
     * addresses are fetched.
     */
    private class MyFlowResultListener extends MeetingProFlowResultListener {

        private String host;
        private String port;

        private String platformType;
        private String serverVersion;

        public MyFlowResultListener(Context context, String domain, String port) {
            super(context);
            this.host = domain;
            this.port = port;
        }

        @Override
        public void onEntranceConfigRep(String platformType, String serverVersion,
                                        String jsonString) {
            super.onEntranceConfigRep(platformType, serverVersion, jsonString);

            this.platformType = platformType;

            this.serverVersion = serverVersion;
        }

        @Override
        public void onGetAddress(List<ServerAddress> addressList, String[] features, String serverCode, boolean compatibleNativeOld) {
            // Registers host and port with the type and version captured in onEntranceConfigRep.
            // If that callback has not fired yet, both values are passed as null.
            super.onGetAddress(addressList, features, serverCode, compatibleNativeOld);

            // 添加服务器
            ServerManager.getInstance().addServer(
                    host,
                    port,
                    platformType,
                    serverVersion,
                    serverCode);
        }

        public String getPlatformType() {
            return platformType;
        }

        public String getServerVersion() {
            return serverVersion;
        }
    }
}
