/*
 * Loads the local configuration from the server as one workflow step. doWork reports progress and
 * subscribes to the repository call on a new thread. An error or a non-zero response code fails
 * the task and reports a blocking failure with that code and message. A code-0 response hands its
 * result to the result listener and completes.
 */
package com.drabefen.sdk.flow.tasks;

import com.drabefen.sdk.annotation.FsProcessStep;
import com.drabefen.sdk.flow.FlowListener;
import com.drabefen.sdk.flow.FlowResultListener;
import com.drabefen.sdk.kit.http.BaseObserver;
import com.drabefen.sdk.kit.logger.Log;
import com.drabefen.sdk.kit.workflow.Task;
import com.drabefen.sdk.repository.BaseResponse;
import com.drabefen.sdk.repository.bean.ConfigLocalDto;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class GetLocalConfigTask extends BaseServerConfigTask{
    private static final String TAG = "GetLocalConfigTask";

    public GetLocalConfigTask(FlowListener flowListener, FlowResultListener flowResultListener) {
        super(flowListener, flowResultListener, "getLocalConfig", false);
    }

    @Override
    public void doWork(Task task) {
        flowListener.onProgress(FsProcessStep.GET_LOCAL_CONFIG);
        getRepository().localConfig().subscribeOn(Schedulers.newThread()).subscribe(new BaseObserver<BaseResponse<ConfigLocalDto>>() {
            @Override
            public void onError(Throwable e, int errorCode) {
                // Transport errors come with a code from BaseObserver, which is passed on as the
                // blocking-failure code.
                Log.error(TAG, "GetLocalConfigTask failed:" + e.getMessage());
                flowListener.onBlockFailed(FsProcessStep.GET_LOCAL_CONFIG, errorCode, e.getMessage());
                failed();
            }

            @Override
            public void onSubscribe(Disposable d) {
                // Kept in the shared container, so clearing it stops this request.
                compositeDisposable.add(d);
            }

            @Override
            public void onNext(BaseResponse<ConfigLocalDto> configLocalDtoBaseResponse) {
                if (configLocalDtoBaseResponse == null) {
                    // A null response fails the task without a blocking-failure report.
                    failed();
                    return;
                }

                if (configLocalDtoBaseResponse.getCode() != 0) {
                    // The task is marked failed first; then the server's code and message are
                    // logged and reported.
                    failed();
                    Log.error(TAG, "GetLocalConfigTask failed:" + configLocalDtoBaseResponse.getMessage());
                    flowListener.onBlockFailed(FsProcessStep.GET_LOCAL_CONFIG,
                            configLocalDtoBaseResponse.getCode(), configLocalDtoBaseResponse.getMessage());
                    return;
                }

                ConfigLocalDto result = configLocalDtoBaseResponse.getResult();
                // The listener gets the config before the task completes.
                flowResultListener.onGetLocalConfig(result);
                Log.verbose("GET_LOCAL_CONFIG", result.toString());
                complete();
            }
        });
    }
}
