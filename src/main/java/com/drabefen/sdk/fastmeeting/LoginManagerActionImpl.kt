/*
 * Drives the login and join-meeting flows of the SDK by chaining task objects in a TaskProcess and
 * exchanging results with the shared LoginManagerConfState. Each public flow calls initTask first,
 * registers tasks with setTask under keys in a fixed order, then starts them with runTask. Results
 * come back through loginManagerInnerCallback, which either advances the local queue or answers
 * the native state with putActionResult. The overridden action methods are the native side's
 * requests, and most of them are acknowledged at once. The cancelTask and hasExitRoom flags,
 * together with the main-thread helper doFucMain, make cancelling and leaving a room happen only
 * once per flow.
 */
package com.drabefen.sdk.fastmeeting

import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import com.drabefen.nativeapi.adaptor.RoomInfo
import com.drabefen.nativeapi.interfaces.ConfDataContainer
import com.drabefen.nativeapi.interfaces.LoginManagerActionProxy
import com.drabefen.nativeapi.interfaces.LoginManagerConfState
import com.drabefen.sdk.FastMeetingSDK
import com.drabefen.sdk.GovWechatLoginParam
import com.drabefen.sdk.PlatformConfig
import com.drabefen.sdk.R
import com.drabefen.sdk.isAccountLogin
import com.drabefen.sdk.parseRoomId
import com.drabefen.sdk.annotation.FsProcessStep
import com.drabefen.sdk.configcenter.ConfigChannelModel
import com.drabefen.sdk.configcenter.ConfigModel
import com.drabefen.sdk.flow.tasks.LoginBaseTask
import com.drabefen.sdk.flow.tasks.LoginManagerCommonTask
import com.drabefen.sdk.flow.tasks.LoginManagerTokenTask
import com.drabefen.sdk.flow.tasks.LoginManagerYshTokenTask
import com.drabefen.sdk.flow.tasks.LoginQueryAllAddressTask
import com.drabefen.sdk.flow.tasks.LoginQueryLocalFeatureTask
import com.drabefen.sdk.flow.tasks.LoginQueryNetFeatureTask
import com.drabefen.sdk.flow.tasks.LoginQueryPaasAuthInfoTask
import com.drabefen.sdk.flow.tasks.LoginQueryRoomInfoTask
import com.drabefen.sdk.flow.tasks.LoginQueryUserInfoTask
import com.drabefen.sdk.flow.tasks.LoginRefreshTokenTask
import com.drabefen.sdk.flow.tasks.UpdateTask
import com.drabefen.sdk.kit.logger.Log
import com.drabefen.sdk.open.pojo.JoinMeetingParam
import com.drabefen.sdk.repository.bean.ServerAddress
import com.drabefen.sdk.repository.request.UpdateRequestDto
import com.drabefen.sdk.server.ServerManager
import com.drabefen.sdk.utils.StartupRoomManager
import io.reactivex.schedulers.Schedulers

/**
 * Wraps the outer LoginManagerCallback: every success and block failure is forwarded to it, after
 * the local queue or the native state has been updated.
 */
class LoginManagerActionImpl(private val loginManagerCallback: LoginManagerCallback) : LoginManagerActionProxy() {

    private val TAG = javaClass.simpleName
    private val LOGIN_TYPE_ACCOUNT = 1
    private val LOGIN_TYPE_ANONYMOUS = 2
    /**
     * One minute of grace added to the token lifetime before a refresh task is queued.
     */
    private val tokenTime = 1 * 60 * 1000L
    /**
     * Null until the first initTask call, so hasTask returns false and continueTask does nothing
     * before any flow has started.
     */
    private var taskProcess: TaskProcess? = null

    /**
     * Set by initTask: 1 for joinMeetingFlow and 2 for yshGovWechatLogin. Only the value 1 makes
     * setCancelTag cancel the native join and the startup.
     */
    @Volatile
    private var requestType: Int = 0 //不是加入会议

