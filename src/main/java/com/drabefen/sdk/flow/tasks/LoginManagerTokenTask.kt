/*
 * Runs the TOKEN login step by asking the net repository for a terminal login observable and
 * handing it to doWork. The outcome goes to loginManagerCallback under FsProcessStep.TOKEN. A
 * non-null result reaches resultListener first, then onSuccess, and can then trigger an upload of
 * appVersion and boardVersion.
 */
package com.drabefen.sdk.flow.tasks

import com.drabefen.sdk.annotation.FsProcessStep
import com.drabefen.sdk.fastmeeting.LoginManagerCallback
import io.reactivex.Scheduler

class LoginManagerTokenTask(
    private val loginManagerCallback: LoginManagerCallback,
    private val type: String,
    private val userName: String,
    private val password: String,
    private val appVersion: String,
    private val boardVersion: String,
    private val upLoadInfo: Boolean = false,
    uiSchedulers: Scheduler? = null
) :LoginBaseTask(uiSchedulers){
    /**
     * If the repository or the login observable is null, nothing runs and no callback fires.
     */
    override fun runTaskInner(taskId: Long, action: Long) {
        this.getNetRepository()?.let { repository ->
            repository.terminalLogin(
                type, userName, password
            )?.let { observable ->
                doWork(observable,
                    onError = { e, code ->
                        loginManagerCallback.onBlockFailed(
                            FsProcessStep.TOKEN,
                            code, e?.message.toString(), taskId, action
                        )
                    }
                ) {
                    // A null result counts as a failure, reported with only taskId and action.
                    it?.let {
                        this.resultListener.onLogin(it,userName,password,type)
                        loginManagerCallback.onSuccess(
                            FsProcessStep.TOKEN, it,
                            taskId, action
                        )
                        // The upload starts only after onSuccess. doWork gets no error or result
                        // handler for it, so it cannot change the TOKEN outcome.
                        if (upLoadInfo){
                            this.getNetRepository()?.let { repository ->
                                repository.loadToServer(appVersion, boardVersion)?.let { observable ->
                                    doWork(observable)
                                }
                            }
                        }
                    } ?: loginManagerCallback.onBlockFailed(
                        FsProcessStep.TOKEN,
                        taskId = taskId, action = action
                    )
                }
            }
        }
    }
}
