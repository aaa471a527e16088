/*
 * Loads the signed-in user's info and, on a private server, also logs into the private cloud
 * before declaring the GET_LOCAL_USER_INFO step done. The network result passes through
 * checkResult; with resCode 1 the user is first handed to resultListener, then either reported at
 * once or passed to PteCloudLogin, whose callbacks on this object finish the task. Those callbacks
 * need the taskId, action and user stored beforehand, and each of them releases the login helper
 * before reporting.
 */
package com.drabefen.sdk.flow.tasks

import com.drabefen.sdk.FastMeetingSDK
import com.drabefen.sdk.annotation.FsProcessStep
import com.drabefen.sdk.fastmeeting.ICallback
import com.drabefen.sdk.fastmeeting.LoginManagerCallback
import com.drabefen.sdk.flow.PteCloudLogin
import com.drabefen.sdk.repository.bean.CurrentUserInfo
import com.drabefen.sdk.utils.LoginUtils
import io.reactivex.Scheduler

class LoginQueryUserInfoTask(
    private val loginManagerCallback: LoginManagerCallback, uiSchedulers: Scheduler? = null
) : LoginBaseTask(uiSchedulers), PteCloudLogin.OnLoginCallback {
    private var pteCloudLogin: PteCloudLogin? = null
    private var currentUserInfo: CurrentUserInfo? = null

    /**
     * Stores the ids and the user before starting the login, because onLoginSuccess and the
     * failure callbacks read them later, outside this call.
     */
    private fun loginPrivateServer(currentUserInfo: CurrentUserInfo, taskId: Long, action: Long) {
        this.taskId = taskId
        this.action = action
        this.currentUserInfo = currentUserInfo
        pteCloudLogin = PteCloudLogin().apply {
            setLoginCallback(this@LoginQueryUserInfoTask)
        }
        pteCloudLogin?.run {
            this.login(currentUserInfo.displayName, currentUserInfo.password)
        }
    }

    override fun onLoginSuccess() {
        release()
        loginManagerCallback.onSuccess(FsProcessStep.GET_LOCAL_USER_INFO, currentUserInfo, taskId, action)

    }

    /**
     * Logs out and releases before reporting a PRIVATE_LOGIN failure, with text derived from the
     * code by LoginUtils.
     */
    override fun onLoginFailed(code: Int) {
        PteCloudLogin.logout()
        release()
        loginManagerCallback.onBlockFailed(
            FsProcessStep.PRIVATE_LOGIN,
            code,
            LoginUtils.getLoginErr(FastMeetingSDK.getInstance().context, code),
            taskId, action
        );
    }

    private fun release() {
        pteCloudLogin?.apply {
            release()
        }
        pteCloudLogin = null
    }

    /**
     * Any update notice, mandatory or not, ends the task as a PRIVATE_LOGIN failure with default
     * code and text; the version and URLs are ignored.
     */
    override fun onNeedUpdate(isMustUpdate: Boolean, strUpgradeVersion: String?, lsDownloadUrl: Array<String?>?) {
        release()
        loginManagerCallback as ICallback
        loginManagerCallback.onBlockFailed(
            FsProcessStep.PRIVATE_LOGIN,
            taskId = taskId, action = action
        );
    }

    override fun runTaskInner(taskId: Long, action: Long) {
        val queryUserInfoTask = getNetRepository()?.run {
            getUserInfo()
        } ?: return
        doWork(queryUserInfoTask, { e, code ->
            loginManagerCallback.onBlockFailed(FsProcessStep.GET_LOCAL_USER_INFO, code, e?.message.toString(),
                taskId, action
            );
        }, { response ->
            checkResult(response, loginManagerCallback, FsProcessStep.GET_LOCAL_USER_INFO,
                taskId, action
            ) { currentTask, currentTaskId, currentAction ->
                if (response.resCode == 1) {
                    resultListener.onGetUserInfo(response.userInfo)
                    // Only an explicit false takes the private-login path, and success is then
                    // reported from onLoginSuccess instead of here.
                    if (isPublicServer == false) {
                        loginPrivateServer(response.userInfo, taskId, action)
                    } else {
                        loginManagerCallback.onSuccess(currentTask, response.userInfo, currentTaskId, currentAction)
                    }
                } else {
                    loginManagerCallback.onBlockFailed(
                        currentTask,
                        response.resCode,
                        response.resMessage, currentTaskId, currentAction
                    )
                }
            }
        })
    }
}