    /**
     * Receives task and native notifications (via LoginManagerConfNotifyImpl in init) and decides
     * whether the next local task runs.
     */
    private val loginManagerInnerCallback = object : LoginManagerCallback {
        override fun onAddressFailed(
            fsProcessStep: FsProcessStep,
            code: Int,
            msg: String,
            isPublicServer: Boolean?
        ) {
            Log.info(TAG, "loginManagerCallback-->onAddressFailed")
            onCommonAddressFail(isPublicServer, fsProcessStep, code, msg)
        }

        override fun onAddressSuccess(isPublicServer: Boolean?, result: MutableList<ServerAddress>) {
            Log.info(TAG, "loginManagerCallback-->onAddressSuccess")
            onCommonAddressSuccess(isPublicServer, result)
        }

        override fun onBlockFailed(
            fsProcessStep: FsProcessStep,
            code: Int,
            msg: String,
            taskId: Long,
            action: Long
        ) {
            Log.info(
                TAG, "loginManagerCallback-->onFailed-->" + fsProcessStep +
                        "---taskId=" + taskId + "---action=" + action + "--code=" + code
            )
            // A taskId and action other than -1 mean the native side asked for this step, so it
            // gets AR_FAILED. Otherwise the step was local and the whole flow is cancelled.
            if (taskId != -1L && action != -1L) {
                LoginManagerConfState.getInstance().putActionResult(taskId, action, LoginManagerResultDef.AR_FAILED, 0, "0")
            } else {
                //任务结束
                cancelMeeting()
            }
            // A failure while entering the room also leaves it. exitRoom makes a repeated call a
            // no-op.
            if (fsProcessStep == FsProcessStep.ENTER_MEETING_ROOM) {
                exitRoom()
            }

            loginManagerCallback.onBlockFailed(fsProcessStep, code, msg, taskId, action)
        }

        override fun onSuccess(
            fsProcessStep: FsProcessStep,
            any: Any?,
            taskId: Long,
            action: Long
        ) {
            Log.info(TAG, "loginManagerCallback-->onSuccess-->" + fsProcessStep +
                    "---taskId-->" + taskId + "---action-->" + action)
            // After a cancel, late successes are not passed to the outer callback. Native requests
            // get AR_CANCEL and the queue is emptied.
            if (cancelTask) {
                if (taskId != -1L && action != -1L) {
                    LoginManagerConfState.getInstance().putActionResult(taskId, action, LoginManagerResultDef.AR_CANCEL, -1, "")
                }
                taskProcess?.clear()

                return
            }
            loginManagerCallback.onSuccess(fsProcessStep, any, taskId, action)
            when (fsProcessStep) {
                FsProcessStep.GET_LOCAL_USER_INFO,
                FsProcessStep.GET_ROOM_INFO -> {
                    // Only an UpdateTask that comes next gets its request DTO from the outer
                    // callback. A null task or any other task is advanced unchanged.
                    taskProcess?.runNextTask(taskId, action) { task ->
                        if (task == null || task is UpdateTask) {
                            (task as? UpdateTask)?.setUpdateDto(
                                loginManagerCallback.getTaskNeedInfo(task) as UpdateRequestDto?)
                        }
                    }
                }
                FsProcessStep.TOKEN,
                FsProcessStep.INIT_COMPONENT,
                FsProcessStep.GET_LOCAL_CONFIG -> {
                    taskProcess?.runNextTask(taskId, action)
                }
                // Entering the room ends the flow, so the remaining queued tasks are dropped.
                FsProcessStep.ENTER_MEETING_ROOM -> {
                    clear()
                }
                else -> {
                    // Every other step only answers the native request with AR_OK. A step with no
                    // ids does not advance the local queue here.
                    when {
                        taskId != -1L && action != -1L -> {
                            LoginManagerConfState.getInstance()
                                .putActionResult(taskId, action, LoginManagerResultDef.AR_OK, 0, "0")
                        }

                        else -> {
                        }
                    }
                }
            }
        }
    }

    private var handler: Handler? = null

    /**
     * Registers this proxy and a notifier built on the inner callback with the shared state. The
     * handler is bound to the main looper for doFucMain.
     */
    init {
        val loginManagerConfNotifyImpl = LoginManagerConfNotifyImpl(loginManagerInnerCallback)
        LoginManagerConfState.getInstance().initAction(loginManagerConfNotifyImpl, this)
        handler = Handler(Looper.getMainLooper())
    }

