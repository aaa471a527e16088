/*
 * Fetches the current user's info from the repository as the GET_LOCAL_USER_INFO step of a flow.
 * doWork reports progress, then subscribes to the request on a new thread. The observer adds its
 * Disposable to the task's compositeDisposable. It then either fails the step or passes the user
 * info to flowResultListener and on to complete.
 */
package com.drabefen.sdk.flow.tasks;

import com.drabefen.sdk.annotation.FsProcessStep;
import com.drabefen.sdk.flow.FlowListener;
import com.drabefen.sdk.flow.FlowResultListener;
import com.drabefen.sdk.kit.http.BaseObserver;
import com.drabefen.sdk.kit.workflow.Task;
import com.drabefen.sdk.repository.BaseResponse;
import com.drabefen.sdk.repository.bean.CurrentUserInfo;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 获取本地登录用户信息
 */
public class GetLocalUserInfoTask extends BaseServerConfigTask {


    public GetLocalUserInfoTask(FlowListener listener, FlowResultListener flowResultListener) {
        super(listener,flowResultListener,"getLocalUserInfo",true);
    }

    @Override
    public void doWork(Task task) {
        flowListener.onProgress(FsProcessStep.GET_LOCAL_USER_INFO);
        Observable<BaseResponse<CurrentUserInfo>> observable = getRepository().getUserInfo();

        // No observeOn is applied, so the callbacks below run on whatever thread the repository
        // observable emits on.
        observable.subscribeOn(Schedulers.newThread()).subscribe(new BaseObserver<BaseResponse<CurrentUserInfo>>() {
            @Override
            public void onError(Throwable e, int code) {
                flowListener.onBlockFailed(FsProcessStep.GET_LOCAL_USER_INFO,code,e.getMessage());
                failed();
            }

            @Override
            public void onSubscribe(Disposable d) {
                // Adds the subscription to the task's compositeDisposable so it can be disposed
                // along with anything else held there.
                compositeDisposable.add(d);
            }

            @Override
            public void onNext(BaseResponse<CurrentUserInfo> result) {
                // A null response fails the step without calling onBlockFailed, so flowListener
                // receives no code or message for it.
                if (result == null) {
                    failed();
                    return;
                }
                // Only resCode 1 counts as success. Any other code, such as 0, is reported with
                // the server's resMessage and fails the step.
                if (result.getResCode() != 1) {
                    flowListener.onBlockFailed(FsProcessStep.GET_LOCAL_USER_INFO,result.getResCode(),result.getResMessage());
                    failed();
                    return;
                }
                // The listener is told first; complete then receives the same user info as the
                // task's output.
                flowResultListener.onGetUserInfo(result.getUserInfo());
                complete(result.getUserInfo());
            }
        });
    }
}
