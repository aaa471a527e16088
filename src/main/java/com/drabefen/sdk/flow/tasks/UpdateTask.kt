/*
 * Asks the server whether an update is available, using the request set through setUpdateDto, and
 * passes the response or the error to the callback as the CHECK_UPDATE step.
 */
package com.drabefen.sdk.flow.tasks

import com.drabefen.sdk.annotation.FsProcessStep
import com.drabefen.sdk.fastmeeting.ICallback
import com.drabefen.sdk.fastmeeting.LoginManagerCallback
import com.drabefen.sdk.repository.request.UpdateRequestDto
import io.reactivex.Scheduler

class UpdateTask(
    private val loginManagerCallback: LoginManagerCallback, uiScheduler: Scheduler? = null
) : LoginBaseTask(uiScheduler) {

    private var updateRequestDto: UpdateRequestDto? = null

    /**
     * Must be called before the task runs; otherwise checkUpdate receives null.
     */
    fun setUpdateDto(updateRequestDto: UpdateRequestDto?) {
        this.updateRequestDto = updateRequestDto
    }

    override fun runTaskInner(taskId: Long, action: Long) {
        val checkUpdateTask = this.getNetRepository()?.run {
            checkUpdate(updateRequestDto)
        } ?: return
        doWork(checkUpdateTask, { e, code ->
            loginManagerCallback as ICallback
            // Errors report the exception's toString, not just its message.
            loginManagerCallback.onBlockFailed(FsProcessStep.CHECK_UPDATE, code, e.toString())
        }, {
            loginManagerCallback as ICallback
            loginManagerCallback.onSuccess(FsProcessStep.CHECK_UPDATE, it)
        })

    }
}