    /**
     * isPublicServer is not passed on. Only the step, code and message reach the outer callback.
     */
    private fun onCommonAddressFail(
        isPublicServer: Boolean?,
        fsProcessStep: FsProcessStep,
        code: Int,
        msg: String
    ) {
        loginManagerCallback.onBlockFailed(fsProcessStep, code, msg)
    }

    /**
     * Starts the next local task before the outer callback sees the address list.
     */
    private fun onCommonAddressSuccess(isPublicServer: Boolean?, result: MutableList<ServerAddress>) {
        taskProcess?.runNextTask()
        loginManagerCallback.onAddressSuccess(isPublicServer, result)
    }

    fun updateServer() {
        LoginManagerConfState.getInstance().updateServer()
    }

    /**
     * Re-logs in with stored credentials. The task order is: optional server update, address
     * query, optional token refresh, local features, login, net features, PaaS auth.
     */
    fun autologin(isForceLogin: Boolean) {
        initTask()
        Log.info(TAG, "autologin")

        // Key 2 is queued only while the proxy is uninitialised, so the server update runs before
        // the address query. The other three flows repeat this step.
        if (!LoginManagerProxy.isInitialize) {
            taskProcess?.setTask(2L, LoginManagerCommonTask { _, _ ->
                LoginManagerConfState.getInstance().updateServer()
            })
        }
        taskProcess?.setTask(LoginManagerActionDef.AK_QUERY_ALL_ADDRESS, LoginQueryAllAddressTask(loginManagerInnerCallback))

        val loginInfo = PlatformConfig.getInstance().loginInfo
        // Queues a refresh when the stored timestamp is in the future or the token is past expiry
        // plus one minute. Example: expires 7200 s gives a limit of 7,260,000 ms, so a login
        // 7,320,000 ms ago triggers a refresh and one 7,000,000 ms ago does not.
        if (loginInfo.currentTimeStamp > System.currentTimeMillis() || System.currentTimeMillis() - loginInfo.currentTimeStamp > loginInfo.expires * 1000L + tokenTime) { //刷新token
            taskProcess?.setTask(LoginManagerActionDef.AK_REFRESH_TOKEN, LoginRefreshTokenTask(loginManagerInnerCallback, "refresh_token", loginInfo.refreshToken))
        }

        taskProcess?.setTask(LoginManagerActionDef.AK_QUERY_LOCAL_FEATURE, LoginQueryLocalFeatureTask(loginManagerInnerCallback))?.setTask(
            102L, LoginManagerCommonTask { _, _ ->
                val loginInfo = ConfDataContainer.getInstance().loginInfoFromCache
                loginInfo.isForceLoginPaas = isForceLogin
                ConfDataContainer.getInstance().setLoginInfoToCache(loginInfo)
                LoginManagerConfState.getInstance().login()
            }
        )?.setTask(LoginManagerActionDef.AK_QUERY_NET_FEATURE, LoginQueryNetFeatureTask(loginManagerInnerCallback))?.setTask(
            LoginManagerActionDef.AK_QUERY_PAAS_AUTH_INFO,
            LoginQueryPaasAuthInfoTask(loginManagerInnerCallback)
        )?.runTask()
    }

    /**
     * 继续任务
     */
    fun continueTask() {
        Log.info(TAG, "continueTask")
        // Resumes the queue. A LoginQueryLocalFeatureTask that comes next first takes the server
        // state current at that moment.
        taskProcess?.runNextTask {
            if (it is LoginQueryLocalFeatureTask) {
                it.isPublicServer = ServerManager.getInstance().serverState
            }
        }
    }

    fun requestType(): Int {
        return requestType
    }

