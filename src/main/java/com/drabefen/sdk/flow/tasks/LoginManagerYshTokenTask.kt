/*
 * Performs the TOKEN login step through yshLogin with a GovWechatLoginParam. A non-null result
 * goes to resultListener.onYshLogin and then to loginManagerCallback.onSuccess. An error or a null
 * result becomes onBlockFailed.
 */
package com.drabefen.sdk.flow.tasks

import com.drabefen.sdk.GovWechatLoginParam
import com.drabefen.sdk.annotation.FsProcessStep
import com.drabefen.sdk.fastmeeting.LoginManagerCallback
import io.reactivex.Scheduler

class LoginManagerYshTokenTask(
    private val loginManagerCallback: LoginManagerCallback,
    private val param: GovWechatLoginParam,
    uiSchedulers: Scheduler? = null
) :LoginBaseTask(uiSchedulers){
    /**
     * Nothing is reported when the repository or the observable is null, so the caller gets no
     * callback in that case.
     */
    override fun runTaskInner(taskId: Long, action: Long) {
        this.getNetRepository()?.let { repository ->
            repository.yshLogin(param)?.let { observable ->
                doWork(observable,
                    onError = { e, code ->
                        loginManagerCallback.onBlockFailed(
                            FsProcessStep.TOKEN,
                            code, e?.message.toString(), taskId, action
                        )
                    }
                ) {
                    // A null result fails the step with only taskId and action, leaving code and
                    // message unset.
                    it?.let {
                        this.resultListener.onYshLogin(it)
                        loginManagerCallback.onSuccess(
                            FsProcessStep.TOKEN, it,
                            taskId, action
                        )
                    } ?: loginManagerCallback.onBlockFailed(
                        FsProcessStep.TOKEN,
                        taskId = taskId, action = action
                    )
                }
            }
        }
    }
}
