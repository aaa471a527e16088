/*
 * Wraps one LoginManagerActionImpl in a singleton that starts the login, join-meeting, third-party
 * and auto-login flows. It reports their progress to one outside LoginManagerCallback through an
 * inner callback. Most flow entries reset the stopwatch and arm a main-looper timeout. If nothing
 * removes that timeout first, it cancels the tasks and calls releaseFlow. The inner callback
 * removes the timeout on password prompts, room-lock waits, failures and success of the request's
 * final step. It also logs seconds per step and a running total. initialize must run first,
 * because every call goes through the nullable action and callback.
 */
package com.drabefen.sdk.fastmeeting

import android.content.Context
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import com.drabefen.nativeapi.interfaces.LoginManagerConfState
import com.drabefen.sdk.FastMeetingSDK
import com.drabefen.sdk.GovWechatLoginParam
import com.drabefen.sdk.R
import com.drabefen.sdk.annotation.FsProcessStep
import com.drabefen.sdk.flow.tasks.LoginBaseTask
import com.drabefen.sdk.flow.tasks.LoginQueryAllAddressTask
import com.drabefen.sdk.kit.logger.Log
import com.drabefen.sdk.open.pojo.JoinMeetingParam
import com.drabefen.sdk.repository.bean.ServerAddress
import java.math.BigDecimal

/**
 *  Description：登录&会议流程管理
 */
object LoginManagerProxy {

    /**登录和加入会议的对外代理实现*/
    private var loginManagerAction: LoginManagerActionImpl? = null

    /**登录&会议 内部回调：只有重写的方法做一些特殊操作
     * ,其它执行接口默认实现*/
    @JvmStatic
    private val loginManagerInnerCallback: LoginManagerCallback = object : LoginManagerCallback {

        override fun onState(key: Long, msg: String) {
            loginManagerCallback?.onState(key, msg)
        }

        // Records the address step time before forwarding; the timeout is not removed here, so it
        // keeps running.
        override fun onAddressSuccess(isPublicServer: Boolean?, result: MutableList<ServerAddress>) {
            calTime(FsProcessStep.GET_ADDRESS)
            loginManagerCallback?.onAddressSuccess(isPublicServer, result)
        }

        override fun onAddressFailed(
            fsProcessStep: FsProcessStep,
            code: Int,
            msg: String,
            isPublicServer: Boolean?
        ) {
            // Any failure ends the flow, so the pending timeout is removed before reporting.
            stopHandler()
            // When offline, the code stays the same but the message is replaced: the network error
            // text for code -47, the connection-failure text for any other code.
            if (!hasNetWork()) {
                if (code == -47) {
                    loginManagerCallback?.onAddressFailed(
                        fsProcessStep,
                        code,
                        FastMeetingSDK.getInstance().context.getString(R.string.error_network),
                        isPublicServer
                    )
                } else {
                    loginManagerCallback?.onAddressFailed(
                        fsProcessStep,
                        code,
                        FastMeetingSDK.getInstance().context.getString(R.string.login_utils_connect_fail),
                        isPublicServer
                    )
                }
            } else {
                loginManagerCallback?.onAddressFailed(fsProcessStep, code, msg, isPublicServer)
            }
        }

        // Waiting on the user could outlast the timeout, so the timer is removed before the
        // password prompt is forwarded.
        override fun inputPassword(function: (String, Boolean) -> Unit) {
            stopHandler()
            loginManagerCallback?.inputPassword(function)
        }

        override fun roomLockedWaiting(function: (Boolean) -> Unit) {
            stopHandler()
            loginManagerCallback?.roomLockedWaiting(function)
        }

        override fun onBlockFailed(
            processStep: FsProcessStep,
            code: Int,
            msg: String,
            taskId: Long,
            action: Long
        ) {
            stopHandler()
            // For -47, offline reports -1 with the network text and online keeps -47 with the
            // connection-failure text. Other codes become -1 with the network text only when
            // offline and otherwise pass through unchanged.
            if (code == -47) {
                if (!hasNetWork()) {
                    loginManagerCallback?.onBlockFailed(
                        processStep,
                        -1,
                        FastMeetingSDK.getInstance().context.getString(R.string.error_network),
                        taskId,
                        action
                    )
                    return
                }
                loginManagerCallback?.onBlockFailed(
                    processStep,
                    code,
                    FastMeetingSDK.getInstance().context.getString(R.string.login_utils_connect_fail),
                    taskId,
                    action
                )

                return
            }
            if (!hasNetWork()) {
                loginManagerCallback?.onBlockFailed(
                    processStep,
                    -1,
                    FastMeetingSDK.getInstance().context.getString(R.string.error_network),
                    taskId,
                    action
                )
                return
            }
            loginManagerCallback?.onBlockFailed(
                processStep,
                code,
                msg,
                taskId,
                action
            )
        }

        // Pure pass-through that gives null when no outer callback is set.
        override fun getTaskNeedInfo(task: LoginBaseTask): Any? {
            return loginManagerCallback?.getTaskNeedInfo(task)
        }

        override fun onSuccess(fsProcessStep: FsProcessStep, any: Any?, taskId: Long, action: Long) {
            // Timing runs first, so the stopwatch restarts from the end of this step.
            calTime(fsProcessStep)
            // The timeout is removed only on LOGIN for a login request or ENTER_MEETING_ROOM for a
            // join request; a YSH_LOGIN request never clears it here.
            if (loginManagerAction?.requestType() == RequestType.LOGIN && fsProcessStep == FsProcessStep.LOGIN) {
                stopHandler()
            } else if (loginManagerAction?.requestType() == RequestType.JOINMEETING && fsProcessStep == FsProcessStep.ENTER_MEETING_ROOM) {
                stopHandler()
            }
            when (fsProcessStep) {
                FsProcessStep.INIT_COMPONENT -> {
                    // The flag is volatile, so other threads see this change.
                    isInitialize = true
                }
                FsProcessStep.GET_PAAS_OAUTH -> {
                    // A GET_PAAS_OAUTH result equal to -990005 cancels the running tasks, but the
                    // success is still forwarded below.
                    if (any == -990005) {
                        cancelMeeting()
                    }
                }
                else -> {}
            }
            loginManagerCallback?.onSuccess(fsProcessStep, any, taskId, action)
        }
    }

