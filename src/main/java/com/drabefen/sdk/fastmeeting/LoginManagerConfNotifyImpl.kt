/*
 * Turns native login-manager notifications into LoginManagerCallback calls. Progress keys become
 * onState messages with localized text, and failed actions become onBlockFailed with the step
 * chosen by getFsProcess and a localized error string. Completion events become onSuccess. The
 * wrapped callback is the only state held, but a successful login also sets the shared
 * PlatformConfig login flag. Every text is resolved through the FastMeetingSDK singleton's
 * context, so that context must be set before notifications arrive.
 */
package com.drabefen.sdk.fastmeeting

import com.drabefen.nativeapi.interfaces.LoginManagerConfStateNotify
import com.drabefen.sdk.FastMeetingSDK
import com.drabefen.sdk.PlatformConfig
import com.drabefen.sdk.R
import com.drabefen.sdk.annotation.FsProcessStep
import com.drabefen.sdk.kit.logger.Log
import com.drabefen.sdk.model.UserRightModel
import com.drabefen.sdk.server.ServerManager
import com.drabefen.sdk.utils.ErrorUtil
import com.drabefen.sdk.utils.JoinUtils

/**
 * login manager 通知更新
 */
class LoginManagerConfNotifyImpl constructor(private val loginManagerCallback: LoginManagerCallback) :
    LoginManagerConfStateNotify {

    private val TAG= LoginManagerConfNotifyImpl::class.java.simpleName

    override fun onUpdateComplete(isSuccess: Boolean) {
        Log.info(TAG,"onUpdateComplete-->${isSuccess}")
        // A failed update is reported as GET_ADDRESS with the default code -1 and an empty
        // message; a successful update sends nothing here.
        if (isSuccess.not()) {
            // 地址异常
            loginManagerCallback.onBlockFailed(FsProcessStep.GET_ADDRESS)
        }
    }

    /**
     * The key is narrowed to Int only for the text lookup, while onState receives the full Long
     * key.
     */
    override fun onActionStart(key: Long) {
        loginManagerCallback.onState(
            key, JoinUtils.getEnterMeetingString(
                FastMeetingSDK.getInstance().context.applicationContext,
                key.toInt()
            )
        )
    }

    override fun entranceCompleted(
        key: Long,
        result: Long,
        code: Long,
        address: String?,
        serverType: String?,
        serverVersion: String?
    ) {
        Log.info("TAG",
            "result-->${result}--code-->${code}" +
                    "--address-->${address}--serverType-->${serverType}" +
                    "--serverVersion-->${serverVersion}")
        // Only logs the entrance result, then defers to the interface's default handling.
        super.entranceCompleted(key, result, code, address, serverType, serverVersion)
    }


    override fun onActionComplete(action: Long, result: Long, code: Long) {
        android.util.Log.i(
            TAG,
            "onActionComplete: action is $action ,result is $result,code is $code"
        )

        // Results 0 and 1 are not failures. For example, result 2 on action 9 with code 1234
        // reports ENTER_MEETING_ROOM, code 1234 and the localized text for 1234.
        if (result == 0L || result == 1L) {
            return
        }
        loginManagerCallback.onBlockFailed(
            getFsProcess(action),
            code.toInt(),
            ErrorUtil.getErrorSting(
                FastMeetingSDK.getInstance().context.applicationContext,
                code.toInt()
            )
        )
    }

    /**
     * Keys 1 to 3 give GET_ADDRESS, keys 7 and 8 give PAAS_LOGIN, and keys 9 to 14 plus 16 give
     * ENTER_MEETING_ROOM.
     */
    private fun getFsProcess(action: Long): FsProcessStep {
        return when (action) {
            LoginManagerActionDef.AK_QUERY_ENTRANCE_SERVER, LoginManagerActionDef.AK_INIT_COMPONENT,
            LoginManagerActionDef.AK_QUERY_ALL_ADDRESS
            -> {
                FsProcessStep.GET_ADDRESS
            }
            LoginManagerActionDef.AK_QUERY_LOCAL_FEATURE -> FsProcessStep.GET_LOCAL_CONFIG
            LoginManagerActionDef.AK_QUERY_NET_FEATURE -> FsProcessStep.GET_NET_CONFIG
            LoginManagerActionDef.AK_QUERY_PAAS_AUTH_INFO -> FsProcessStep.GET_PAAS_OAUTH
            LoginManagerActionDef.AK_QUERY_PAAS_ACCESS,
            LoginManagerActionDef.AK_LOGIN_PAAS -> {
                FsProcessStep.PAAS_LOGIN
            }
            LoginManagerActionDef.AK_VERIFY_ROOM,
            LoginManagerActionDef.AK_VERIFY_USER,
            LoginManagerActionDef.AK_REFRESH_TOKEN,
            LoginManagerActionDef.AK_LOGIN_FRONT_USER,
            LoginManagerActionDef.AK_LOGIN_FRONT_ROOM,
            LoginManagerActionDef.AK_JOIN_GROUP,
            LoginManagerActionDef.AK_LOGIN_MEETING_ROOM -> {
                FsProcessStep.ENTER_MEETING_ROOM
            }

            else -> {
                // Any unlisted key, such as AK_NULL, AK_UPGRADE or AK_INIT, falls back to
                // PAAS_LOGIN.
                FsProcessStep.PAAS_LOGIN
            }
        }
    }

    override fun loginComplete(success: Boolean) {
        Log.info(TAG,"loginComplete-->${success}")
        if (success) {
            // Front meeting rights are fetched only when serverState equals false.
            if (ServerManager.getInstance().serverState == false) {
                UserRightModel.getInstance().getFrontMeetingRightFromServer()
            }
            // The flag is set before onSuccess, so the callback already sees the logged-in state.
            PlatformConfig.getInstance().isLoginStatus = true
            loginManagerCallback.onSuccess(FsProcessStep.LOGIN)
        } else {
            // A failure carries the default code -1 and a fixed login error string instead of a
            // native code.
            loginManagerCallback.onBlockFailed(
                FsProcessStep.LOGIN,
                msg = FastMeetingSDK.getInstance().context.getString(R.string.error_login)
            )
        }
    }

    override fun onUpdateAllComplete() {
        Log.info(TAG,"onUpdateAllComplete")
        // INIT_COMPONENT success comes only from here, once all updates are done.
        loginManagerCallback.onSuccess(FsProcessStep.INIT_COMPONENT)
    }

    override fun startupComplete(success: Boolean) {
        Log.info(TAG,"startupComplete-->${success}")
        // A failed startup reuses the generic login error under ENTER_MEETING_ROOM; a successful
        // startup sends nothing.
        if (success.not()){
            loginManagerCallback.onBlockFailed(
                FsProcessStep.ENTER_MEETING_ROOM,
                msg = FastMeetingSDK.getInstance().context.getString(R.string.error_login)
            )
        }
    }

}
