/*
 * Fetches the network configuration as a login step and reports it under GET_NET_CONFIG, using the
 * same doWork and checkResult path as the local-config task. Both the error handler and the
 * success branch check the shared ConfigChannelModel singleton. When fspConfigState is false and
 * ssConfigState is true (ss deployed alone, without fsp), the step is reported as a block failure
 * with the fixed code -990005 and an empty message. On a successful response, the config reaches
 * the result listener before that check, so it is delivered even when the step then fails.
 */
package com.drabefen.sdk.flow.tasks

import com.drabefen.sdk.annotation.FsProcessStep
import com.drabefen.sdk.configcenter.ConfigChannelModel
import com.drabefen.sdk.fastmeeting.LoginManagerCallback
import com.drabefen.sdk.kit.logger.Log
import io.reactivex.Scheduler

class LoginQueryNetFeatureTask(
    private val loginManagerCallback: LoginManagerCallback,
    uiSchedulers: Scheduler? = null
) : LoginBaseTask(uiSchedulers) {

    override fun runTaskInner(taskId: Long, action: Long) {
        // If the repository or the work is null, the ?.let is skipped and the step is never
        // reported.
        getNetRepository()?.netConfig()
            ?.let {
                doWork(
                    work = it,
                    onError = { t, code ->
                        //ss独立部署，fsp未部署时提示
                        if (!ConfigChannelModel.getInstance().fspConfigState && ConfigChannelModel.getInstance().ssConfigState) {
                            // In the ss-only deployment, the transport error and its message are
                            // dropped in favour of the fixed code.
                            loginManagerCallback.onBlockFailed(
                                FsProcessStep.GET_NET_CONFIG, -990005,
                                "", taskId, action
                            )
                        } else {
                            // Otherwise the code from doWork is passed on; a null throwable yields
                            // the text "null", because toString is called on a nullable message.
                            loginManagerCallback.onBlockFailed(
                                FsProcessStep.GET_NET_CONFIG, code, t?.message.toString(),
                                taskId, action
                            )
                        }
                    },
                    onSuccess = { result ->
                        checkResult(
                            result,
                            loginManagerCallback,
                            FsProcessStep.GET_NET_CONFIG,
                            taskId, action
                        ) { step, tid, stepAction ->
                            if (result.code != 0) {
                                // A non-zero code means failure whatever the deployment state is.
                                loginManagerCallback.onBlockFailed(
                                    step,
                                    result.code,
                                    result.message,
                                    tid, stepAction
                                )
                            } else {
                                resultListener.onGetNetConfig(result.result)
                                Log.verbose(
                                    "GET_NET_CONFIG",
                                    result.result.toString()
                                )
                                //ss独立部署，fsp未部署时提示
                                if (!ConfigChannelModel.getInstance().fspConfigState && ConfigChannelModel.getInstance().ssConfigState) {
                                    // This is reached only after a zero code, so the listener
                                    // already holds the config even though the step is reported as
                                    // failed.
                                    loginManagerCallback.onBlockFailed(
                                        FsProcessStep.GET_NET_CONFIG, -990005,
                                        "", taskId, action
                                    )
                                } else {
                                    loginManagerCallback.onSuccess(step, null, tid, stepAction)
                                }
                            }
                        }
                    }
                )
            }
    }
}
