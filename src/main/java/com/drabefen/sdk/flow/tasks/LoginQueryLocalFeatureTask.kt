/*
 * Loads the local configuration as one login step and reports the outcome to the login callback
 * under GET_LOCAL_CONFIG. The repository call supplies the work, and doWork runs it with an error
 * handler and a success handler. On success, checkResult passes the step and IDs to a lambda that
 * chooses between failure and success.
 */
package com.drabefen.sdk.flow.tasks

import com.drabefen.sdk.annotation.FsProcessStep
import com.drabefen.sdk.fastmeeting.LoginManagerCallback
import com.drabefen.sdk.kit.logger.Log
import io.reactivex.Scheduler

class LoginQueryLocalFeatureTask(
    private val loginManagerCallback: LoginManagerCallback,
    uiSchedulers: Scheduler? = null
) : LoginBaseTask(uiSchedulers) {

    override fun runTaskInner(taskId: Long, action: Long) {
        // When getNetRepository() or localConfig() returns null, the ?.let skips everything, so
        // this task fires no callback at all.
        getNetRepository()?.localConfig()
            ?.let {
                doWork(
                    work = it,
                    onError = { t, code ->
                        loginManagerCallback.onBlockFailed(
                            FsProcessStep.GET_LOCAL_CONFIG,
                            code,
                            t?.message.toString(),
                            taskId, action
                        )
                    },
                    onSuccess = { result ->
                        checkResult(
                            result,
                            loginManagerCallback,
                            FsProcessStep.GET_LOCAL_CONFIG,
                            taskId, action
                        ) { step, tid, action ->
                            if (result.code != 0) {
                                // Any non-zero result code counts as failure; for example, code 3
                                // is forwarded together with the server's message.
                                loginManagerCallback.onBlockFailed(
                                    step,
                                    result.code,
                                    result.message,
                                    tid, action
                                )
                            } else {
                                // The listener gets the config before onSuccess, so it sees the
                                // data before the flow is told that the step passed.
                                resultListener.onGetLocalConfig(result.result)
                                Log.verbose(
                                    "GET_LOCAL_CONFIG",
                                    result.result.toString()
                                )
                                loginManagerCallback.onSuccess(step, null, tid, action)
                            }
                        }
                    }
                )
            }
    }
}
