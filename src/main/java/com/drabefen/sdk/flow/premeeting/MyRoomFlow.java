/*
 * Fetches the user's room by running an address-resolution task followed by a room task. If the
 * caller supplies the server type, name and list, they are used directly. If any of the three is
 * empty, the entrance config is requested first. The room result reaches the caller through the
 * callback handed to GetRoomTask, while progress and block failures go through flowListener to
 * roomCallback.
 */
package com.drabefen.sdk.flow.premeeting;

import android.text.TextUtils;
import android.util.Log;

import com.drabefen.nativeapi.interfaces.EntranceConfigNotify;
import com.drabefen.sdk.FastMeetingSDK;
import com.drabefen.sdk.annotation.FsProcessStep;
import com.drabefen.sdk.callback.MyRoomCallback;
import com.drabefen.sdk.flow.FlowListener;
import com.drabefen.sdk.flow.FlowResultListener;
import com.drabefen.sdk.flow.MeetingProFlowResultListener;
import com.drabefen.sdk.flow.tasks.GetAddressTask;
import com.drabefen.sdk.flow.tasks.GetRoomTask;
import com.drabefen.sdk.kit.workflow.OnProcedureListener;
import com.drabefen.sdk.kit.workflow.Procedure;
import com.drabefen.sdk.kit.workflow.Task;
import com.drabefen.sdk.server.EntranceConfigModel;
import com.drabefen.sdk.utils.ErrorUtil;

import java.util.HashMap;
import java.util.Map;

public class MyRoomFlow {

    private FlowResultListener resultListener;
    /**
     * Set at the start of each getMyRoom call, and read by flowListener when a task reports.
     */
    private MyRoomCallback roomCallback;

    public MyRoomFlow() {
        resultListener = new MeetingProFlowResultListener(FastMeetingSDK.getInstance().getContext());
    }

    public void getMyRoom(MyRoomCallback callback, String server_type, String server_name, String server_list) {
        this.roomCallback = callback;
        // TextUtils.isEmpty treats null and "" alike, so a single missing value forces a new
        // config request, and the three supplied values are then ignored.
        if (TextUtils.isEmpty(server_type) || TextUtils.isEmpty(server_name) || TextUtils.isEmpty(server_list)) {
            EntranceConfigModel.getInstance().requestEntranceConfig(new EntranceConfigNotify() {

                @Override
                public void onEntranceConfigFailed(int result) {
                    Log.i("ConfigCenter", "onEntranceConfigFailed result: " + result);
                    // On a config failure only onBlockFailed is reported, because MyRoomCallback
                    // is given no separate failure call on this path.
                    flowListener.onBlockFailed(FsProcessStep.CONFIG_CENTER, result, ErrorUtil.getErrorSting(FastMeetingSDK.getInstance().getContext(), result));
                }

                @Override
                public void onEntranceConfigRep(String server_type, String server_name, String server_list) {
                    resultListener.onEntranceConfigRep(server_type, server_name, server_list);
                    String[] configCenterServers = server_list.split(";");
                    if ("public".equals(server_type)) {
                        roomPublicServer(configCenterServers, callback);
                    } else {
                        roomPrivateServer(configCenterServers, callback);
                    }

                }
            });
        } else {
            resultListener.onEntranceConfigRep(server_type, server_name, server_list);
            String[] configCenterServers = server_list.split(";");
            // Only the exact string "public" selects roomPublicServer. Both methods currently
            // build the same two-task chain.
            if ("public".equals(server_type)) {
                roomPublicServer(configCenterServers, callback);
            } else {
                roomPrivateServer(configCenterServers, callback);
            }
        }
    }

    /**
     * The room task runs after address resolution, which uses the "configCenter" servers. The
     * completion and failure hooks are empty, so the outcome reaches the caller only through the
     * callback inside GetRoomTask and through flowListener.
     */
    private void roomPrivateServer(String[] configCenterServers, MyRoomCallback finalCallback) {
        Procedure procedure = new Procedure();

        GetAddressTask getAddressTask = new GetAddressTask(flowListener, resultListener);
        GetRoomTask getRoomListTask = new GetRoomTask(flowListener, resultListener, finalCallback);

        procedure.addTask(getAddressTask);
        procedure.addTask(getAddressTask, getRoomListTask);

        Map<String, Object> params = new HashMap<>();
        params.put("configCenter", configCenterServers);

        procedure.start(new OnProcedureListener() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onFailed(Task reasonTask) {
            }
        }, params);
    }

    private void roomPublicServer(String[] configCenterServers, MyRoomCallback finalCallback) {
        Procedure procedure = new Procedure();

        GetAddressTask getAddressTask = new GetAddressTask(flowListener, resultListener);
        GetRoomTask getRoomTask = new GetRoomTask(flowListener, resultListener, finalCallback);

        procedure.addTask(getAddressTask);
        procedure.addTask(getAddressTask, getRoomTask);

        Map<String, Object> params = new HashMap<>();
        params.put("configCenter", configCenterServers);

        procedure.start(new OnProcedureListener() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onFailed(Task reasonTask) {
            }
        }, params);
    }

    //Flow监听者
    private FlowListener flowListener = new FlowListener() {
        @Override
        public void onProgress(FsProcessStep step) {
            roomCallback.onState(step);
        }

        @Override
        public void onBlockFailed(FsProcessStep step, int errorCode, String errorMsg) {
            roomCallback.onBlockFailed(step, errorCode, errorMsg);
        }
    };
}