    /**
     * Password or other typed login. Its token task is always queued, unlike autologin, which
     * refreshes only on expiry. isThird drops the UpdateTask and is passed to the address query.
     */
    fun loginFlow(
        userName: String,
        password: String,
        loginType: String = "password",
        isThird: Boolean = false
    ) {
        initTask()
        Log.info(TAG, "loginFlow-->" + "isThird" + isThird)
        if (!LoginManagerProxy.isInitialize) {
            taskProcess?.setTask(2L, LoginManagerCommonTask { _, _ ->
                LoginManagerConfState.getInstance().updateServer()
            })
        }
        taskProcess?.setTask(LoginManagerActionDef.AK_QUERY_ALL_ADDRESS, LoginQueryAllAddressTask(loginManagerInnerCallback, isThird = isThird))

        taskProcess?.setTask(
            LoginManagerActionDef.AK_REFRESH_TOKEN,
            LoginManagerTokenTask(
                loginManagerInnerCallback,
                loginType,
                userName,
                password,
                getAppVersionName(),
                getBoardVersion()
            )
        )?.setTask(LoginManagerActionDef.AK_VERIFY_USER, LoginQueryUserInfoTask(loginManagerInnerCallback))

        if (!isThird) {
            taskProcess?.setTask(15L, UpdateTask(loginManagerInnerCallback))
        }

        taskProcess?.setTask(LoginManagerActionDef.AK_QUERY_LOCAL_FEATURE, LoginQueryLocalFeatureTask(loginManagerInnerCallback))
            ?.setTask(
                102L,
                LoginManagerCommonTask { _, _ ->
                    LoginManagerConfState.getInstance().login()
                }
            )?.setTask(LoginManagerActionDef.AK_QUERY_NET_FEATURE, LoginQueryNetFeatureTask(loginManagerInnerCallback))
            ?.setTask(LoginManagerActionDef.AK_QUERY_PAAS_AUTH_INFO, LoginQueryPaasAuthInfoTask(loginManagerInnerCallback))?.runTask()
    }

    /**
     * Fixed value passed to LoginManagerTokenTask as the board version.
     */
    private fun getBoardVersion(): String {
        return "1.0"
    }

