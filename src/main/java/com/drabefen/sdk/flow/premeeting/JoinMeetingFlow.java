/*
 * Joins a meeting by building a task graph and running it. joinMeeting stores the caller's
 * callback and then takes one of two routes. The first route skips the entrance config and runs
 * only the net-config and enter-room tasks. The second route requests the entrance config and
 * builds a public or private graph depending on the server type that comes back. Each graph
 * reports its progress through the FlowListener methods here, room info through
 * MyRoomInfoListener, and the final outcome through the callback. The callback stored in the field
 * is also the one later told onStart and onBlockFailed, so it must be set before any task runs.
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
import com.drabefen.sdk.kit.workflow.OnProcedureListener;
import com.drabefen.sdk.kit.workflow.Procedure;
import com.drabefen.sdk.kit.workflow.Task;
import com.drabefen.sdk.open.pojo.InputPassword;
import com.drabefen.sdk.open.pojo.JoinMeetingParam;
import com.drabefen.sdk.repository.bean.PreRoomInfo;
import com.drabefen.sdk.server.EntranceConfigModel;
import com.drabefen.sdk.utils.ErrorUtil;

import java.util.HashMap;
import java.util.Map;

public class JoinMeetingFlow implements FlowListener {

    private static final String TAG = "JoinMeetingFlow";

    /**
     * Bound to the main looper, so runnables posted here reach the callback on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private Context context;
    /**
     * Created once per flow and shared by every task built below. It also receives the
     * entrance-config reply before any graph is built.
     */
    private FlowResultListener resultListener;

    /**
     * Set at the start of each joinMeeting call and read later by onStart and onBlockFailed. A
     * second join on the same instance replaces the first caller's callback.
     */
    private JoinMeetingCallback joinMeetingCallback;


    public JoinMeetingFlow(Context context) {
        this.context = context;
        resultListener = new MeetingProFlowResultListener(context);
    }

    /**
     * When requestConfig is false, no entrance config is requested and joinWithoutConfigCenter
     * runs straight away. Otherwise the graph is built only after the asynchronous config reply
     * arrives.
     */
    public void joinMeeting(JoinMeetingParam param, boolean requestConfig, JoinMeetingCallback joinMeetingCallback) {
        this.joinMeetingCallback = joinMeetingCallback;
        if (!requestConfig) {
            joinWithoutConfigCenter(param, joinMeetingCallback);
            return;
        }

        EntranceConfigModel.getInstance().requestEntranceConfig(new EntranceConfigNotify() {
            @Override
            public void onEntranceConfigFailed(int result) {
                Log.i("ConfigCenter", "onEntranceConfigFailed result: " + result);
                // A config failure ends the flow here, with onBlockFailed followed by onFailed. No
                // Procedure is created, so onStart is never called on this path.
                JoinMeetingFlow.this.joinMeetingCallback.onBlockFailed(FsProcessStep.CONFIG_CENTER, result, ErrorUtil.getErrorSting(context, result));
                JoinMeetingFlow.this.joinMeetingCallback.onFailed();
            }

            @Override
            public void onEntranceConfigRep(String server_type, String server_name, String server_list) {
                resultListener.onEntranceConfigRep(server_type, server_name, server_list);
                // The server list is semicolon-separated. For example, "a;b" becomes {"a", "b"}.
                // Only anonymous joins pass this array on to the procedure.
                String[] configCenterServers = server_list.split(";");
                // Only the exact string "public" picks the public graph. Any other value,
                // including null, takes the private route.
                if ("public".equals(server_type)) {
                    joinPublicServer(param.getInviteCode(), param.getUserName(), param.getPassword(), param.getNodeId(), param.isAnonymous(), param.getJoinType(), configCenterServers, joinMeetingCallback);
                } else {
                    joinPrivateServer(param.getInviteCode(), param.getUserName(), param.getPassword(), param.getNodeId(), param.isAnonymous(), param.getJoinType(), configCenterServers, joinMeetingCallback);
                }
            }
        });
    }

    /**
     * Builds the public-server graph: local config, room info and net config, all feeding into
     * entering the room. The outcome callbacks here are called directly rather than posted to the
     * main-thread handler, so they run on whatever thread the procedure reports from.
     */
    private void joinPublicServer(long inviteCode, String userName, String password, String nodeId,
                                  final boolean isAnonymous, int joinType, String[] configCenterServers, JoinMeetingCallback callback) {
        Procedure procedure = new Procedure();

        GetLocalConfigTask getLocalConfigTask = new GetLocalConfigTask(this, resultListener);
        // Room info found before entry is forwarded to the caller through MyRoomInfoListener.
        GetRoomInfoTask getRoomInfoTask = new GetRoomInfoTask(inviteCode, new MyRoomInfoListener(callback), this, resultListener);
        GetNetConfigTask getNetConfigTask = new GetNetConfigTask(this, resultListener);
        EnterMeetingRoomTask enterMeetingRoomTask = new EnterMeetingRoomTask(inviteCode, userName, password, nodeId, isAnonymous, joinType, this, resultListener,
                new EnterMeetingRoomTask.EnterMeetingRoomListener() {
                    @Override
                    public void onState(int state, String msg, Task task) {
                        Log.i(TAG, "进入会议流程 state=：" + state + " msg=" + msg);
                        callback.onState(state, msg);
                    }

                    @Override
                    public void inputRoomPassword(boolean needVerify, String msg, InputPassword inputPassword) {
                        callback.onInputPassword(needVerify, inputPassword);
                    }
                });

        Map<String, Object> params = new HashMap<>();
        // For an anonymous join, GetAddressTask is placed ahead of the three preparatory tasks and
        // is given the config-center servers under the "configCenter" key. For a named join, the
        // three tasks are added with no predecessor.
        if (isAnonymous) {
            GetAddressTask getAddressTask = new GetAddressTask(this, resultListener);

            procedure.addTask(getAddressTask);
            procedure.addTask(getAddressTask, getLocalConfigTask);
            procedure.addTask(getAddressTask, getRoomInfoTask);
            procedure.addTask(getAddressTask, getNetConfigTask);

            params.put("configCenter", configCenterServers);
        } else {
            procedure.addTask(getLocalConfigTask);
            procedure.addTask(getRoomInfoTask);
            procedure.addTask(getNetConfigTask);
        }
        // Entering the room waits on all three preparatory tasks, so the room is never entered
        // before local config, room info and net config have each run.
        procedure.addTask(new Task[]{getLocalConfigTask, getRoomInfoTask, getNetConfigTask}, enterMeetingRoomTask);

        procedure.start(new OnProcedureListener() {
            @Override
            public void onCompleted() {
                callback.onSuccess();
            }

            @Override
            public void onFailed(Task reasonTask) {
                callback.onFailed();
            }
        }, params);
        // onStart is called after start, so the caller receives a Procedure that is already
        // running.
        joinMeetingCallback.onStart(procedure);
    }

    /**
     * Builds the same graph as joinPublicServer without the room-info task, so the caller gets no
     * onGetRoomInfo on this path. Success and failure are posted to the main-thread handler.
     */
    private void joinPrivateServer(long inviteCode, String userName, String password, String nodeId,
                                   final boolean isAnonymous, int joinType, String[] configCenterServers, JoinMeetingCallback callback) {
        Procedure procedure = new Procedure();

        GetLocalConfigTask getLocalConfigTask = new GetLocalConfigTask(this, resultListener);
        GetNetConfigTask getNetConfigTask = new GetNetConfigTask(this, resultListener);
        EnterMeetingRoomTask enterMeetingRoomTask = new EnterMeetingRoomTask(inviteCode, userName, password, nodeId, isAnonymous, joinType, this, resultListener,
                new EnterMeetingRoomTask.EnterMeetingRoomListener() {
                    @Override
                    public void onState(int state, String msg, Task task) {
                        Log.i(TAG, "进入会议流程 state=：" + state + " msg=" + msg);
                        callback.onState(state, msg);
                    }

                    @Override
                    public void inputRoomPassword(boolean needVerify, String msg, InputPassword inputPassword) {
                        callback.onInputPassword(needVerify, inputPassword);
                    }
                });

        Map<String, Object> params = new HashMap<>();
        if (isAnonymous) {
            GetAddressTask getAddressTask = new GetAddressTask(this, resultListener);

            procedure.addTask(getAddressTask);
            procedure.addTask(getAddressTask, getLocalConfigTask);
            procedure.addTask(getAddressTask, getNetConfigTask);

            params.put("configCenter", configCenterServers);
        } else {
            procedure.addTask(getLocalConfigTask);
            procedure.addTask(getNetConfigTask);
        }
        // Entering the room depends on only two tasks here: local config and net config.
        procedure.addTask(new Task[]{getLocalConfigTask, getNetConfigTask}, enterMeetingRoomTask);

        procedure.start(new OnProcedureListener() {
            @Override
            public void onCompleted() {
                handler.post(callback::onSuccess);
            }

            @Override
            public void onFailed(Task reasonTask) {
                handler.post(callback::onFailed);
            }
        }, params);
        joinMeetingCallback.onStart(procedure);
    }

    /**
     * Builds the minimal graph: net config, then enter room. No params map is passed, so no
     * "configCenter" value reaches the tasks. The password prompt and the outcome are posted to
     * the main thread, while onState is called directly.
     */
    private void joinWithoutConfigCenter(JoinMeetingParam param, JoinMeetingCallback callback) {
        Procedure procedure = new Procedure();

        GetNetConfigTask getNetConfigTask = new GetNetConfigTask(this, resultListener);
        EnterMeetingRoomTask enterMeetingRoomTask = new EnterMeetingRoomTask(param.getInviteCode(), param.getUserName(),
                param.getPassword(), param.getNodeId(), param.isAnonymous(), param.getJoinType(), this, resultListener,
                new EnterMeetingRoomTask.EnterMeetingRoomListener() {
                    @Override
                    public void onState(int state, String msg, Task task) {
                        Log.i(TAG, "进入会议流程 state=：" + state + " msg=" + msg);
                        callback.onState(state, msg);
                    }

                    @Override
                    public void inputRoomPassword(boolean needVerify, String msg, InputPassword inputPassword) {
                        handler.post(() -> {
                            callback.onInputPassword(needVerify, inputPassword);
                        });
                    }
                });

        procedure.addTask(getNetConfigTask);
        procedure.addTask(getNetConfigTask, enterMeetingRoomTask);

        procedure.start(new OnProcedureListener() {
            @Override
            public void onCompleted() {
                handler.post(callback::onSuccess);
            }

            @Override
            public void onFailed(Task reasonTask) {
                handler.post(callback::onFailed);
            }
        });
        joinMeetingCallback.onStart(procedure);
    }

    @Override
    public void onProgress(FsProcessStep step) {
        Log.i(TAG, "onProgress:" + step);
    }

    @Override
    public void onBlockFailed(FsProcessStep step, int errorCode, String errorMsg) {
        Log.i(TAG, "onBlockFailed:" + step + " code=" + errorCode + " msg=" + errorMsg);
        // The null check covers a block failure reported before joinMeeting has stored a callback.
        if (joinMeetingCallback != null) {
            joinMeetingCallback.onBlockFailed(step, errorCode, errorMsg);
        }
    }

    /**
     * This class is static and holds only the callback it is given, so it keeps no reference to
     * the enclosing flow.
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
