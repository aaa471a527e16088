/*
 * Joins a meeting from a terminal device by building and running a task procedure. joinMeeting
 * takes the server type and config-center domains from its arguments, or, when both are null, from
 * an asynchronous entrance-config request. It then dispatches to the public or private join path.
 * Each path roots the procedure in either an address lookup (anonymous) or a terminal login
 * (named), then runs local-config, room-info and net-config tasks, and ends by entering the room.
 * The class itself is the tasks' FlowListener and forwards blocking failures to the callback
 * stored by the latest joinMeeting call.
 */
package com.drabefen.sdk.flow.premeeting;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.drabefen.nativeapi.interfaces.EntranceConfigNotify;
import com.drabefen.sdk.annotation.FsProcessStep;
import com.drabefen.sdk.callback.JoinMeetingCallback;
import com.drabefen.sdk.flow.FlowListener;
import com.drabefen.sdk.flow.FlowResultListener;
import com.drabefen.sdk.flow.MeetingProFlowResultListener;
import com.drabefen.sdk.flow.tasks.EnterMeetingRoomTask;
import com.drabefen.sdk.flow.tasks.GetAddressTask;
import com.drabefen.sdk.flow.tasks.GetLocalConfigTask;
import com.drabefen.sdk.flow.tasks.GetNetConfigTask;
import com.drabefen.sdk.flow.tasks.GetRoomInfoTask;
import com.drabefen.sdk.flow.tasks.TerminalLoginTask;
import com.drabefen.sdk.kit.workflow.OnProcedureListener;
import com.drabefen.sdk.kit.workflow.Procedure;
import com.drabefen.sdk.kit.workflow.Task;
import com.drabefen.sdk.open.pojo.InputPassword;
import com.drabefen.sdk.open.pojo.JoinMeetingParam;
import com.drabefen.sdk.repository.bean.PreRoomInfo;
import com.drabefen.sdk.server.EntranceConfigModel;
import com.drabefen.sdk.utils.ErrorUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TerminalJoinMeetingFlow implements FlowListener {
    private static final String TAG = "JoinMeetingFlow";
    /**
     * Used only by the private path, to deliver the final result on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Set at the start of joinMeeting. onBlockFailed reads it, so a block failure that arrives
     * before any join is only logged.
     */
    private JoinMeetingCallback joinMeetingCallback;
    /**
     * One listener shared across calls. It is given the platform names and any entrance-config
     * reply before tasks run.
     */
    private FlowResultListener resultListener;

    private Context context;

    public TerminalJoinMeetingFlow(Context context) {
        this.context = context;
        resultListener = new MeetingProFlowResultListener(context);
    }

    public void joinMeeting(
            JoinMeetingParam param,
            boolean useConfigCenter,
            String type, String userId, String serialNumber,
            Map<String, List<String>> serverPlatformNames,
            String configCenterType, String configCenterDomain,
            JoinMeetingCallback callback) {
        this.joinMeetingCallback = callback;

        resultListener.onGetPlatformName(serverPlatformNames);

        // The entrance config is fetched only when both values are absent. If just one is given,
        // the else branch treats the other as missing: a null type selects the private path, and a
        // null domain gives no domains.
        if (configCenterType == null && configCenterDomain == null) {
            EntranceConfigModel.getInstance().requestEntranceConfig(new EntranceConfigNotify() {
                @Override
                public void onEntranceConfigFailed(int errorCode) {
                    Log.i("ConfigCenter", "onEntranceConfigFailed result: " + errorCode);

                    // A config failure is reported as a CONFIG_CENTER block failure followed by
                    // onFailed. No procedure is started, so onStart is not called.
                    joinMeetingCallback.onBlockFailed(FsProcessStep.CONFIG_CENTER, errorCode,
                            ErrorUtil.getErrorSting(context, errorCode));
                    joinMeetingCallback.onFailed();
                }

                @Override
                public void onEntranceConfigRep(String serverType, String serverVersion, String configCenterDomain) {
                    resultListener.onEntranceConfigRep(serverType, serverVersion, configCenterDomain);

                    // Domains arrive as one ';'-separated string; for example, "x;y" becomes ["x",
                    // "y"].
                    String[] configDomains = configCenterDomain.split(";");
                    // Any type other than exactly "public", including null, takes the private
                    // path.
                    if ("public".equals(serverType)) {
                        joinPublicServer(
                                param.getInviteCode(), param.getUserName(), param.getPassword(), param.getNodeId(), param.isAnonymous(),
                                param.getJoinType(),
                                configDomains,
                                type, userId, serialNumber, callback);

                    } else {
                        joinPrivateServer(
                                param.getInviteCode(), param.getUserName(), param.getPassword(), param.getNodeId(), param.isAnonymous(),
                                param.getJoinType(),
                                configDomains,
                                type, userId, serialNumber, callback);
                    }
                }
            });

        } else {
            // A null domain yields an empty array rather than null, so the anonymous branch still
            // stores an array under "configCenter".
            String[] configDomains = configCenterDomain == null ? new String[0] : configCenterDomain.split(";");
            if ("public".equals(configCenterType)) {
                joinPublicServer(
                        param.getInviteCode(), param.getUserName(), param.getPassword(), param.getNodeId(), param.isAnonymous(),
                        param.getJoinType(),
                        configDomains,
                        type, userId, serialNumber, callback);

            } else {
                joinPrivateServer(
                        param.getInviteCode(), param.getUserName(), param.getPassword(), param.getNodeId(), param.isAnonymous(),
                        param.getJoinType(),
                        configDomains,
                        type, userId, serialNumber, callback);
            }
        }
    }

    /**
     * conferenceId receives the invite code from the join parameters.
     */
    private void joinPublicServer(final long conferenceId, final String userName, final String password, final String nodeId,
                                  final boolean isAnonymous, final int joinType,
                                  String[] configCenterDomain,
                                  String type, String userId, String serialNumber,
                                  JoinMeetingCallback callback) {
        Procedure joinPublicServerProcedure = new Procedure();

        // 没使用配置中心的流程
        TerminalLoginTask terminalLoginTask =
                new TerminalLoginTask(
                        this,
                        resultListener,
                        type, userId, serialNumber);
        GetLocalConfigTask getLocalConfigTask = new GetLocalConfigTask(this, resultListener);
        // Room info reaches the caller's onGetRoomInfo through MyRoomInfoListener.
        GetRoomInfoTask getRoomInfoTask = new GetRoomInfoTask(conferenceId, new MyRoomInfoListener(callback), this, resultListener);
        GetNetConfigTask getNetConfigTask = new GetNetConfigTask(this, resultListener);
        // Enter-room progress states and password prompts go straight to the caller. The nickname
        // given with a password prompt is dropped.
        EnterMeetingRoomTask enterMeetingRoomTask = new EnterMeetingRoomTask(
                conferenceId, userName, password, nodeId, isAnonymous, joinType,
                this, resultListener,
                new EnterMeetingRoomTask.EnterMeetingRoomListener() {
                    @Override
                    public void onState(int state, String msg, Task task) {
                        Log.i(TAG, "进入会议流程 state=：" + state + " msg=" + msg);

                        callback.onState(state, msg);
                    }

                    @Override
                    public void inputRoomPassword(boolean isRetry, String nickname, InputPassword passwordNotify) {
                        callback.onInputPassword(isRetry, passwordNotify);
                    }
                });

        // 构造初始化参数
        Map<String, Object> initParams = new HashMap<>();
        // Anonymous joins skip terminal login: the address lookup becomes the root task, and the
        // config-center domains are handed to the procedure as start parameters. terminalLoginTask
        // is built in both cases but is only added in the named branch.
        if (isAnonymous) {
            // 使用配置中心的流程
            GetAddressTask getAddressTask = new GetAddressTask(this, resultListener);
            joinPublicServerProcedure.addTask(getAddressTask);
            joinPublicServerProcedure.addTask(getAddressTask, getLocalConfigTask);
            joinPublicServerProcedure.addTask(getAddressTask, getRoomInfoTask);
            // Net config waits on room info, not directly on the root task.
            joinPublicServerProcedure.addTask(getRoomInfoTask, getNetConfigTask);

            initParams.put("configCenter", configCenterDomain);

        } else {
            joinPublicServerProcedure.addTask(terminalLoginTask);
            joinPublicServerProcedure.addTask(terminalLoginTask, getLocalConfigTask);
            joinPublicServerProcedure.addTask(terminalLoginTask, getRoomInfoTask);
            joinPublicServerProcedure.addTask(getRoomInfoTask, getNetConfigTask);
        }

        // Entering the room waits for all three setup tasks.
        joinPublicServerProcedure.addTask(new Task[]{getLocalConfigTask, getRoomInfoTask, getNetConfigTask}, enterMeetingRoomTask);

        joinPublicServerProcedure.start(
                new OnProcedureListener() {
                    @Override
                    public void onCompleted() {
                        // The callback runs on whatever thread the procedure reports on, whereas
                        // the private path posts its result to the main thread.
                        callback.onSuccess();
                    }

                    @Override
                    public void onFailed(Task failedTask) {
                        callback.onFailed();
                    }
                }, initParams);

        // Called after start, handing the running procedure to the caller.
        joinMeetingCallback.onStart(joinPublicServerProcedure);
    }

    /**
     * Builds the same tasks and the same anonymous and named branches as joinPublicServer. It
     * differs in the prerequisites for entering the room and in delivering the final result on the
     * main thread.
     */
    private void joinPrivateServer(final long conferenceId, final String userName, final String password, final String nodeId,
                                   final boolean isAnonymous, final int joinType,
                                   String[] configDomain,
                                   String type, String userId, String serialNumber,
                                   JoinMeetingCallback callback) {
        Procedure joinPrivateServerProcedure = new Procedure();

        // 没使用配置中心的流程
        TerminalLoginTask terminalLoginTask = new TerminalLoginTask(
                this, resultListener,
                type, userId, serialNumber);
        GetLocalConfigTask getLocalConfigTask = new GetLocalConfigTask(this, resultListener);
        GetRoomInfoTask getRoomInfoTask = new GetRoomInfoTask(conferenceId, new MyRoomInfoListener(callback), this, resultListener);
        GetNetConfigTask getNetConfigTask = new GetNetConfigTask(this, resultListener);
        EnterMeetingRoomTask enterMeetingRoomTask = new EnterMeetingRoomTask(
                conferenceId, userName, password, nodeId, isAnonymous, joinType,
                this, resultListener,
                new EnterMeetingRoomTask.EnterMeetingRoomListener() {
                    @Override
                    public void onState(int state, String msg, Task task) {
                        Log.i(TAG, "进入会议流程 state=：" + state + " msg=" + msg);

                        callback.onState(state, msg);
                    }

                    @Override
                    public void inputRoomPassword(boolean isRetry, String nickname, InputPassword passwordNotify) {
                        callback.onInputPassword(isRetry, passwordNotify);
                    }
                });

        Map<String, Object> initParam = new HashMap<>();
        if (isAnonymous) {
            // 使用配置中心的流程
            GetAddressTask getAddressTask = new GetAddressTask(this, resultListener);
            joinPrivateServerProcedure.addTask(getAddressTask);
            joinPrivateServerProcedure.addTask(getAddressTask, getLocalConfigTask);
            joinPrivateServerProcedure.addTask(getAddressTask, getRoomInfoTask);
            joinPrivateServerProcedure.addTask(getRoomInfoTask, getNetConfigTask);

            initParam.put("configCenter", configDomain);

        } else {
            // 普通流程的任务
            joinPrivateServerProcedure.addTask(terminalLoginTask);
            joinPrivateServerProcedure.addTask(terminalLoginTask, getLocalConfigTask);
            joinPrivateServerProcedure.addTask(terminalLoginTask, getRoomInfoTask);
            joinPrivateServerProcedure.addTask(getRoomInfoTask, getNetConfigTask);
        }

        // Room info is not listed, but net config already follows it, so room info still finishes
        // before the room is entered.
        joinPrivateServerProcedure.addTask(new Task[]{getLocalConfigTask, getNetConfigTask}, enterMeetingRoomTask);

        joinPrivateServerProcedure.start(
                new OnProcedureListener() {
                    @Override
                    public void onCompleted() {
                        // Posted to the main looper so the caller's success and failure handlers
                        // run on the UI thread.
                        handler.post(() -> callback.onSuccess());
                    }

                    @Override
                    public void onFailed(Task failedTask) {
                        handler.post(() -> callback.onFailed());
                    }
                }, initParam);
        joinMeetingCallback.onStart(joinPrivateServerProcedure);
    }

    @Override
    public void onProgress(FsProcessStep step) {
        Log.i(TAG, "onProgress:" + step);
    }

    /**
     * Receives block failures from every task built here, since each task is given this object as
     * its FlowListener.
     */
    @Override
    public void onBlockFailed(FsProcessStep step, int code, String msg) {
        Log.i(TAG, "onBlockFailed:" + step + " code=" + code + " msg=" + msg);
        if (joinMeetingCallback != null) {
            joinMeetingCallback.onBlockFailed(step, code, msg);
        }
    }

    /**
     * Static, so it holds only the callback and not the enclosing flow. A null callback is
     * ignored.
     */
    private static class MyRoomInfoListener implements GetRoomInfoTask.RoomInfoListener {

        private JoinMeetingCallback callback;

        public MyRoomInfoListener(JoinMeetingCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onGetRoomInfo(PreRoomInfo roomInfo) {
            if (callback != null) {
                callback.onGetRoomInfo(roomInfo);
            }
        }
    }
}
