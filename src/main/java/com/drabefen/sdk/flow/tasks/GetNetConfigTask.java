/*
 * Loads the list of network characteristics from the repository and hands it to flowResultListener
 * as the GET_NET_CONFIG step of a flow. Progress is reported before the request, which runs on a
 * new thread. Its Disposable joins the task's compositeDisposable. Transport errors are logged
 * under TAG, reported through onBlockFailed and end in failed().
 */
package com.drabefen.sdk.flow.tasks;

import com.drabefen.sdk.annotation.FsProcessStep;
import com.drabefen.sdk.flow.FlowListener;
import com.drabefen.sdk.flow.FlowResultListener;
import com.drabefen.sdk.kit.http.BaseObserver;
import com.drabefen.sdk.kit.logger.Log;
import com.drabefen.sdk.kit.workflow.Task;
import com.drabefen.sdk.repository.BaseResponse;
import com.drabefen.sdk.repository.bean.NetCharacteristic;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class GetNetConfigTask extends BaseServerConfigTask {

    private static final String TAG = GetNetConfigTask.class.getSimpleName();

    public GetNetConfigTask(FlowListener listener,FlowResultListener flowResultListener) {
        // Unlike the other tasks in this package, it passes false as the last base-constructor
        // argument.
        super(listener,flowResultListener,"getNetConfig",false);
    }

    @Override
    public void doWork(Task task) {
        flowListener.onProgress(FsProcessStep.GET_NET_CONFIG);
        Observable<BaseResponse<List<NetCharacteristic>>> observable = getRepository().netConfig();

        observable.subscribeOn(Schedulers.newThread()).subscribe(new BaseObserver<BaseResponse<List<NetCharacteristic>>>() {
            @Override
            public void onError(Throwable e, int code) {
                Log.error(TAG, "GetNetConfigTask Failed:" + e.getMessage());
                flowListener.onBlockFailed(FsProcessStep.GET_NET_CONFIG,code,e.getMessage());
                failed();
            }

            @Override
            public void onSubscribe(Disposable d) {
                compositeDisposable.add(d);
            }

            @Override
            public void onNext(BaseResponse<List<NetCharacteristic>> result) {
                if (result == null) {
                    failed();
                    return;
                }
                // Success here is code 0, read through getCode and getMessage, unlike the resCode
                // 1 checks in the other tasks. For example, a reply with code 1 is reported as a
                // block failure.
                if (result.getCode() != 0) {
                    flowListener.onBlockFailed(FsProcessStep.GET_NET_CONFIG,result.getCode(),result.getMessage());
                    failed();
                    return;
                }
                flowResultListener.onGetNetConfig(result.getResult());
                // complete() gets no output value here. The list is delivered through
                // flowResultListener.onGetNetConfig instead.
                complete();
            }
        });

    }

}
