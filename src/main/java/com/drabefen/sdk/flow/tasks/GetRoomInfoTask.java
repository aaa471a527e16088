/*
 * Looks up a room by id for the GET_ROOM_INFO step and turns the server's JSON reply into either a
 * PreRoomInfo or a user-facing failure. The body is read as raw text and parsed by hand. The
 * roomInfo field is read as a time string when resCode is 20402 and mapped to an object when it is
 * 1. On success the room info goes to flowResultListener, then to the optional RoomInfoListener,
 * then to complete as the task's output.
 */
package com.drabefen.sdk.flow.tasks;

import android.text.TextUtils;

import com.blankj.utilcode.util.TimeUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.drabefen.sdk.FastMeetingSDK;
import com.drabefen.sdk.R;
import com.drabefen.sdk.annotation.FsProcessStep;
import com.drabefen.sdk.flow.FlowListener;
import com.drabefen.sdk.flow.FlowResultListener;
import com.drabefen.sdk.kit.http.BaseObserver;
import com.drabefen.sdk.kit.logger.Log;
import com.drabefen.sdk.kit.workflow.Task;
import com.drabefen.sdk.repository.bean.PreRoomInfo;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.ResponseBody;

public class GetRoomInfoTask extends BaseServerConfigTask {
    private static final String TAG = GetRoomInfoTask.class.getSimpleName();
    private long roomId;
    /**
     * Optional extra receiver of the room info; it may be null and is checked before use.
     */
    private RoomInfoListener listener;

    /**
     * Callback for callers that need the PreRoomInfo directly, in addition to flowResultListener.
     */
    public interface RoomInfoListener{
        void onGetRoomInfo(PreRoomInfo preRoomInfo);
    }

    public GetRoomInfoTask(long roomId,RoomInfoListener listener,FlowListener flowListener,FlowResultListener flowResultListener) {
        super(flowListener,flowResultListener,"getRoomInfo",true);
        this.roomId = roomId;
        this.listener = listener;

    }
    @Override
    public void doWork(Task task) {
        Observable<ResponseBody> observable = getRepository().roomInfo(roomId);
        observable.subscribeOn(Schedulers.newThread()).subscribe(new BaseObserver<ResponseBody>() {
            @Override
            public void onError(Throwable e, int code) {
                Log.error( TAG, "GetRoomInfoTask failed: " + e.getMessage());
                flowListener.onBlockFailed(FsProcessStep.GET_ROOM_INFO,code,e.getMessage());
                failed();
            }

            @Override
            public void onSubscribe(Disposable d) {
                compositeDisposable.add(d);
            }

            @Override
            public void onNext(ResponseBody body) {
                if (body == null) {
                    failed();
                    return;
                }

                String responseString = null;
                // An IOException while reading is only printed. responseString stays null, so the
                // isEmpty check below fails the step.
                try {
                    responseString = body.string();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // A null or empty body ends here with failed() and no onBlockFailed report.
                if (TextUtils.isEmpty(responseString)) {
                    failed();
                    return;
                }
                // The reply is treated as a JSON object and its fields are read directly, not
                // through BaseResponse.
                JsonElement element = JsonParser.parseString(responseString);
                JsonObject jsonObject = element.getAsJsonObject();
                int resCode = jsonObject.get("resCode").getAsInt();
                String resMessage = jsonObject.get("resMessage").getAsString();
                // Code 20401 means the room id does not exist. The message shown comes from the
                // SDK's string resources, not from the server.
                if (resCode == 20401) {
                    String promptMessage = FastMeetingSDK.getInstance().getContext().getResources().getString(R.string.error_room_id_not_exist);
                    flowListener.onBlockFailed(FsProcessStep.GET_ROOM_INFO,resCode,promptMessage);
                    failed();
                } else if (resCode == 20402) {
                    // For 20402, roomInfo is a time string. It is converted to millis by TimeUtils
                    // and back to HH:mm:ss, so a value whose time part is 09:30:00 yields
                    // "09:30:00". The format resource takes the invite label and that time as its
                    // two arguments.
                    String roomInfo = jsonObject.get("roomInfo").getAsString();
                    long millis = TimeUtils.string2Millis(roomInfo);
                    String tip = FastMeetingSDK.getInstance().getContext().getResources().getString(R.string.RESULT_20402_FORMAT);
                    String invite = FastMeetingSDK.getInstance().getContext().getResources().getString(R.string.hst_invite);
                    String time = TimeUtils.millis2String(millis, "HH:mm:ss");
                    flowListener.onBlockFailed(FsProcessStep.GET_ROOM_INFO,resCode,String.format(tip, invite, time));
                    failed();
                } else if (resCode == 1) {
                    // For code 1, roomInfo is mapped straight from its JsonElement into
                    // PreRoomInfo.
                    PreRoomInfo roomInfo = new Gson().fromJson(jsonObject.get("roomInfo"), PreRoomInfo.class);
                    // Logs the mapped object after serializing it back to JSON.
                    android.util.Log.i(TAG, "onNext: roomInfo is " + new Gson().toJson(roomInfo));
                    flowResultListener.onGetRoomInfo(roomInfo);
                    if (listener != null) {
                        listener.onGetRoomInfo(roomInfo);
                    }
                    complete(roomInfo);
                } else {
                    // Any other code is only logged. The step fails without onBlockFailed, so
                    // resMessage is not shown to the user.
                    Log.error(TAG, "GetRoomInfoTask failed code="+resCode + " msg" + resMessage);
                    failed();
                }
            }
        });
    }
}
