/*
 * Requests PaaS auth info as the GET_PAAS_OAUTH step, or completes at once when the FSP config is
 * off. The open variant sends the native local user id as a string; the other variant calls
 * paasOauth with no argument. A reply with resCode 1 passes its PaasAuthInfo to flowResultListener
 * and then to complete. Other codes, null replies and transport errors fail the step.
 */
package com.drabefen.sdk.flow.tasks;

import com.drabefen.nativeapi.interfaces.UserManager;
import com.drabefen.sdk.annotation.FsProcessStep;
import com.drabefen.sdk.configcenter.ConfigChannelModel;
import com.drabefen.sdk.flow.FlowListener;
import com.drabefen.sdk.flow.FlowResultListener;
import com.drabefen.sdk.kit.http.BaseObserver;
import com.drabefen.sdk.kit.workflow.Task;
import com.drabefen.sdk.repository.BaseResponse;
import com.drabefen.sdk.repository.bean.PaasAuthInfo;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class PaasOauthTask extends BaseServerConfigTask {
    /**
     * Chooses between openPaasOauth and paasOauth in doWork.
     */
    private boolean isOpenOauth;

    public PaasOauthTask(boolean isOpen,FlowListener listener,FlowResultListener flowResultListener) {
        // The FSP config state is read once here for the base constructor and again in doWork. The
        // two reads can differ if the state changes in between.
        super(listener,flowResultListener,"paasAuthInfo",ConfigChannelModel.getInstance().getFspConfigState());
        isOpenOauth = isOpen;
    }

    @Override
    public void doWork(Task task) {
        if (!ConfigChannelModel.getInstance().getFspConfigState()) {
            complete();
            return;
        }
        flowListener.onProgress(FsProcessStep.GET_PAAS_OAUTH);
        // A raw Observable holds either repository call. The observer below expects both to emit
        // BaseResponse<PaasAuthInfo>.
        Observable observable;
        if (isOpenOauth) {
            // Concatenating with "" turns the numeric local user id into its decimal string.
            observable = getRepository().openPaasOauth("" + UserManager.getInstance().getLocalUserID());
        } else {
            observable = getRepository().paasOauth();
        }
        observable.subscribeOn(Schedulers.newThread())
                .subscribe(new BaseObserver<BaseResponse<PaasAuthInfo>>() {
                    @Override
                    public void onError(Throwable e, int code) {
                        flowListener.onBlockFailed(FsProcessStep.GET_PAAS_OAUTH,code,e.getMessage());
                        failed();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(BaseResponse<PaasAuthInfo> result) {
                        if (result == null) {
                            failed();
                            return;
                        }
                        // Only resCode 1 is success. Any other code is reported with resMessage
                        // before failing.
                        if (result.getResCode() != 1) {
                            flowListener.onBlockFailed(FsProcessStep.GET_PAAS_OAUTH,result.getResCode(),result.getResMessage());
                            failed();
                            return;
                        }
                        flowResultListener.onPaasOauth(result.getResult());
                        complete(result.getResult());
                    }

                });
    }
}