    private fun calTime(processStep: FsProcessStep) {
        try {
            // Elapsed seconds to two decimals with half-down rounding: 1235 ms gives 1.23 and 1236
            // ms gives 1.24.
            val time = BigDecimal(System.currentTimeMillis() - timeStamp).divide(
                BigDecimal(1000),
                2,
                BigDecimal.ROUND_HALF_DOWN
            )
            // The total adds up across steps and is logged and reset to zero when the request
            // type's final step arrives.
            totalTime = totalTime.add(time)
            Log.info(TAG, "calTime-->process=${processStep}-->time=${time}s")
            if (loginManagerAction?.requestType() == RequestType.LOGIN && processStep == FsProcessStep.LOGIN) {
                Log.info(TAG, "totalTime-->process=${processStep}-->time=${totalTime}s")
                totalTime = BigDecimal(0)
            } else if (loginManagerAction?.requestType() == RequestType.JOINMEETING && processStep == FsProcessStep.ENTER_MEETING_ROOM) {
                Log.info(TAG, "totalTime-->process=${processStep}-->time=${totalTime}s")
                totalTime = BigDecimal(0)
            }
            initTime()
        } catch (ex: Exception) {
            ex.toString()
        }
    }

    /**
     * Start of the current step in epoch milliseconds; it stays zero until initTime first runs.
     */
    private var timeStamp: Long = 0L

    /**
     * Flow timeout in milliseconds, that is 100 seconds, used by startEndTime.
     */
    private var timeOut: Long = 100000

    private var totalTime = BigDecimal(0)

    /**
     * Bound to the main looper, so the timeout runnable runs on the UI thread.
     */
    private var handler: Handler? = Handler(Looper.getMainLooper())

    //登录管理初始化回调
    private var loginManagerCallback: LoginManagerCallback? = null

    //是否初始化
    @Volatile
    var isInitialize = false

    private val TAG = this::class.java.simpleName

    /**
     * Only the first call takes effect; later callbacks are ignored until onLoginManagerDestroy
     * clears the action.
     */
    fun initialize(loginManagerCallback: LoginManagerCallback) {
        if (loginManagerAction == null) {
            LoginManagerProxy.loginManagerCallback = loginManagerCallback
            loginManagerAction = LoginManagerActionImpl(loginManagerInnerCallback)
        }
    }

    private fun initTime() {
        timeStamp = System.currentTimeMillis()
    }

    fun updateServer() {
        loginManagerAction?.updateServer()
    }

