/*
 * A transparent, title-less activity that turns an incoming intent into a login or a meeting join
 * through loginManagerDialog, then closes itself. The intent can be a room-list join, an app-room
 * action carrying server and room extras, or a link parsed by HstLinkParser. onCreate schedules
 * startInitData twice, once after launcher init tasks and once as a 5 s fallback, and the handler
 * field lets only the first call through. processLinkNext then polls until init tasks finish
 * before doAction dispatches on the intent action. Results return through the LoginManagerCallback
 * methods. A LOGIN success continues to a join, an address success can start an account login, and
 * failures schedule delayFinish. The app-room and link branches first log out the current session
 * and reset login state.
 */
package com.drabefen.fastmeetingcloud.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import com.drabefen.common.util.LauncherAppThreadPoolExecutor
import com.drabefen.fastmeetingcloud.R
import com.drabefen.fastmeetingcloud.base.BaseActivity
import com.drabefen.fastmeetingcloud.loginManager.LoginManager
import com.drabefen.fastmeetingcloud.model.HstLinkParser
import com.drabefen.sdk.configcenter.ConfigModel
import com.drabefen.fastmeetingcloud.util.Constant
import com.drabefen.fastmeetingcloud.util.ServerUtils
import com.drabefen.fastmeetingcloud.util.ToastUtils
import com.drabefen.manager.application.ActivityManager
import com.drabefen.manager.util.HandlerUtils
import com.drabefen.sdk.PlatformConfig
import com.drabefen.sdk.annotation.FsProcessStep
import com.drabefen.sdk.fastmeeting.LoginManagerCallback
import com.drabefen.sdk.online.InstantMeetingOperation
import com.drabefen.sdk.online.PaasOnlineManager
import com.drabefen.sdk.repository.bean.ServerAddress
import com.drabefen.sdk.server.ServerManager
import java.util.concurrent.TimeUnit

