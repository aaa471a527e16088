package com.drabefen.sdk.fastmeeting

import com.drabefen.sdk.annotation.FsProcessStep

/**
 * Both methods have empty defaults, so implementors override only what they need. taskId and
 * action stay -1 when the caller omits them.
 */
interface ICallback {

    /**
     * 返回成功回调的流程处理步骤值
     * @fsProcessStep 步骤
     * @any 步骤回调参数
     * @taskId 内键定义的任务id
     */
    fun onSuccess(
        fsProcessStep: FsProcessStep,
        any: Any? = null,
        taskId: Long = -1,
        action: Long = -1
    ) {
    }

    /**
     * @processStep 流程步骤
     * @code 错误码
     * @msg 错误信息描述
     * @taskId 内键定义的任务id
     */
    fun onBlockFailed(
        processStep: FsProcessStep,
        code: Int = -1,
        msg: String = "",
        taskId: Long = -1,
        action: Long = -1
    ) {
    }

}
