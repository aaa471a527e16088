/*
 * Asks for page 0 with a page size of 100 and reports the result on the main thread. A generation
 * counter ties each response to its request. The result is posted to the main handler and dropped
 * there if a newer request or a release has happened since.
 */
package com.drabefen.fastmeetingcloud.model.roomlistload;

import android.os.Handler;
import android.os.Looper;

import com.drabefen.fastmeetingcloud.domain.MeetingRoomInfo;
import com.drabefen.fastmeetingcloud.domain.RoomListJson;
import com.drabefen.fastmeetingcloud.okhttp.HttpCallback;
import com.drabefen.fastmeetingcloud.okhttp.HttpRequest;
import com.google.gson.Gson;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 私有云会议室列表的加载，结果在主线程回调。释放后不再回调之前的请求结果。
 */
public class PrivateRoomListLoad {

    /**
     * 会议室列表为空
     */
    public static final int ROOM_LIST_EMPTY = -10002;

    private static final int PAGE_SIZE = 100;

    public interface OnRoomListCallback {
        void onRoomList(List<MeetingRoomInfo> roomInfos);

        void onRoomListFail(int errorCode);
    }

    public interface OnReleaseCallback {
        void onReleased();
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 每次请求和释放都换一代，旧请求的结果因代数不同而被丢弃
     */
    private int generation = 0;

    public void requestRoomList(OnRoomListCallback callback) {
        // Example: a request takes generation 1 and release raises it to 2. When the answer
        // arrives, the check 1 == 2 fails, so the callback never runs.
        final int requestGeneration = ++generation;
        new HttpRequest().getRoomList(0, PAGE_SIZE, null, new HttpCallback() {
            @Override
            public void success(Call call, Response response) throws Exception {
                // Runs on the network thread. A read or parse exception propagates to
                // HttpRequest.send, which reports fail(call, -1), and that ends in
                // onRoomListFail(-1).
                RoomListJson json = new Gson().fromJson(response.body().string(), RoomListJson.class);
                List<MeetingRoomInfo> rooms = json == null ? null : json.getRoomList();
                post(requestGeneration, () -> {
                    // An empty or missing list is reported as a failure with ROOM_LIST_EMPTY, not
                    // as an empty success.
                    if (rooms == null || rooms.isEmpty()) {
                        callback.onRoomListFail(ROOM_LIST_EMPTY);
                    } else {
                        callback.onRoomList(rooms);
                    }
                });
            }

            @Override
            public void fail(Call call, int code) {
                post(requestGeneration, () -> callback.onRoomListFail(code));
            }
        });
    }

    public void release(OnReleaseCallback callback) {
        generation++;
        if (callback != null) {
            callback.onReleased();
        }
    }

    private void post(int requestGeneration, Runnable runnable) {
        mainHandler.post(() -> {
            if (requestGeneration == generation) {
                runnable.run();
            }
        });
    }
}
