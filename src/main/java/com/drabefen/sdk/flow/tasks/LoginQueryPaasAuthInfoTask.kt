/*
 * Obtains PaaS authorization as a login step, then builds and records the parameters used to bring
 * the PaaS connection online. runTaskInner first checks the shared ConfigChannelModel. In an
 * ss-only deployment it reports the step as success with code -990005 and stops there. Otherwise
 * it registers the online notification, picks the open or the standard OAuth request, and runs it
 * through doWork and checkResult. On success, generatePaasParam combines the returned PaasAuthInfo
 * with the current user into a PaasOnlineParam, which goes to ConfDataContainer before the
 * listener and callback are notified.
 */
package com.drabefen.sdk.flow.tasks

import com.drabefen.nativeapi.adaptor.PaasOnlineParam
import com.drabefen.nativeapi.interfaces.ConfDataContainer
import com.drabefen.nativeapi.interfaces.UserManager
import com.drabefen.sdk.FastMeetingSDK
import com.drabefen.sdk.PlatformConfig
import com.drabefen.sdk.annotation.FsProcessStep
import com.drabefen.sdk.configcenter.ConfigChannelModel
import com.drabefen.sdk.fastmeeting.LoginManagerCallback
import com.drabefen.sdk.online.PaasOnlineManager
import com.drabefen.sdk.repository.bean.CurrentUserInfo
import com.drabefen.sdk.repository.bean.PaasAuthInfo
import com.drabefen.sdk.server.ServerManager
import com.drabefen.sdk.utils.DeviceUtils
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers

class LoginQueryPaasAuthInfoTask(
    private val loginManagerCallback: LoginManagerCallback,
    private val isOpenOauth: Boolean = false,
    private val uiSchedulers: Scheduler? = null,
    private val isThird: Boolean = false
) : LoginBaseTask(uiSchedulers) {

    /**
     * User identity comes from the third-party platform config when isThird is set, and from the
     * platform's current user otherwise. With no user info, it uses the local user ID and the real
     * company ID and sets registerUser to false.
     */
    private fun generatePaasParam(paasAuthInfo: PaasAuthInfo): PaasOnlineParam {
        val paasParam = PaasOnlineParam()
        var currentUserInfo: CurrentUserInfo?
        if (isThird) {
            currentUserInfo = PlatformConfig.getInstance().getThirdPlatformConfig()
                .getThirdUserInfo()

        } else {
            currentUserInfo = PlatformConfig.getInstance().getCurrentUserInfo()
        }
        currentUserInfo?.let {
            paasParam.userId = Integer.valueOf(it.userId)
            paasParam.companyId = it.companyId.toLong()
            paasParam.registerUser = true
        } ?: kotlin.run {
            paasParam.userId = UserManager.getInstance().getLocalUserID().toInt()
            //公司号使用真实的公司号
            paasParam.companyId = PlatformConfig.getInstance().getRealCompId().toLong()
            paasParam.registerUser = false
        }

        paasParam.appId = paasAuthInfo.appId
        paasParam.token = paasAuthInfo.token
        // Without an exclusion group, mutexTerminal keeps the default value of PaasOnlineParam.
        paasAuthInfo.exclusionGroup?.let {
            paasParam.mutexTerminal = "${it.terminalAndroid}"
        }
        paasParam.deviceId = DeviceUtils.getDeviceId(FastMeetingSDK.getInstance().context)
        paasParam.serverAddrLink = ServerManager.getInstance().getAddress("FSP_ACCESS")

        //非第三方接入时，paaS参数在SDK内部保存
        if (!isThird) {
            // Third-party callers get the param only through the return value; it is not saved in
            // PlatformConfig.
            PlatformConfig.getInstance().setPaasOnlineParam(paasParam)
        }
        return paasParam
    }

    override fun runTaskInner(taskId: Long, action: Long) {
        //ss独立部署，fsp未部署时提前return
        if (!ConfigChannelModel.getInstance().fspConfigState && ConfigChannelModel.getInstance().ssConfigState) {
            // The callback runs on the main thread when the supplied scheduler equals the
            // main-thread scheduler. It runs synchronously on the calling thread when the
            // scheduler is any other scheduler or null.
            uiSchedulers?.let { scheduler ->
                if (scheduler == AndroidSchedulers.mainThread()) {
                    AndroidSchedulers.mainThread().scheduleDirect {
                        //ss独立部署，fsp未部署时提示
                        loginManagerCallback.onSuccess(
                            FsProcessStep.GET_PAAS_OAUTH, -990005,
                            taskId, action
                        )
                    }
                } else {
                    //ss独立部署，fsp未部署时提示
                    loginManagerCallback.onSuccess(
                        FsProcessStep.GET_PAAS_OAUTH, -990005,
                        taskId, action
                    )
                }
            } ?: kotlin.run {
                //ss独立部署，fsp未部署时提示
                loginManagerCallback.onSuccess(
                    FsProcessStep.GET_PAAS_OAUTH, -990005,
                    taskId, action
                )
            }
            // Returning here skips addOnlineNotify and any OAuth request, so no network work
            // starts in this deployment.
            return
        }

        PaasOnlineManager.getInstance().addOnlineNotify()
        // The if/else is one expression whose nullable result feeds the ?.let below; a null
        // repository in either branch means no request and no callback.
        if (isOpenOauth) {
            getNetRepository()?.openPaasOauth("" + UserManager.getInstance().localUserID)
        } else {
            getNetRepository()?.paasOauth()
        }
            ?.let {
                doWork(
                    work = it,
                    onError = { t, code ->
                        loginManagerCallback.onBlockFailed(
                            FsProcessStep.GET_PAAS_OAUTH, code, t?.message.toString(),
                            taskId, action
                        )
                    },
                    onSuccess = { result ->
                        checkResult(
                            result,
                            loginManagerCallback,
                            FsProcessStep.GET_PAAS_OAUTH,
                            taskId, action
                        ) { step, tid, action ->
                            if (result.resCode != 1) {
                                // Success here is resCode 1, not 0 as in the config tasks; for
                                // example, resCode 0 is reported as a failure with resMessage.
                                loginManagerCallback.onBlockFailed(
                                    step,
                                    result.resCode,
                                    result.resMessage,
                                    tid, action
                                )
                            } else {
                                // The online login param is set before onPaasOauth and onSuccess
                                // run, so it is already in place when they do.
                                ConfDataContainer.getInstance()
                                    .setOnlineLoginParam(generatePaasParam(result.result))
                                resultListener.onPaasOauth(result.result)
                                loginManagerCallback.onSuccess(
                                    step,
                                    result.result,
                                    tid,
                                    action
                                )
                            }
                        }
                    }
                )
            }
    }
}
