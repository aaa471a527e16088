/*
 * Exchanges a refresh token of the given type for new login info and reports the TOKEN step
 * result.
 */
package com.drabefen.sdk.flow.tasks

import com.drabefen.sdk.annotation.FsProcessStep
import com.drabefen.sdk.fastmeeting.ICallback
import com.drabefen.sdk.fastmeeting.LoginManagerCallback
import io.reactivex.Scheduler

class LoginRefreshTokenTask(
    private val loginManagerCallback: LoginManagerCallback, private val type: String, private val refreshToken: String, uiSchedulers: Scheduler? = null
) : LoginBaseTask(uiSchedulers) {

    /**
     * Transport errors are reported with the exception message, which becomes the string "null"
     * when absent.
     */
    override fun runTaskInner(taskId: Long, action: Long) {
        val refreshTokenObservable = getNetRepository()?.run {
            refreshToken(type, refreshToken)
        } ?: return
        doWork(refreshTokenObservable, { e, code ->
            loginManagerCallback.onBlockFailed(FsProcessStep.TOKEN, code, e?.message.toString(), taskId, action)
        }, { loginInfo ->
            loginInfo?.let {
                // New login info goes to resultListener before success is reported; a null result
                // is reported as a TOKEN failure with default code and text.
                resultListener.refreshToken(loginInfo)
                loginManagerCallback.onSuccess(FsProcessStep.TOKEN, loginInfo, taskId, action)
            } ?: let {
                loginManagerCallback as ICallback
                loginManagerCallback.onBlockFailed(FsProcessStep.TOKEN, taskId = taskId, action = action)
            }
        })
    }
}
