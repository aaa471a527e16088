/*
 * Uploads the app and board version strings to the server as one workflow step. doWork reports
 * progress and subscribes to the repository call on the IO scheduler. The observer then ends the
 * task: any error fails it, and the first emitted response completes it with that response.
 */
package com.drabefen.sdk.flow.tasks;

import com.drabefen.sdk.annotation.FsProcessStep;
import com.drabefen.sdk.flow.FlowListener;
import com.drabefen.sdk.flow.FlowResultListener;
import com.drabefen.sdk.kit.http.BaseObserver;
import com.drabefen.sdk.kit.workflow.Task;
import com.drabefen.sdk.repository.BaseResponse;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class DeviceUploadLogTask extends BaseServerConfigTask {
    private final String appVersion;
    private final String boardVersion;

    public DeviceUploadLogTask(FlowListener flowListener, FlowResultListener flowResultListener, String appVersion, String boardVersion) {
        super(flowListener, flowResultListener, "deviceUploadLogTask", false);
        this.appVersion = appVersion;
        this.boardVersion = boardVersion;
    }

    @Override
    public void doWork(Task task) {
        flowListener.onProgress(FsProcessStep.DEVICE_UPLOAD_LOG);
        getRepository().loadToServer(appVersion, boardVersion).subscribeOn(Schedulers.io()).subscribe(new BaseObserver<BaseResponse<Object>>() {
            @Override
            public void onError(Throwable e, int errorCode) {
                failed();
            }

            @Override
            public void onSubscribe(Disposable d) {
                // The subscription is kept in the inherited compositeDisposable, so clearing that
                // container stops this request.
                compositeDisposable.add(d);
            }

            @Override
            public void onNext(BaseResponse<Object> objectBaseResponse) {
                // The response becomes the task output as it is; its code is not inspected, so a
                // non-zero code still completes the step.
                complete(objectBaseResponse);
            }
        });
    }
}
