/*
 * Fetches the user's room list as the GET_ROOM step and passes the first room to a MyRoomCallback.
 * Unlike the other tasks here, the request runs on the io scheduler and results are observed on
 * the Android main thread. So onError and onNext, and with them the flow listeners and the
 * callback, run on the UI thread.
 */
package com.drabefen.sdk.flow.tasks;

import com.drabefen.sdk.annotation.FsProcessStep;
import com.drabefen.sdk.callback.MyRoomCallback;
import com.drabefen.sdk.flow.FlowListener;
import com.drabefen.sdk.flow.FlowResultListener;
import com.drabefen.sdk.kit.http.BaseObserver;
import com.drabefen.sdk.kit.workflow.Task;
import com.drabefen.sdk.repository.BaseResponse;
import com.drabefen.sdk.repository.bean.RoomInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class GetRoomTask extends BaseServerConfigTask {

    /**
     * Receives only the first room of a non-empty list.
     */
    private MyRoomCallback roomCallback;

    public GetRoomTask(FlowListener listener,FlowResultListener flowResultListener,MyRoomCallback callback) {
        super(listener,flowResultListener,"getRoom",true);
        roomCallback = callback;
    }

    @Override
    public void doWork(Task task) {
        flowListener.onProgress(FsProcessStep.GET_ROOM);
        Observable<BaseResponse<ArrayList<RoomInfo>>> observable = getRepository().getRoomInfo();

        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<ArrayList<RoomInfo>>>() {
                    @Override
                    public void onError(Throwable e, int code) {
                        flowListener.onBlockFailed(FsProcessStep.GET_ROOM,code,e.getMessage());
                        failed();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(BaseResponse<ArrayList<RoomInfo>> result) {
                        if (result == null) {
                            failed();
                            return;
                        }
                        // resCode 1 is success. Anything else is reported with resMessage and
                        // fails the step.
                        if (result.getResCode() != 1) {
                            flowListener.onBlockFailed(FsProcessStep.GET_ROOM,result.getResCode(),result.getResMessage());
                            failed();
                            return;
                        }
                        ArrayList<RoomInfo> roomInfoList = result.getRoomList();
                        // An empty list skips the callback but still completes the step.
                        if (roomInfoList.size() > 0) {
                            roomCallback.onSuccess(roomInfoList.get(0));
                        }
                        // The output given to complete is getResult(), not the room list read
                        // above.
                        complete(result.getResult());
                    }
                });
    }
}
