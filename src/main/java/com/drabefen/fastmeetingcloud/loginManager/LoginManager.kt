/*
 * Routes login, meeting-join and server-address requests to FastMeetingSDK and fans the SDK's
 * results back out to every registered ICallback. The SDK reports through one private
 * LoginManagerCallback, which either handles each event inline or reposts it to a main-looper
 * Handler, as checkThread decides. Each event then reaches a matching dispatcher method, which
 * walks loginManagerCallbacks. initialize must run first so the SDK holds that bridge and a server
 * is chosen; UI code then registers listeners with addCallback and starts flows with login,
 * autoLogin, linkMeeting and the like.
 */
package com.drabefen.fastmeetingcloud.loginManager

import android.content.Context
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper

import com.drabefen.fastmeetingcloud.AppCache
import com.drabefen.fastmeetingcloud.model.updatecenter.UpdateCenterModel
import com.drabefen.log.Logger
import com.drabefen.manager.application.ApplicationInstance
import com.drabefen.manager.util.AppUtils
import com.drabefen.manager.util.SharedPreferencesUtils
import com.drabefen.nativeapi.interfaces.ConfDataContainer
import com.drabefen.sdk.FastMeetingSDK
import com.drabefen.sdk.GovWechatLoginParam
import com.drabefen.sdk.PlatformConfig
import com.drabefen.sdk.annotation.FsProcessStep
import com.drabefen.sdk.fastmeeting.ICallback
import com.drabefen.sdk.fastmeeting.LoginManagerCallback
import com.drabefen.sdk.flow.tasks.LoginBaseTask
import com.drabefen.sdk.flow.tasks.UpdateTask
import com.drabefen.sdk.kit.logger.Log
import com.drabefen.sdk.online.InstantMeetingOperation
import com.drabefen.sdk.online.PaasOnlineManager
import com.drabefen.sdk.open.pojo.JoinMeetingParam
import com.drabefen.sdk.repository.bean.ServerAddress
import com.drabefen.sdk.server.ServerManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object LoginManager {

    var TAG = this::class.java.simpleName
    private var isResetServer: Boolean = false

    /**
     * Reads the state from the ServerManager singleton on every call; nothing is cached here.
     */
    fun getServerState() = ServerManager.getInstance().serverState

    //协程作用域
    private var scope = CoroutineScope(Dispatchers.Main + Job())
    /**
     * netSuccess and netTimeOut are the result codes returned by checkNet; netOutTime bounds how
     * many 500 ms polls checkNet makes before giving up.
     */
    private val netSuccess = 1
    private val netTimeOut = -1
    private val netOutTime = 60

    /**
     * Volatile so a write on one thread is seen by others; autoLogin's parameter of the same name
     * shadows this field and does not write it.
     */
    @Volatile
    var isForceLogin: Boolean = false

    /**
     * Request type 0 first drops the instant-meeting state, the global platform data and the saved
     * server info for the SDK context, and only then tells listeners; any other type only
     * notifies. Only LoginManagerCallback listeners receive releaseFlow.
     */
    private fun releaseFlow(requetType: Int) {
        if (0 == requetType) {
            InstantMeetingOperation.getInstance().release()
            PlatformConfig.getInstance().releaseGlobalData()
            AppCache.clearSaveInfoForServer(FastMeetingSDK.getInstance().context)
        }
        Logger.info("LoginManager", "requetType-->$requetType")
        if (loginManagerCallbacks != null) {
            // The index is compared against the live size on every pass, so a listener added
            // during dispatch is also called and no iterator ConcurrentModificationException can
            // arise.
            var i = 0
            while (i < loginManagerCallbacks?.size ?: 0) {
                val callback = loginManagerCallbacks?.get(i)
                if (callback is LoginManagerCallback) callback.releaseFlow(requetType)
                i++
            }
        }
    }

    val deviceOutErrorMsg = "invalid_grant_terminal"

    /**
     * Single bridge handed to FastMeetingSDK.initialize. Each UI-bound event either runs inline
     * when checkThread accepts the current context, or is posted as a fresh Runnable to the
     * main-looper handler and dispatched from there.
     */
    private val loginManagerCallback: LoginManagerCallback = object : LoginManagerCallback {

        override fun releaseFlow(requetType: Int) {
            if (checkThread(this)) {
                LoginManager.releaseFlow(requetType)
            } else handler?.let {
                handler!!.post(object : Runnable {
                    override fun run() {
                        LoginManager.releaseFlow(requetType)
                        handler!!.removeCallbacks(this)
                    }
                })
            }
        }

        override fun onActionStart() {
            super.onActionStart()
        }

        // taskId and action are not forwarded; listeners get only the step, code and message.
        override fun onBlockFailed(
            processStep: FsProcessStep,
            code: Int,
            msg: String,
            taskId: Long,
            action: Long
        ) {
            if (checkThread(this)) {
                LoginManager.onBlockFailed(processStep, code, msg)
            } else handler?.let {
                handler!!.post(object : Runnable {
                    override fun run() {
                        LoginManager.onBlockFailed(processStep, code, msg)
                        handler!!.removeCallbacks(this)
                    }
                })
            }
        }

        override fun onState(key: Long, msg: String) {
            if (checkThread(this)){
                LoginManager.onState(key, msg)
            }else handler?.let {
                handler!!.post(object : Runnable {
                    override fun run() {
                        LoginManager.onState(key, msg)
                        handler!!.removeCallbacks(this)
                    }
                })
            }

        }

        // taskId and action are dropped here too; listeners receive the step and the payload.
        override fun onSuccess(fsProcessStep: FsProcessStep, any: Any?, taskId: Long, action: Long) {
            if (checkThread(this))
                LoginManager.onSuccess(fsProcessStep, any)
            else handler?.let {
                handler!!.post(object : Runnable {
                    override fun run() {
                        LoginManager.onSuccess(fsProcessStep, any)
                        handler!!.removeCallbacks(this)
                    }
                })
            }

        }


        override fun onAddressFailed(
            fsProcessStep: FsProcessStep,
            code: Int,
            msg: String,
            isPublicServer: Boolean?
        ) {
            if (checkThread(this))
                LoginManager.onAddressFailed(fsProcessStep, code, msg, isPublicServer)
            else handler?.let {
                handler!!.post(object : Runnable {
                    override fun run() {
                        LoginManager.onAddressFailed(fsProcessStep, code, msg, isPublicServer)
                        handler!!.removeCallbacks(this)
                    }
                })
            }
        }

        override fun onAddressSuccess(isPublicServer: Boolean?, result: MutableList<ServerAddress>) {
            if (checkThread(this)) LoginManager.onAddressSuccess(isPublicServer, result)
            else{
                handler?.let {
                    handler!!.post(object : Runnable {
                        override fun run() {
                            LoginManager.onAddressSuccess(isPublicServer, result)
                            handler!!.removeCallbacks(this)
                        }
                    })
                }
            }

        }

        // Answers synchronously with no thread switch: an UpdateTask gets the update request built
        // for the current company id, and every other task gets null.
        override fun getTaskNeedInfo(task: LoginBaseTask): Any? {
            when (task) {
                is UpdateTask -> {
                    return UpdateCenterModel.getInstance()
                        .getUpdateRequestDto(ServerManager.getInstance().companyId)
                }
                else -> {
                }
            }
            return null
        }

        override fun inputPassword(function: (String, Boolean) -> Unit) {
            if (checkThread(this)) {
                LoginManager.inputPassword(function)
            } else handler?.let {
                handler!!.post(object : Runnable {
                    override fun run() {
                        LoginManager.inputPassword(function)
                        handler!!.removeCallbacks(this)
                    }
                })
            }
        }

        override fun roomLockedWaiting(function: (isWaiting: Boolean) -> Unit) {
            if (checkThread(this)) {
                LoginManager.roomLockedWaiting(function)
            } else handler?.let {
                handler!!.post(object : Runnable {
                    override fun run() {
                        LoginManager.roomLockedWaiting(function)
                        handler!!.removeCallbacks(this)
                    }
                })
            }
        }
    }

    /**
     * 释放单据
     */
    fun clearActiveInfo() {
        // The current user is cleared unconditionally; the PaaS logout and the reset of the login
        // and online flags happen only while login status is set, so a second call just clears the
        // user again.
        PlatformConfig.getInstance().setCurrentUserInfo(null)
        if (PlatformConfig.getInstance().isLoginStatus) {
            PaasOnlineManager.getInstance().logoutPaas()
            PlatformConfig.getInstance().setLoginStatus(false)
            PlatformConfig.getInstance().setOnlineStatus(false)
        }
    }

    //多回调类容器
    private var loginManagerCallbacks: ArrayList<ICallback>? = arrayListOf()

    /**
     * Bound to the main looper, so every posted event runs on the UI thread.
     */
    private var handler: Handler? = Handler(Looper.getMainLooper())

    /**
     * 初始化[LoginManager]提供将要使用的回调
     */
    fun initialize() {

        // Comes before server selection so the SDK already holds the bridge callback when later
        // flows start.
        FastMeetingSDK.getInstance().initialize(loginManagerCallback)
        // A stored network type of 3 pins the manual server to the host and port of the current
        // server; any other value selects the default server. The same stored type is then pushed
        // to ConfDataContainer after the global data is released.
        if (SharedPreferencesUtils.getNetworkType() == 3) {
            val serverAddressInfo = ServerManager.getInstance().currentServer()
            ServerManager.getInstance().setManualServer(serverAddressInfo.host, serverAddressInfo.port)
        } else {
            ServerManager.getInstance().setCurDefaultFmServer()
        }
        PlatformConfig.getInstance().releaseGlobalData()
        ConfDataContainer.getInstance()
            .setNetworkType(SharedPreferencesUtils.getNetworkType())
    }


    /**
     * 地址查询失败, 分发给回调
     */
    internal fun onAddressFailed(
        fsProcessStep: FsProcessStep,
        code: Int,
        msg: String,
        publicServer: Boolean?
    ) {
        // Only LoginManagerCallback listeners hear address failures; plain ICallback listeners are
        // skipped.
        if (loginManagerCallbacks != null) {
            var i = 0
            while (i < loginManagerCallbacks?.size ?: 0) {
                val callback = loginManagerCallbacks?.get(i)
                if (callback is LoginManagerCallback) callback.onAddressFailed(
                    fsProcessStep,
                    code,
                    msg,
                    publicServer
                )
                i++
            }
        }
    }

    /**
     * 单据成功结束后并传递[FsProcessStep]
     */
    fun onSuccess(fsProcessStep: FsProcessStep, data: Any? = null) {
        // Unlike the address and state events, success goes to every ICallback, with data
        // defaulting to null when a caller passes only the step.
        if (loginManagerCallbacks != null) {
            var i = 0
            while (i < loginManagerCallbacks?.size ?: 0) {
                val callback = loginManagerCallbacks?.get(i)
                callback?.onSuccess(fsProcessStep, data)
                i++
            }
        }
    }

    /**
     * Clears the active user and login state, drops every registered listener, then tells the SDK
     * the manager is gone; afterwards SDK events reach no listener until addCallback is called
     * again.
     */
    private fun releaseData() {
        clearActiveInfo()
        loginManagerCallbacks?.clear()
        FastMeetingSDK.getInstance().onLoginManagerDestroy()
    }

    /**
     * 结果地址成功的意思
     */
    internal fun onAddressSuccess(isPublicServer: Boolean?, result: MutableList<ServerAddress>) {
        // Every LoginManagerCallback listener receives the same result list reference.
        if (loginManagerCallbacks != null) {
            var i = 0
            while (i < loginManagerCallbacks?.size ?: 0) {
                if (loginManagerCallbacks?.get(i) is LoginManagerCallback)
                    (loginManagerCallbacks?.get(i) as LoginManagerCallback).onAddressSuccess(
                        isPublicServer,
                        result
                    )
                i++
            }
        }
    }

    /**
     * 此时有个问题 [onBlockFailed]没有走在ui线程 需要切换
     * [onState]同样没有走在ui线程
     */
    fun onBlockFailed(processStep: FsProcessStep, code: Int, msg: String) {
        // Logged before dispatch; like onSuccess, failures reach every ICallback, not only
        // LoginManagerCallback ones.
        Log.info(TAG,"onBlockFailed-->$processStep--code-->$code--msg-->$msg")
        if (loginManagerCallbacks != null) {
            var i = 0
            while (i < loginManagerCallbacks?.size ?: 0) {
                loginManagerCallbacks?.get(i)?.onBlockFailed(processStep, code, msg)
                i++
            }
        }
    }

    /**
     * 开始前的流程
     */
    internal fun onStart() {
        // login calls this before its network check, so listeners get onActionStart even when that
        // check later times out.
        if (loginManagerCallbacks != null) {
            var i = 0
            while (i < loginManagerCallbacks?.size ?: 0) {
                val callback = loginManagerCallbacks?.get(i)
                if (callback is LoginManagerCallback) callback.onActionStart()
                i++
            }
        }
    }

    /**
     * 当前处于的过程
     */
    fun onState(key: Long, msg: String) {
        // Only LoginManagerCallback listeners receive state updates.
        if (loginManagerCallbacks != null) {
            var i = 0
            while (i < loginManagerCallbacks?.size ?: 0) {
                if (loginManagerCallbacks?.get(i) is LoginManagerCallback)
                    (loginManagerCallbacks?.get(i) as LoginManagerCallback).onState(
                        key,
                        msg
                    )
                i++
            }
        }
    }

    /**
     * 开始单据操作
     * @param isForceLogin 是否需要首先登录
     */
    fun autoLogin(isForceLogin: Boolean = true) {
        // Forwards the flag to the SDK; the isForceLogin field is left unchanged.
        FastMeetingSDK.getInstance().autoLogin(isForceLogin)
    }

    /**
     * 登录
     */
    fun login(userName: String, password: String, loginType: String? = "password") {
        // A null or empty type falls back to "password"; for example, login("u", "p", "") calls
        // fastLogin with "password", which is why the later !! cannot fail.
        var tempLoginType = loginType
        if (tempLoginType.isNullOrEmpty()) tempLoginType = "password"
        // Runs on the main scope, so onStart reaches listeners on the UI thread; checkNet suspends
        // without blocking that thread, and the SDK login is called only once a network is
        // reported.
        scope.launch(Dispatchers.Main) {
            onStart()
            if (checkNet() == netSuccess)
                FastMeetingSDK.getInstance().fastLogin(userName, password, tempLoginType!!)
            else onTimeOut()
        }
    }

    //获取不到网络请求超时
    private suspend fun checkNet() = withContext(scope.coroutineContext + Dispatchers.IO) {
        // Polls the active network every 500 ms on IO. With no network at all, the loop checks 61
        // times and waits 60 times, about 30 seconds, until i reaches 61 and netTimeOut is
        // returned; a network present at the first check leaves i at 0 and yields netSuccess at
        // once. A null connectivityManager keeps the condition true, so it also ends in a timeout.
        var i = 0
        while (connectivityManager?.activeNetworkInfo == null) {
            i++
            if (i == netOutTime + 1) break
            delay(500)
        }
        if (i == netOutTime + 1) return@withContext netTimeOut
        else return@withContext netSuccess
    }

    internal fun onTimeOut() {
    }

    /**
     * Evaluated once, when the object is first initialized, from the application held by
     * ApplicationInstance.
     */
    private var connectivityManager: ConnectivityManager? =
        ApplicationInstance.getInstance().application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * 添加回调
     */
    fun addCallback(callback: ICallback): LoginManager {
        // Returns this so registrations can be chained. The same listener added twice is stored
        // twice and gets every event twice, while removeCallback drops only its first copy.
        loginManagerCallbacks?.add(callback)
        return this
    }

    /**
     * 继续任务
     */
    fun continueTask() {
        FastMeetingSDK.getInstance().continueTask()
    }

    /**
     * 清除所有任务
     */
    fun clearTasks() {
        FastMeetingSDK.getInstance().clearTask()
    }


    /**
     * 删除指定回调
     */
    fun removeCallback(callback: ICallback) {
        loginManagerCallbacks?.remove(callback)
    }


    //region 快速会议和快速登录


    fun linkMeeting(
        unKnownCompany: Boolean = false,
        isLogin: Boolean? = false,
        isJoin: Boolean? = false,
        param: JoinMeetingParam
    ) {
        // Passes an empty user name, password and login type, so the SDK receives no credentials
        // on this path; thirdLogin uses the same SDK call with credentials.
        FastMeetingSDK.getInstance()
            .linkMeeting("", "", "", unKnownCompany, isLogin, isJoin, param)
    }


    fun joinMeeting(
        unKnownCompany: Boolean = false,
        isLogin: Boolean = true,
        param: JoinMeetingParam
    ) {
        // isLogin defaults to true here, unlike linkMeeting's false.
        FastMeetingSDK.getInstance()
            .fastMeeting(unKnownCompany, isLogin, param)
    }

    //endregion 快速会议和快速登录

    /**
     * 重置单据
     */
    fun reActive() {
        // Clears the active user and login state first, then sets isResetServer.
        clearActiveInfo()
        isResetServer = true
    }

    /**
     * 取消会议操作
     */
    fun cancelMeeting() {
        FastMeetingSDK.getInstance().cancelMeeting()
    }

    /**
     * Hands the supplied function to each LoginManagerCallback listener. This runs on the current
     * thread when checkThread accepts it, and otherwise after a post to the main looper. The
     * bridge callback runs the same check before calling here.
     */
    fun inputPassword(function: (String, Boolean) -> Unit) {
        if (checkThread(this)) {
            if (loginManagerCallbacks != null) {
                var i = 0
                while (i < loginManagerCallbacks?.size ?: 0) {
                    val callback = loginManagerCallbacks?.get(i)
                    if (callback is LoginManagerCallback) callback.inputPassword(function)
                    i++
                }
            }
        } else handler?.let {
            handler!!.post(object : Runnable {
                override fun run() {
                    if (loginManagerCallbacks != null) {
                        var i = 0
                        while (i < loginManagerCallbacks?.size ?: 0) {
                            val callback = loginManagerCallbacks?.get(i)
                            if (callback is LoginManagerCallback) callback.inputPassword(function)
                            i++
                        }
                    }
                    handler!!.removeCallbacks(this)
                }
            })
        }
    }

    /**
     * Same routing as inputPassword, for the locked-room wait: the function goes to every
     * LoginManagerCallback listener.
     */
    fun roomLockedWaiting(function: (isWaiting: Boolean) -> Unit) {
        if (checkThread(this)) {
            if (loginManagerCallbacks != null) {
                var i = 0
                while (i < loginManagerCallbacks?.size ?: 0) {
                    val callback = loginManagerCallbacks?.get(i)
                    if (callback is LoginManagerCallback) callback.roomLockedWaiting(function)
                    i++
                }
            }
        } else handler?.let {
            handler!!.post(object : Runnable {
                override fun run() {
                    if (loginManagerCallbacks != null) {
                        var i = 0
                        while (i < loginManagerCallbacks?.size ?: 0) {
                            val callback = loginManagerCallbacks?.get(i)
                            if (callback is LoginManagerCallback) callback.roomLockedWaiting(function)
                            i++
                        }
                    }
                    handler!!.removeCallbacks(this)
                }
            })
        }
    }


    //单据的版本还没有
    fun getBoardVersion() = "1.0"

    /**
     * Both values are read once at object initialization; boardVersion is always "1.0", taken from
     * getBoardVersion.
     */
    private var appVersion: String? = AppUtils.getAppVersionName()
    private var boardVersion: String? = getBoardVersion()
    /**
     * 查询所有的地址
     */
    fun queryAllAddress(host: String, port: String, save: Boolean) {
        // Host, port and the save flag pass through to the SDK unchanged.
        FastMeetingSDK.getInstance().queryAddress(host, port, save)
    }

    fun yshGovWechatLogin(param:GovWechatLoginParam) {
        FastMeetingSDK.getInstance().yshGovWechatLogin(param)
    }

    /**
     * Applies the same login-type fallback as login, but skips onStart and the network check.
     * Credentials go through linkMeeting with unKnownCompany false, isLogin true, isJoin false and
     * no join param.
     */
    fun thirdLogin(userName: String, password: String, loginType: String? = "password") {
        var tempLoginType = loginType
        if (tempLoginType.isNullOrEmpty()) tempLoginType = "password"
        FastMeetingSDK.getInstance()
            .linkMeeting(userName, password, tempLoginType, false, true, false, null)
    }


}