    /**是否有可用网络*/
    private fun hasNetWork(): Boolean {
        val connectivityManager =
            FastMeetingSDK.getInstance().context.getSystemService(Context.CONNECTIVITY_SERVICE)
                    as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        // Any non-null active network counts as available; its connected state is not checked.
        return networkInfo != null
    }

    private fun login(userName: String, password: String, loginType: String = "password", isThird: Boolean = false) {
        loginManagerAction?.loginFlow(userName, password, loginType, isThird)
        startEndTime()
    }

    fun startEndTime(){
        // Each call posts one more runnable. After timeOut it cancels the tasks and passes the
        // request type to releaseFlow, or 0 when no action exists.
        handler?.postDelayed(object : Runnable {
            override fun run() {
                val requestType =  loginManagerAction?.requestType() ?: 0
                cancelMeeting()
                loginManagerCallback?.releaseFlow(requestType)
                handler?.removeCallbacks(this)
            }
        }, timeOut)
    }

    private fun stopHandler() {
        // A null token removes every pending callback and message on this handler, not only the
        // timeout.
        handler?.removeCallbacksAndMessages(null)
    }

    fun login(userName: String, password: String, loginType: String = "password") {
        // The stopwatch resets and the timeout is armed before the flow starts, so the first step
        // is timed from here.
        initTime()
        startEndTime()
        loginManagerAction?.loginFlow(userName, password, loginType)
    }

    private fun joinMeeting(
        unKnownCompany: Boolean,
        isLogin: Boolean,
        joinMeetingParam: JoinMeetingParam,
        isThird: Boolean = false
    ) {
        initTime()
        startEndTime()
        loginManagerAction?.joinMeetingFlow(
            unKnownCompany,
            isLogin,
            joinMeetingParam,
            isThird
        )
    }


    fun joinMeeting(
        unKnownCompany: Boolean,
        isLogin: Boolean,
        joinMeetingParam: JoinMeetingParam
    ) {
        initTime()
        startEndTime()
        loginManagerAction?.joinMeetingFlow(
            unKnownCompany,
            isLogin,
            joinMeetingParam
        )
    }

    /**
     * 第三方登录
     */
    fun thirdMeeting(
        userName: String, password: String, loginType: String = "password",
        unKnownCompany: Boolean, isLogin: Boolean, isJoin: Boolean, joinMeetingParam: JoinMeetingParam?
    ) {
        initTime()
        startEndTime()
        // isJoin chooses a third-party login or a third-party join; joinMeetingParam must be
        // non-null when isJoin is true, or the !! throws.
        if (!isJoin){
            loginManagerAction?.loginFlow(userName, password, loginType, true)
        }else{
            loginManagerAction?.joinMeetingFlow(
                unKnownCompany,
                isLogin,
                joinMeetingParam!!,
                true
            )
        }
    }


    /**获取所有地址(内+外地址)*/
    fun queryAddress(host: String, port: String, isSaveServer: Boolean) {
        // Runs the task directly with the inner callback, without a timeout or stopwatch reset, so
        // its GET_ADDRESS time counts from the last reset.
        LoginQueryAllAddressTask(
            loginManagerInnerCallback, host, port,
            isSaveServer
        ).runTask()
    }

    /**
     * 自动登录
     * @param isForceLogin 是否强制登录
     */
    fun autoLogin(isForceLogin: Boolean) {
        initTime()
        startEndTime()
        loginManagerAction?.autologin(isForceLogin)
    }

    /**登录状态管理器的销毁*/
    fun onLoginManagerDestroy() {
        LoginManagerConfState.getInstance().onDestroy()
        // Afterwards every action call here does nothing until initialize runs again; the outer
        // callback is kept.
        loginManagerAction = null
    }

    /**继续后台的任务*/
    fun continueTask() {
        loginManagerAction?.continueTask()
    }

    /**清除后台的任务*/
    fun clearTask() {
        loginManagerAction?.clear()
    }

    /**取消后台正在运行的任务*/
    fun cancelMeeting() {
        loginManagerAction?.cancelMeeting()
    }

    fun cancelMeetingAndExitRoom() {
        loginManagerAction?.exitRoom()
    }

    /**云上会微信登录*/
    fun yshGovWechatLogin(param: GovWechatLoginParam) {
        // Unlike the other flow entries, this arms no timeout and resets no stopwatch.
        loginManagerAction?.yshGovWechatLogin(param)
    }
}
