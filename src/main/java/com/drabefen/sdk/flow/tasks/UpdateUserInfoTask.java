/*
 * Sends a new device name together with the current user's name to the server and publishes the
 * returned user info. The request runs on the io scheduler, and its callbacks run on the Android
 * main thread. Network errors and any result code other than 1 are reported to the flow listener
 * and fail the task. Code 1 hands the user info to the result listener and completes the task with
 * the response's result.
 */
package com.drabefen.sdk.flow.tasks;

import com.drabefen.sdk.PlatformConfig;
import com.drabefen.sdk.annotation.FsProcessStep;
import com.drabefen.sdk.flow.FlowListener;
import com.drabefen.sdk.flow.FlowResultListener;
import com.drabefen.sdk.kit.http.BaseObserver;
import com.drabefen.sdk.kit.workflow.Task;
import com.drabefen.sdk.repository.BaseResponse;
import com.drabefen.sdk.repository.bean.CurrentUserInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 更新用户信息（设备名）。
 */
public class UpdateUserInfoTask extends BaseServerConfigTask {

    private String deviceName;

    public UpdateUserInfoTask(FlowListener flowListener, FlowResultListener userInfoCallback, String deviceName) {
        super(flowListener, userInfoCallback, "active", true);
        this.deviceName = deviceName;
    }

    @Override
    public void doWork(Task task) {
        flowListener.onProgress(FsProcessStep.UPDATE_USER_INFO);

        // PlatformConfig must hold a current user before this runs, since the name is read from it
        // with no null check.
        String userName = PlatformConfig.getInstance().getCurrentUserInfo().getUserName();
        getRepository()
                .updateUserInfo(deviceName, userName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<CurrentUserInfo>>() {
                    @Override
                    public void onError(Throwable throwable, int code) {
                        flowListener.onBlockFailed(FsProcessStep.UPDATE_USER_INFO, code,
                                throwable.getMessage());
                        failed();
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Keeps the subscription in compositeDisposable alongside the task's other
                        // subscriptions.
                        compositeDisposable.add(disposable);
                    }

                    @Override
                    public void onNext(BaseResponse<CurrentUserInfo> currentUserInfoBaseResponse) {
                        // A null response fails the task without calling onBlockFailed, so the
                        // listener gets no code or message for it.
                        if (currentUserInfoBaseResponse == null) {
                            failed();
                        } else {
                            // Only a result code of 1 counts as success. Any other value, such as
                            // 0, is passed with the server's message to onBlockFailed before the
                            // task fails.
                            if (currentUserInfoBaseResponse.getResCode() != 1) {
                                //更新失败
                                flowListener.onBlockFailed(FsProcessStep.UPDATE_USER_INFO,
                                        currentUserInfoBaseResponse.getResCode(),
                                        currentUserInfoBaseResponse.getResMessage());

                                failed();

                            } else {

                                // The user info is delivered before complete(), so the result
                                // listener has it before the task finishes.
                                flowResultListener.onGetUserInfo(
                                        currentUserInfoBaseResponse.getUserInfo());
                                complete(currentUserInfoBaseResponse.getResult());
                            }
                        }
                    }
                });
    }

}
