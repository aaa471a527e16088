package com.drabefen.sdk.kit.workflow;

/**
 * 流程结果回调
 */
public interface OnProcedureListener {

    /**
     * 所有任务完成
     */
    void onCompleted();

    /**
     * 必要任务失败，流程终止
     *
     * @param task 失败的任务
     */
    void onFailed(Task task);
}
