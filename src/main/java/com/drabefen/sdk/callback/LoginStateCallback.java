/*
 * Receives login progress as FsProcessStep values, plus the running Procedure, a blocked step with
 * its error, PaaS login conflicts and the final result.
 */
package com.drabefen.sdk.callback;

import com.drabefen.sdk.annotation.FsProcessStep;
import com.drabefen.sdk.kit.workflow.Procedure;

/**
 * 登录结果回调
 */
public interface LoginStateCallback {

    void onStart(Procedure procedure);

    void onState(FsProcessStep step);

    void onBlockFailed(FsProcessStep step, int errorCode, String errorMsg);

    /**
     * PaaS 登录互斥冲突
     *
     * @param isCancel 是否取消了本次登录
     */
    void onConflict(boolean isCancel);

    void onSuccess();

    void onFailed();
}