    /**
     * Returns an empty string when the package is not found or has no versionName.
     */
    fun getAppVersionName(): String {
        var versionName = ""
        try {
            // ---get the package info---
            val pm: PackageManager = FastMeetingSDK.getInstance().context.applicationContext.packageManager
            val pi = pm.getPackageInfo(
                FastMeetingSDK.getInstance().context.applicationContext.packageName,
                0
            )
            versionName = pi.versionName ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return versionName
    }

    fun hasTask(): Boolean {
        return taskProcess?.hasTask() ?: false
    }

    /**
     * Joins a room by invite code, logged in or anonymous. initTask(1) marks the flow so that a
     * cancel also aborts the native join and the room startup.
     */
    fun joinMeetingFlow(unKnownCompany: Boolean, isLogin: Boolean, joinMeetingParam: JoinMeetingParam, isThird: Boolean = false) {
        initTask(1)
        if (!LoginManagerProxy.isInitialize) {
            taskProcess?.setTask(2L, LoginManagerCommonTask { _, _ ->
                LoginManagerConfState.getInstance().updateServer()
            })
        }

        Log.info(TAG, "joinMeetingFlow-->isLogin=$isLogin-->isThird=$isThird-->joinMeetingParam$joinMeetingParam")

        // Stored before any task runs, so the room query has a room id to work with.
        val roomInfo = RoomInfo()
        roomInfo.dwRoomID = joinMeetingParam.inviteCode //这里的房间号用于查询房间信息
        ConfDataContainer.getInstance().setCurrentRoomInfo(roomInfo)

        taskProcess?.setTask(LoginManagerActionDef.AK_QUERY_ALL_ADDRESS, LoginQueryAllAddressTask(loginManagerInnerCallback, isThird = isThird, isYsh = joinMeetingParam.isYsh))

        // The token is checked only for a non-third, logged-in join. Anonymous and third-party
        // joins never refresh it.
        if (!isThird && isLogin) {
            val loginInfo = PlatformConfig.getInstance().loginInfo
            if (loginInfo.currentTimeStamp > System.currentTimeMillis() || System.currentTimeMillis() - loginInfo.currentTimeStamp > loginInfo.expires * 1000L + tokenTime) {//刷新token
                taskProcess?.setTask(LoginManagerActionDef.AK_REFRESH_TOKEN, LoginRefreshTokenTask(loginManagerInnerCallback, "refresh_token", loginInfo.refreshToken))
            }
        }
        taskProcess?.setTask(LoginManagerActionDef.AK_VERIFY_ROOM, LoginQueryRoomInfoTask(loginManagerInnerCallback, joinMeetingParam.inviteCode))

        if (!isThird) {
            taskProcess?.setTask(15L, UpdateTask(loginManagerInnerCallback))
        }

        // Key 101 stores the credentials and room id, then key 100 starts the native join on an
        // RxJava io thread instead of the thread that runs the task.
        taskProcess?.setTask(
            101, LoginManagerCommonTask { taskId, action ->
                setLoginParamAndRoomId(isLogin, unKnownCompany, joinMeetingParam, taskId, action)
            }
        )?.setTask(100, LoginManagerCommonTask { _, _ ->
            val start = Schedulers.io()
            start.scheduleDirect { LoginManagerConfState.getInstance().joinMeeting(unKnownCompany, isLogin) }
        })
        // A logged-in join queues only net features. An anonymous join also queues local features
        // and PaaS auth, with the extra true flag.
        if (isLogin) {
            taskProcess?.setTask(LoginManagerActionDef.AK_QUERY_NET_FEATURE, LoginQueryNetFeatureTask(loginManagerInnerCallback))
        } else {
            taskProcess?.setTask(LoginManagerActionDef.AK_QUERY_LOCAL_FEATURE, LoginQueryLocalFeatureTask(loginManagerInnerCallback))?.setTask(
                LoginManagerActionDef.AK_QUERY_NET_FEATURE,
                LoginQueryNetFeatureTask(loginManagerInnerCallback)
            )?.setTask(LoginManagerActionDef.AK_QUERY_PAAS_AUTH_INFO, LoginQueryPaasAuthInfoTask(loginManagerInnerCallback, true))
        }
        taskProcess?.runTask()
    }

    /**
     * Government WeChat entry. A non-account parameter becomes an anonymous join, and an account
     * parameter runs the full login-then-join chain in one queue.
     */
    fun yshGovWechatLogin(param: GovWechatLoginParam) {
        Log.info(TAG, "yshGovWechatLogin")
        initTask(2)
        Log.info(TAG, "yshGovWechatLogin-->GovWechatLoginParam$param")
        if (!isAccountLogin(param)) {
            val joinMeetingParam = JoinMeetingParam(parseRoomId(param), param.nickname, null)
            // joinMeetingFlow calls initTask(1) again, so requestType ends up as 1 on this path,
            // not 2.
            joinMeetingFlow(isLogin = false, unKnownCompany = false, joinMeetingParam = joinMeetingParam, isThird = false)
        } else {
            if (!LoginManagerProxy.isInitialize) {
                taskProcess?.setTask(2L, LoginManagerCommonTask { _, _ ->
                    LoginManagerConfState.getInstance().updateServer()
                })
            }
            taskProcess?.setTask(LoginManagerActionDef.AK_QUERY_ALL_ADDRESS, LoginQueryAllAddressTask(loginManagerInnerCallback, isYsh = true))
                ?.setTask(LoginManagerActionDef.AK_REFRESH_TOKEN, LoginManagerYshTokenTask(loginManagerInnerCallback, param))
                ?.setTask(LoginManagerActionDef.AK_VERIFY_USER, LoginQueryUserInfoTask(loginManagerInnerCallback))
                ?.setTask(15L, UpdateTask(loginManagerInnerCallback))
                ?.setTask(LoginManagerActionDef.AK_VERIFY_ROOM, LoginQueryRoomInfoTask(loginManagerInnerCallback, parseRoomId(param)))
                ?.setTask(101, LoginManagerCommonTask { taskId, action ->
                    val userName = PlatformConfig.getInstance().currentUserInfo.userName
                    // isAccountLogin(param) is true in this branch, so the account credentials are
                    // stored, with the user name read from currentUserInfo when the task runs.
                    setLoginParamAndRoomId(isAccountLogin(param), false, JoinMeetingParam(parseRoomId(param), userName, null), taskId, action)
                })
                ?.setTask(100, LoginManagerCommonTask { _, _ ->
                    LoginManagerConfState.getInstance().joinMeeting(false, true)
                })
                ?.setTask(LoginManagerActionDef.AK_QUERY_LOCAL_FEATURE, LoginQueryLocalFeatureTask(loginManagerInnerCallback))
                ?.setTask(102L, LoginManagerCommonTask { _, _ ->
                    LoginManagerConfState.getInstance().login()
                })
                ?.setTask(LoginManagerActionDef.AK_QUERY_NET_FEATURE, LoginQueryNetFeatureTask(loginManagerInnerCallback))
                ?.setTask(LoginManagerActionDef.AK_QUERY_PAAS_AUTH_INFO, LoginQueryPaasAuthInfoTask(loginManagerInnerCallback))
                ?.runTask()
        }
    }

    /**
     * Writes the login parameters and the current room id, then reports the outcome to whichever
     * side started this step: the native state when ids are given, or the local queue otherwise.
     */
    private fun setLoginParamAndRoomId(isLogin: Boolean, unKnownCompany: Boolean, param: JoinMeetingParam, taskId: Long, action: Long) {
        val instance = ConfDataContainer.getInstance()

        val roomInfo = RoomInfo()
        roomInfo.dwRoomID = param.inviteCode
        if (isLogin) {
            var strLastUserName = PlatformConfig.getInstance().loginName
            val token: String
            // The token source is chosen in this order: the third-party config for a third
            // meeting, otherwise the cached password on the current FM server, otherwise the
            // cached token or the platform token. A null cached password gives an empty token.
            if (ServerManager.getInstance().isThirdMeeting) {
                strLastUserName = PlatformConfig.getInstance().thirdPlatformConfig.userName
                token = PlatformConfig.getInstance().thirdPlatformConfig.token
            } else {
                val loginInfo = ConfDataContainer.getInstance().loginInfoFromCache
                token = if (loginInfo?.strUserPassword != null) {
                    var password = loginInfo.strUserPassword
                    if (!ServerManager.getInstance().isCurFMServer) {
                        password = loginInfo.token ?: PlatformConfig.getInstance().token
                    }
                    password
                } else {
                    ""
                }
            }
            // the login name is only used when a token is available
            val userName = if (token.isNotEmpty() && strLastUserName.isNotEmpty()) strLastUserName else param.userName
            // The chosen token is stored as strUserPassword. joinType is 1 only for an unknown
            // company.
            setLoginParam(userName, token, null,param.password, LOGIN_TYPE_ACCOUNT, false, param.inviteCode, joinType = if (unKnownCompany) 1 else 0)
        } else {
            // An anonymous join keeps the caller's name as the nickname, leaves the user name and
            // password null, and tags the room with the server's company id.
            setLoginParam(null, null, param.userName, param.password, LOGIN_TYPE_ANONYMOUS, true, param.inviteCode)
            roomInfo.companyId = ServerManager.getInstance().companyId.toString()
        }

        // When the room id cannot be set, the local config file is pushed back to the frame core
        // and the failure goes through the inner callback. Because the step is ENTER_MEETING_ROOM,
        // this also leaves the room.
        if (!instance.setCurrentRoomInfo(roomInfo)) {
            ConfigModel.getInstance().setToFrameCore(ConfigModel.getInstance().localConfigFromFile)
            loginManagerInnerCallback.onBlockFailed(FsProcessStep.ENTER_MEETING_ROOM, -1, FastMeetingSDK.getInstance().context.getString(R.string.room_list_fail_set_room_id))
        } else if (taskId != -1L && action != -1L) {
            LoginManagerConfState.getInstance().putActionResult(taskId, action, LoginManagerResultDef.AR_OK, 0, "0")
        } else {
            taskProcess?.runNextTask()
        }
    }

    /**
     * Changes only the room password in the cached login info and persists it at once.
     */
    private fun setRoomPassword(password: String) {
        val instance = ConfDataContainer.getInstance()
        val loginInfo = instance.loginInfoFromCache
        loginInfo.strRoomPassword = password
        instance.setLoginInfoToCache(loginInfo)
        instance.saveLoginParamFromCache() //直接保存
    }

    /**
     * Overwrites every listed login field, including with nulls, and always takes the token from
     * PlatformConfig, even for anonymous joins.
     */
    private fun setLoginParam(
        username: String?,
        password: String?,
        nickname: String?,
        roomPassword: String?,
        loginType: Int,
        isUnRegister: Boolean,
        roomId: Long,
        joinType: Int = 0 //登录用
    ) {
        val instance = ConfDataContainer.getInstance()
        val loginInfo = instance.loginInfoFromCache
        loginInfo.strLastUserName = username
        loginInfo.strUserPassword = password
        loginInfo.strLastNickName = nickname
        loginInfo.strRoomPassword = roomPassword
        loginInfo.userLoginType = loginType
        loginInfo.isLoginWithUnRegister = isUnRegister
        loginInfo.dwLoginRoomID = roomId
        loginInfo.joinRoomType = joinType
        loginInfo.token = PlatformConfig.getInstance().token
        instance.setLoginInfoToCache(loginInfo)
        instance.saveLoginParamFromCache() //直接保存
    }

    /**
     * The native side's request is acknowledged with AR_OK right away. The address query itself
     * runs as a local task. verifyRoom, queryLocalFeature, verifyUser and refreshToken acknowledge
     * their requests the same way.
     */
    override fun queryAllServiceAddress(taskId: Long) {
        Log.info(TAG, "queryAllServiceAddress-->$taskId")
        LoginManagerConfState.getInstance().putActionResult(taskId, LoginManagerActionDef.AK_QUERY_ALL_ADDRESS, LoginManagerResultDef.AR_OK, 0, "0")
    }

    override fun verifyRoom(taskId: Long) {
        Log.info(TAG, "verifyRoom-->$taskId")
        LoginManagerConfState.getInstance().putActionResult(taskId, LoginManagerActionDef.AK_VERIFY_ROOM, LoginManagerResultDef.AR_OK, 0, "0")
    }

    /**
     * Clears the cancel flag and reports room entry straight to the outer callback. It bypasses
     * the inner callback, so the queue is not cleared here.
     */
    override fun startupComplete() {
        cancelTask = false
        loginManagerCallback.onSuccess(FsProcessStep.ENTER_MEETING_ROOM)
        Log.info(TAG, "startupComplete")
    }

    override fun needLoginPaas() {
        Log.info(TAG, "needLoginPaas")
        LoginManagerConfState.getInstance().loginPaas()
    }

    override fun queryLocalFeature(taskId: Long) {
        Log.info(TAG, "queryLocalFeature-->$taskId")
        LoginManagerConfState.getInstance().putActionResult(taskId, LoginManagerActionDef.AK_QUERY_LOCAL_FEATURE, LoginManagerResultDef.AR_OK, 0, "0")
    }

    override fun inputPassword() {
        Log.info(TAG, "inputPassword")
        // The password is stored and the entry timer restarted only when the second argument is
        // true. inputPasswordCallback is told the flag in both cases.
        loginManagerCallback.inputPassword { roomPassword: String, isCancel: Boolean ->
            if (isCancel) {
                setRoomPassword(roomPassword)
                //重新进入会议计时
                LoginManagerProxy.startEndTime()
            }
            inputPasswordCallback(isCancel)
        }
    }

    override fun roomLockedWaiting() {
        Log.info(TAG, "roomLockedWaiting")
        // A true answer cancels the flow and exits the room in both the native state and the data
        // container. A false answer does nothing.
        loginManagerCallback.roomLockedWaiting { isSureWait: Boolean ->
            if (isSureWait) {
                cancelMeeting()
                LoginManagerConfState.getInstance().exitMeetingRoom()
                ConfDataContainer.getInstance().exitMeetingRoom()
            }
        }
    }

    override fun verifyUser(taskId: Long) {
        Log.info(TAG, "verifyUser-->$taskId")
        LoginManagerConfState.getInstance().putActionResult(taskId, LoginManagerActionDef.AK_VERIFY_USER, LoginManagerResultDef.AR_OK, 0, "0")
    }

    /**
     * Replies for key 15, the same key the flows use for UpdateTask, with literal codes rather
     * than LoginManagerResultDef constants.
     */
    override fun checkUpgrade(taskId: Long) {
        Log.info(TAG, "checkUpgrade-->$taskId")
        LoginManagerConfState.getInstance().putActionResult(taskId, 15, 0, 0, "0")
    }

    /**
     * Runs the queued net-feature task against this native request, so its result returns with
     * this taskId and action.
     */
    override fun queryNetFeature(taskId: Long) {
        Log.info(TAG, "queryNetFeature-->doAction--$taskId")
        taskProcess?.runKeyTaskSave(LoginManagerActionDef.AK_QUERY_NET_FEATURE, taskId, LoginManagerActionDef.AK_QUERY_NET_FEATURE)
    }

    override fun refreshToken(taskId: Long) {
        LoginManagerConfState.getInstance().putActionResult(
            taskId, LoginManagerActionDef.AK_REFRESH_TOKEN, LoginManagerResultDef.AR_OK, 0, "0"
        )
    }

    /**
     * With the config channel off, the request is acknowledged at once. Otherwise the saved task
     * runs if a network exists. In the login flows PaaS auth is the last step, so the queue is
     * cleared afterwards.
     */
    override fun queryPassAuthInfo(taskId: Long) {
        Log.info(TAG, "queryPassAuthInfo-->$taskId-->fspConfigState${ConfigChannelModel.getInstance().fspConfigState}")
        if (!ConfigChannelModel.getInstance().fspConfigState) {
            LoginManagerConfState.getInstance().putActionResult(taskId, LoginManagerActionDef.AK_QUERY_PAAS_AUTH_INFO, LoginManagerResultDef.AR_OK, 0, "0")
        } else {
            runTaskTaskSave(LoginManagerActionDef.AK_QUERY_PAAS_AUTH_INFO, taskId, LoginManagerActionDef.AK_QUERY_PAAS_AUTH_INFO)
        }
        clear()
    }

    /**
     * Set by setCancelTag and reset by initTask and startupComplete. While set, the inner
     * onSuccess swallows results.
     */
    @Volatile
    private var cancelTask = false

    /**
     * Makes exitRoom run at most once per flow. initTask resets it.
     */
    @Volatile
    private var hasExitRoom = false

    /**
     * Without a network the native request fails at once with AR_FAILED, and the task is never
     * started.
     */
    private fun runTaskTaskSave(taskKey: Long, taskId: Long, actionId: Long, setInfo: (LoginBaseTask?) -> Unit = {}) {
        if (!hasNetWork()) {
            LoginManagerConfState.getInstance().putActionResult(taskId, actionId, LoginManagerResultDef.AR_FAILED, 0, "0")
        } else {
            taskProcess?.runKeyTaskSave(taskKey, taskId, actionId, setInfo)
        }
    }

    /**
     * Must run at the start of every flow: it resets both flags and reuses the existing
     * TaskProcess after emptying it, so tasks from an earlier flow cannot run.
     */
    private fun initTask(requestType: Int = 0) {
        this.requestType = requestType
        cancelTask = false
        hasExitRoom = false
        if (taskProcess == null) {
            taskProcess = TaskProcess()
        } else {
            taskProcess?.clear()
        }
    }

    /**
     * Clearing goes through doFucMain, so a call from a worker thread empties the queue later, on
     * the main thread.
     */
    fun clear() {
        doFucMain {
            taskProcess?.clear()
        }
    }

    /**
     * Runs the block immediately on the main thread. From any other thread it is posted to the
     * main-looper handler.
     */
    private fun doFucMain(block: () -> Unit) {
        if (Looper.getMainLooper().thread != Thread.currentThread()) {
            handler?.post(object : Runnable {
                override fun run() {
                    block.invoke()
                    handler?.removeCallbacks(this)
                }
            })
        } else {
            block.invoke()
        }
    }

    /**
     * The check runs on the main thread, so of several cancel requests only the first calls
     * setCancelTag.
     */
    fun cancelMeeting() {
        doFucMain {
            if (cancelTask) return@doFucMain
            setCancelTag()
        }
    }

    /**
     * True whenever the ConnectivityManager reports any active network, without checking whether
     * it is connected.
     */
    private fun hasNetWork(): Boolean {
        val cm = FastMeetingSDK.getInstance().context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val netInfo = cm.activeNetworkInfo
        if (netInfo != null) return true
        return false
    }

    /**
     * The flag is set before clear(), so any success arriving in between is already treated as
     * cancelled.
     */
    private fun setCancelTag() {
        Log.info(TAG, "setCancelTag-->cancel")
        cancelTask = true
        if (requestType == 1) {
            LoginManagerConfState.getInstance().cancelJoinMeeting()
            StartupRoomManager.getInstance().cancelStartup()
        }
        clear()
    }

    /**
     * Leaves the room in the native state and in the data container, once per flow.
     */
    fun exitRoom() {
        doFucMain {
            if (hasExitRoom) return@doFucMain
            LoginManagerConfState.getInstance().exitMeetingRoom()
            ConfDataContainer.getInstance().exitMeetingRoom()
            hasExitRoom = true
        }
    }
}