class LoginManagerActivity : BaseActivity(), LoginManagerCallback {
    /**
     * It stays null until initData runs, so it also marks that initialization has happened.
     * onDestroy clears it, after which delayFinish posts nothing.
     */
    private var handler: Handler? = null
    /**
     * Filled by parserUri in dealLinkMode; its servers, user fields and roomId are read later by
     * linkLogin and onSuccess.
     */
    private var linkParser = HstLinkParser()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LauncherAppThreadPoolExecutor.getInstance().addTaskByDependInit {
            PaasOnlineManager.getInstance().setBusy(
                true
            )
        }

        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val fl = FrameLayout(this)
        fl.setBackgroundColor(resources.getColor(R.color.transparent))
        val layoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        setContentView(fl, layoutParams)
        LauncherAppThreadPoolExecutor.getInstance().addTaskByDependInit(Runnable {
            runOnUiThread { startInitData() }
        })
        // This is a fallback in case the init-dependent task above has not run after 5 s;
        // whichever call comes first wins, because of the guard in startInitData.
        HandlerUtils.postDelayedToMain({ startInitData() }, TimeUnit.SECONDS.toMillis(5))
    }

    private fun startInitData() {
        if (isFinishing || isDestroyed || handler != null) return
        initData()
    }

    private fun initData() {
        if (loginManagerDialog == null) {
            loginManagerDialog = getLoginManagerDialog()
        }
        // The room list's action comes from the logged-in app, whose login stays for the join.
        if (intent.action != "INTENT_ACTION_ROOM_LIST") LoginManager.initialize()
        handler = Handler(Looper.getMainLooper())
        loginManagerDialog?.setLoginManagerCallback(this)
        processLinkNext()
    }

    private fun openApp() {
        startActivity(Intent(this, StartUpActivity::class.java))
        delayFinish()
    }

    /**
     * Without usable extras or with an illegal server address it opens StartUpActivity instead. A
     * roomId of 0 starts an address query that continues in onAddressSuccess, and any other roomId
     * joins that room directly with the given nickname.
     */
    private fun doAppRoomAction() {
        PaasOnlineManager.getInstance().removeAllOnlineUserStateNotify()
        PaasOnlineManager.getInstance().logoutPaas()
        PlatformConfig.getInstance().setLoginStatus(false)
        InstantMeetingOperation.getInstance().release()
        if (intent == null) {
            openApp()
            return
        }
        val bundle = intent.extras
        if (bundle == null) {
            openApp()
            return
        }
        // getLong yields 0 when the extra is absent, so a missing roomId takes the address-query
        // branch.
        val roomId = bundle.getLong("roomId")
        val nickname = bundle.getString("nickname")
        val serverIp = bundle.getString("svrAddress")
        val serverPort = bundle.getString("svrPort")
        if (serverIp.isNullOrEmpty() || serverPort.isNullOrEmpty()) {
            openApp()
            return
        }
        if (!ServerUtils.isLegalServerAddress(serverIp) || !ServerUtils.isLegalServerPort(serverPort)) {
            ToastUtils.shortToast(R.string.hst_server_setting_illegal)
            openApp()
            return
        }
        if (roomId == 0L) {
            ServerManager.getInstance().setManualServer(serverIp, serverPort, true)
            loginManagerDialog!!.queryAllAddress(serverIp, serverPort, true)
        } else {
            ServerManager.getInstance().setManualServer(serverIp, serverPort, false)
            // This repeats the same setManualServer call and the same logout steps, and also
            // closes every other activity of the app.
            releaseLastLoginInfo(serverIp, serverPort, false)
            val intent = Intent()
            intent.putExtra("roomId", roomId)
            intent.putExtra("nickname", nickname)
            if (!loginManagerDialog!!.joinMeeting(intent, false, true)) {
                delayFinish()
            }
        }
    }

    override fun onDestroy() {
        // Removes a pending delayFinish and unhooks the callback, so the dialog cannot call back
        // into a destroyed activity.
        handler?.removeCallbacksAndMessages(null)
        handler = null
        loginManagerDialog?.setLoginManagerCallback(null)
        loginManagerDialog?.dismiss()
        super.onDestroy()
    }

    private fun dealLinkMode() {
        if (intent == null) return
        val data = intent.data
        // Returns without further action when the link does not parse.
        if (!linkParser.parserUri(data)) return

        // Only the first parsed server is used.
        val ip = linkParser.servers[0].serverAddress
        val port = linkParser.servers[0].serverPort

        releaseLastLoginInfo(ip, port)
        // releaseLastLoginInfo closes the other activities, not this one, so the check guards
        // against a finish started elsewhere.
        if (isFinishing) return

        linkLogin()
    }

    private fun releaseLastLoginInfo(ip: String?, port: String?, isPublicServer: Boolean = false) {
        ServerManager.getInstance().setManualServer(ip, port, isPublicServer)
        ActivityManager.getInstance().finishAllActivityExcludeSelf(this)
        PaasOnlineManager.getInstance().removeAllOnlineUserStateNotify()
        PaasOnlineManager.getInstance().logoutPaas()
        PlatformConfig.getInstance().setLoginStatus(false)
        InstantMeetingOperation.getInstance().release()
    }

    private fun processLinkNext() {
        // Retries every 100 ms until the launcher's init tasks report finished; only then are the
        // feature version refreshed and the action dispatched.
        if (!LauncherAppThreadPoolExecutor.getInstance().isInitTaskFinished) {
            HandlerUtils.postDelayedToMain({ processLinkNext() }, 100)
        } else {
            ConfigModel.getInstance().freshFeatureVersion()
            doAction()
        }
    }

    private fun doAction() {
        val action = intent.action
        when (action) {
            "INTENT_ACTION_ROOM_LIST" -> {
                val intent = getIntent()
                if (!loginManagerDialog!!.joinMeeting(intent)) {
                    delayFinish()
                }
                return
            }
            "intent_app_room_action" -> {
                sendEnterMeetingBroadcast()
                doAppRoomAction()
                return
            }
            else -> {
                sendEnterMeetingBroadcast()
                dealLinkMode()
                return
            }
        }
    }

    /**
     * A link that is neither an account login nor a guest login does nothing here.
     */
    private fun linkLogin() {
        if (isFinishing) return
        val userName = linkParser.userName
        val intent = Intent()
        if (linkParser.isAccountLogin) {
            intent.putExtra("INTENT_EXTRA_ACCOUNT_LOGING_USERNAME", userName)
            intent.putExtra("INTENT_EXTRA_ACCOUNT_LOGING_PASSWORD", linkParser.userPassword)
            intent.putExtra("INTENT_EXTRA_ACCOUNT_LOGING_GRANT_TYPE", "password")
            if (!loginManagerDialog!!.thirdLogin(intent)) {
                delayFinish()
            }
        } else if (linkParser.isGuestLogin) {
            intent.putExtra("roomId", linkParser.roomId)
            intent.putExtra("nickname", userName)
            // A false result from joinMeeting or thirdLogin means no flow was started, so the
            // activity closes itself.
            if (!loginManagerDialog!!.joinMeeting(intent, false, true)) {
                delayFinish()
            }
        }
    }

    private fun sendEnterMeetingBroadcast() {
        sendBroadcast(Intent("BROADCAST_INTENT_ENTER_MEETING"))
    }

    /**
     * Any blocking failure dismisses the dialog and closes the activity.
     */
    override fun onBlockFailed(
        processStep: FsProcessStep,
        code: Int,
        msg: String,
        taskId: Long,
        action: Long
    ) {
        loginManagerDialog?.dismiss()
        delayFinish()
    }

    private fun delayFinish() {
        // Finishes 500 ms later; the delay is lost if onDestroy has already nulled the handler.
        handler?.postDelayed(object : Runnable {
            override fun run() {
                finish()
                handler?.removeCallbacks(this)
            }
        }, 500)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 100) {
            // For request code 100, an OK or transfer result resets the third-party server and
            // platform state before finishing, if a third-party meeting was active.
            if (resultCode == Activity.RESULT_OK || resultCode == Constant.ACTIVITY_RESULTCODE_TRANSFER) {
                if (ServerManager.getInstance().isThirdMeeting) {
                    ServerManager.getInstance().setThird(false)
                    ServerManager.getInstance().resetServer()
                    PaasOnlineManager.getInstance().logoutPaas()
                    if (PlatformConfig.getInstance().isLoginStatus) {
                        PaasOnlineManager.getInstance().resetPaasInfo()
                    }
                }
                finish()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun releaseFlow(requestType: Int) {
        // Nulling the field first means onDestroy has no dialog to dismiss.
        loginManagerDialog = null
        finish()
    }

    override fun onSuccess(
        fsProcessStep: FsProcessStep,
        any: Any?,
        taskId: Long,
        action: Long
    ) {
        when (fsProcessStep) {
            FsProcessStep.LOGIN -> {
                // After a login, a room-list intent just closes, and an app-room intent closes
                // every activity. Any other intent, such as a link account login, goes on to join
                // the room parsed from the link.
                when (intent.action) {
                    "INTENT_ACTION_ROOM_LIST" -> {
                        delayFinish()
                        return
                    }
                    "intent_app_room_action" -> {
                        ActivityManager.getInstance().finishAllActivity()
                        return
                    }
                }
                val intent = Intent()
                intent.putExtra("roomId", linkParser.roomId)
                if (!loginManagerDialog!!.joinMeeting(intent, true, true)) {
                    delayFinish()
                }
                return
            }
            else -> {}
        }
    }

    override fun onAddressFailed(
        fsProcessStep: FsProcessStep,
        code: Int,
        msg: String,
        isPublicServer: Boolean?
    ) {
        delayFinish()
    }

    override fun onAddressSuccess(isPublicServer: Boolean?, result: MutableList<ServerAddress>) {
        // 中台传入的账号密码（StartTheMiddleTierActivity）：服务器地址查完后登录，进入会议列表。
        // 登录自己的地址查询在地址表里切到第三方地址，与上面的查询同时进行会被它的结果覆盖。
        val userName = intent.getStringExtra("userName")
        // The hasExtra check makes this run once: the account extras are written onto the
        // activity's own intent, so a later address success no longer matches.
        if (intent.action == "intent_app_room_action" && intent.getLongExtra("roomId", 0L) == 0L
            && !userName.isNullOrEmpty() && !intent.hasExtra("INTENT_EXTRA_ACCOUNT_LOGING_USERNAME")) {
            intent.putExtra("INTENT_EXTRA_ACCOUNT_LOGING_USERNAME", userName)
            intent.putExtra("INTENT_EXTRA_ACCOUNT_LOGING_PASSWORD", intent.getStringExtra("userPwd"))
            intent.putExtra("INTENT_EXTRA_ACCOUNT_LOGING_GRANT_TYPE", "password")
            if (!loginManagerDialog!!.thirdLogin(intent)) delayFinish()
        }
    }
}
