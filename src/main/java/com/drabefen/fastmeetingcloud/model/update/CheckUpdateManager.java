/*
 * Runs one update check at a time through NetRepository, on an IO thread, with results observed on
 * the main thread. The static disposable and callBack describe the check in flight. A result or
 * error clears both before calling back, so a later cancel cannot report checkCanceled for a
 * finished check.
 */
package com.drabefen.fastmeetingcloud.model.update;

import com.drabefen.fastmeetingcloud.model.updatecenter.UpdateCenterModel;
import com.drabefen.sdk.repository.NetRepository;
import com.drabefen.sdk.repository.bean.UpdateResultDto;
import com.drabefen.sdk.server.ServerManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 手动检查更新，结果在主线程回调；同一时间只进行一次检查
 */
public class CheckUpdateManager {

    public enum CheckUpdateState {
        /**
         * 当前已是最新版本
         */
        LOCAL_VERSION_LATEST,
        /**
         * 请求失败或应答无效
         */
        CHECK_ERROR
    }

    public interface CheckUpdateCallBack {
        void checkSuccess(UpdateResponse updateResponse);

        void checkFail(CheckUpdateState state);

        void checkCanceled();
    }

    private static Disposable disposable;
    private static CheckUpdateCallBack callBack;

    private CheckUpdateManager() {
    }

    public static boolean isUpdatable() {
        return CheckUpdateHelper.isUpdatable();
    }

    public static synchronized void checkUpdate(CheckUpdateCallBack checkUpdateCallBack) {
        // Cancelling first means the previous caller gets checkCanceled before the new check
        // starts.
        cancelCheckUpdate();
        callBack = checkUpdateCallBack;
        disposable = new NetRepository()
                .checkUpdate(UpdateCenterModel.getInstance()
                        .getUpdateRequestDto(ServerManager.getInstance().getCompanyId()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onResult(checkUpdateCallBack, result),
                        throwable -> onFail(checkUpdateCallBack));
    }

    /**
     * 取消正在进行的检查，并回调 checkCanceled
     */
    public static synchronized void cancelCheckUpdate() {
        // checkCanceled fires only when a check was still running; with nothing in flight this
        // just clears the fields.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            if (callBack != null) {
                callBack.checkCanceled();
            }
        }
        disposable = null;
        callBack = null;
    }

    /**
     * Being synchronized, this waits until checkUpdate has stored the disposable, so that
     * assignment cannot overwrite the clearing done here.
     */
    private static synchronized void onResult(CheckUpdateCallBack checkUpdateCallBack, UpdateResultDto result) {
        disposable = null;
        callBack = null;
        if (result == null) {
            checkUpdateCallBack.checkFail(CheckUpdateState.CHECK_ERROR);
        } else if (!result.isHasNewVersion()) {
            checkUpdateCallBack.checkFail(CheckUpdateState.LOCAL_VERSION_LATEST);
        } else {
            UpdateResponse response = new UpdateResponse();
            response.title = result.getTitle();
            response.desc = result.getDesc();
            response.newVersion = result.getNewVersion();
            response.downloadUrl = result.getUpdateUrl();
            response.optionalUpdate = result.isOptionalUpdate();
            checkUpdateCallBack.checkSuccess(response);
        }
    }

    private static synchronized void onFail(CheckUpdateCallBack checkUpdateCallBack) {
        disposable = null;
        callBack = null;
        checkUpdateCallBack.checkFail(CheckUpdateState.CHECK_ERROR);
    }
}
