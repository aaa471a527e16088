/*
 * Logs in with a grant type, user name and password as the LOGIN step. The repository call runs on
 * the io scheduler with no observeOn, and its Disposable joins the task's compositeDisposable. A
 * LoginInfo reply is passed, together with the three credentials, to flowResultListener.onLogin
 * and then used as the task's output.
 */
package com.drabefen.sdk.flow.tasks;

import com.drabefen.sdk.annotation.FsProcessStep;
import com.drabefen.sdk.flow.FlowListener;
import com.drabefen.sdk.flow.FlowResultListener;
import com.drabefen.sdk.kit.http.BaseObserver;
import com.drabefen.sdk.kit.workflow.Task;
import com.drabefen.sdk.repository.bean.LoginInfo;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class LoginTask extends BaseServerConfigTask {

    /**
     * These three values are used only to build the login request and to hand back to onLogin.
     */
    private String grantType;
    private String userName;
    private String password;


    public LoginTask(FlowListener listener,FlowResultListener flowResultListener,String grantType,String userName,String password) {
        super(listener,flowResultListener,"login",true);
        this.grantType = grantType;
        this.userName = userName;
        this.password = password;
    }

    @Override
    public void doWork(Task task) {
        flowListener.onProgress(FsProcessStep.LOGIN);
        Observable<LoginInfo> observable = getRepository().login(grantType,
                userName, password);
        observable.subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<LoginInfo>() {
                    @Override
                    public void onError(Throwable e, int code) {
                        flowListener.onBlockFailed(FsProcessStep.LOGIN,code,e.getMessage());
                        failed();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(LoginInfo result) {
                        // A null reply is reported with code -1 and an empty message.
                        if (result == null) {
                            flowListener.onBlockFailed(FsProcessStep.LOGIN,-1,"");
                            return;
                        }
                        // There is no result-code check here: any non-null LoginInfo is treated as
                        // success.
                        flowResultListener.onLogin(result,userName,password,grantType);
                        complete(result);
                    }
                });
    }

}
