/*
 * Signs a terminal in over HTTP with a user id and a password derived from the device serial
 * number. The user id comes from the constructor or, when that is empty, from an ActiveDeviceModel
 * among the input parameters. The repository call runs on the io scheduler, and its subscription
 * is kept in compositeDisposable. A returned LoginInfo goes to the result listener together with
 * the id and hashed password, and becomes the task's result.
 */
package com.drabefen.sdk.flow.tasks;

import android.text.TextUtils;

import com.drabefen.sdk.annotation.FsProcessStep;
import com.drabefen.sdk.flow.FlowListener;
import com.drabefen.sdk.flow.FlowResultListener;
import com.drabefen.sdk.kit.http.BaseObserver;
import com.drabefen.sdk.kit.workflow.Task;
import com.drabefen.sdk.repository.bean.ActiveDeviceModel;
import com.drabefen.sdk.repository.bean.LoginInfo;
import com.drabefen.sdk.utils.MD5Utils;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 终端登录
 */
public class TerminalLoginTask extends BaseServerConfigTask {

    private String grantType;
    private String serialNumber;
    private String userId;

    public TerminalLoginTask(FlowListener flowListener, FlowResultListener userInfoCallback,
                             String grantType, String userId, String serialNumber) {
        super(flowListener, userInfoCallback, "login", true);
        this.grantType = grantType;
        this.serialNumber = serialNumber;
        this.userId = userId;
    }

    @Override
    public void doWork(Task task) {
        flowListener.onProgress(FsProcessStep.LOGIN);

        String tempUserId = userId;

        // isEmpty treats both null and "" as missing, so either one falls back to the device model
        // found in the inputs.
        if (TextUtils.isEmpty(tempUserId)) {
            ActiveDeviceModel activeDeviceModel = null;
            for (String key : inputParam.keySet()) {
                Object object = inputParam.get(key);
                if (object instanceof ActiveDeviceModel) {
                    activeDeviceModel = (ActiveDeviceModel) object;
                    break;
                }
            }
            // Without a device model there is no user id to log in with. The step fails with code
            // -1 and an empty message before any request is made.
            if (activeDeviceModel == null) {
                flowListener.onBlockFailed(FsProcessStep.LOGIN, -1, "");
                failed();
                return;
            }
            tempUserId = activeDeviceModel.getUserId();
        }

        final String finalTempUserId = tempUserId;
        // The password is the MD5 of the serial number followed by the user id, or of the serial
        // number alone when the id is null. For serial "SN1" and id "42", the hashed text is
        // "SN142".
        final String finalPassword;
        if (finalTempUserId == null) {
            finalPassword = MD5Utils.caclMd5(serialNumber);
        } else {
            finalPassword = MD5Utils.caclMd5(serialNumber + finalTempUserId);
        }

        // There is no observeOn, so the observer callbacks below run on an io thread rather than
        // the Android main thread.
        getRepository()
                .terminalLogin(grantType, tempUserId, finalPassword)
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<LoginInfo>() {
                    @Override
                    public void onError(Throwable throwable, int code) {
                        flowListener.onBlockFailed(FsProcessStep.LOGIN, code,
                                throwable.getMessage());
                        failed();
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Keeps the subscription in compositeDisposable so it can be disposed of
                        // along with the task's other subscriptions.
                        compositeDisposable.add(disposable);
                    }

                    @Override
                    public void onNext(LoginInfo loginInfo) {
                        if (loginInfo == null) {
                            flowListener.onBlockFailed(FsProcessStep.LOGIN, -1, "");
                        } else {
                            // The final user id and the hashed password are passed on, not the raw
                            // serial number.
                            flowResultListener.onLogin(loginInfo, finalTempUserId,
                                    finalPassword, grantType);
                            complete(loginInfo);
                        }
                    }
                });
    }
}
