package com.drabefen.sdk.flow;

import com.drabefen.sdk.annotation.FsProcessStep;

/**
 * 流程进度监听
 */
public interface FlowListener {

    /**
     * 流程进入某一步骤
     */
    void onProgress(FsProcessStep step);

    /**
     * 某一步骤失败，流程阻断
     */
    void onBlockFailed(FsProcessStep step, int errorCode, String errorMsg);
}
