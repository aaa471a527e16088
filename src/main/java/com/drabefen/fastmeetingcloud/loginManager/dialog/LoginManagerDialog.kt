/*
 * A loading guard dialog that sits in front of login, auto-login, third-party login, meeting join
 * and server-address queries. Each public entry point shows the dialog, which starts the spinner,
 * and then passes the request to LoginManager. While it is started, the dialog registers itself
 * with LoginManager as a LoginManagerCallback. The flow's results come back through onSuccess,
 * onBlockFailed, inputPassword, roomLockedWaiting and releaseFlow. Those handlers choose the next
 * step: launch the meeting activity, open the room list, show an update, password, room-lock or
 * certification dialog, or toast an error. Most paths then dismiss, and events are passed on to
 * the optional outer callback.
 */
package com.drabefen.fastmeetingcloud.loginManager.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.blankj.utilcode.util.TimeUtils
import com.bravodex.meetingui.UiEntrance
import com.bravodex.meetingui.activity.MobileMeetingActivity
import com.bravodex.meetingui.dialog.SimpleTipsDialog3
import com.drabefen.fastmeetingcloud.AppCache
import com.drabefen.fastmeetingcloud.EventDto.BaseDto
import com.drabefen.fastmeetingcloud.R
import com.drabefen.fastmeetingcloud.activity.LoginManagerActivity
import com.drabefen.fastmeetingcloud.activity.LoginSuccessActivity
import com.drabefen.fastmeetingcloud.activity.RoomListActivity
import com.drabefen.fastmeetingcloud.callback.UpdateCallback
import com.drabefen.fastmeetingcloud.dialog.InputPasswordDialog
import com.drabefen.fastmeetingcloud.dialog.PrivateUpdateDialog
import com.drabefen.fastmeetingcloud.dialog.PublicUpdateDialog
import com.drabefen.fastmeetingcloud.dialog.YSHCertificationDialog
import com.drabefen.fastmeetingcloud.domain.JoinMeetingRecord
import com.drabefen.fastmeetingcloud.domain.JoinRoomParam
import com.drabefen.fastmeetingcloud.loginManager.LoginManager
import com.drabefen.fastmeetingcloud.model.update.UpdateResponse
import com.drabefen.fastmeetingcloud.plugins.AppPlugin
import com.drabefen.fastmeetingcloud.presenter.JoinRecordPresenter
import com.drabefen.fastmeetingcloud.service.JobSchedulerService
import com.drabefen.fastmeetingcloud.util.ProtocolError
import com.drabefen.fastmeetingcloud.util.ToastUtils
import com.drabefen.manager.util.ScreenUtils
import com.drabefen.manager.util.SharedPreferencesUtils
import com.drabefen.nativeapi.interfaces.ConfConfig
import com.drabefen.nativeapi.interfaces.ConfDataContainer
import com.drabefen.nativeapi.interfaces.LoginManagerConfState
import com.drabefen.sdk.FastMeetingSDK
import com.drabefen.sdk.GovWechatLoginParam
import com.drabefen.sdk.PlatformConfig
import com.drabefen.sdk.annotation.FsProcessStep
import com.drabefen.sdk.fastmeeting.LoginManagerCallback
import com.drabefen.sdk.flow.tasks.JOIN_MEETING_NEED_USER_INFO
import com.drabefen.sdk.kit.logger.Log
import com.drabefen.sdk.online.PaasOnlineManager
import com.drabefen.sdk.open.pojo.JoinMeetingParam
import com.drabefen.sdk.repository.bean.LoginResponse
import com.drabefen.sdk.repository.bean.ServerAddress
import com.drabefen.sdk.repository.bean.UpdateResultDto
import com.drabefen.sdk.server.ServerManager

import java.util.Calendar

import org.greenrobot.eventbus.EventBus

/**
 * @Desc: 执行登录/ 入会、不论私有/公有等多个业务逻辑显示的guard保护页，类似splash页概念【该页的显示受lifecycle 支持】
 */
class LoginManagerDialog : Dialog, LifecycleObserver, LoginManagerCallback {

    /**
     * Runtime simple class name; used as the log tag in onBlockFailed and onSuccess.
     */
    private val TAG = javaClass.simpleName
    /**
     * Spinner image from dialog_login_manager; stays null until initDialog runs findViewById.
     */
    private var ivLoading: ImageView? = null
    private var rotateAnimation: RotateAnimation? = null
    /**
     * Reassigned on every inputPassword call. On the next call, the previous instance is used to
     * show the password-error toast.
     */
    var inputPasswordDialog: InputPasswordDialog? = null  //输入密码dialog
    /**
     * Intent of the last login or join entry point. enterMeetingRoom, launchMeetingUi,
     * accountLogin and onLoginSuccess read join_param, roomId, the credentials and the action from
     * it later.
     */
    private var intent: Intent? = null
    /**
     * Set only by login(). It selects roomLoginType 2 instead of 0 in launchMeetingUi, and decides
     * whether TOKEN failures 10000 and 10001 open LoginSuccessActivity instead of toasting.
     */
    private var isThirdLogin = false //当前是否是第三方登录

    /**
     * Created lazily the first time an entered meeting has to be reported as a join record.
     */
    private var joinRecordPresenter: JoinRecordPresenter? = null //入会记录邀请presenter类
    /**
     * Room-locked waiting dialog. This dialog's dismiss listener closes it, and its own onDisMiss
     * sets this field back to null.
     */
    private var roomLockDialog: SimpleTipsDialog3? = null


    /**
     * Optional outer listener. The callback events handled here are passed on to it after the
     * local handling.
     */
    private var loginCallback: LoginManagerCallback? = null

    /**
     * Taken from the join intent's "meetingPassword" extra. When it is non-empty, inputPassword
     * does not prompt the user, and ENTER_MEETING_ROOM code 8457 shows the fixed password-error
     * string instead of msg.
     */
    private var meetingPasswordByJoinMeeting: String? = null

    @Volatile
    private var passwordErrorCount = 0 //输入密码错误次数

    /**
     * Host activity. initDialog casts the constructor context to Activity, so every constructor
     * needs an Activity context or the cast throws ClassCastException.
     */
    private var dialogContext: Activity? = null


    private var handler: Handler? = null
    /**
     * Built once on first use and reused for later certification prompts.
     */
    private var yshCertificationDialog: YSHCertificationDialog? = null

    /**
     * Default constructor; it applies the MyDialogStyleTop theme. All three constructors end in
     * initDialog.
     */
    constructor(context: Context) : super(context, R.style.MyDialogStyleTop) {
        initDialog(context)
    }

    constructor(context: Context, themeResId: Int) : super(context, themeResId) {
        initDialog(context)
    }

    constructor(context: Context, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener?) : super(
        context, cancelable, cancelListener
    ) {
        initDialog(context)
    }

    /**
     * Binds the dialog to its host activity, inflates the layout and finds the spinner. Touches
     * outside the dialog do not cancel it, and any open room-lock dialog is closed together with
     * it.
     */
    private fun initDialog(context: Context) {
        this.handler = Handler(Looper.getMainLooper())
        dialogContext = context as Activity
        // Only a LifecycleOwner host gets the observer added. onDestroy removes it again.
        if (context is LifecycleOwner) {
            context.lifecycle.addObserver(
                this
            )
        }
        setTitle("")
        setContentView(R.layout.dialog_login_manager)
        ivLoading = findViewById(R.id.iv_loading)
        setCanceledOnTouchOutside(false)
        // The listener runs on every dismiss, including the many internal dismiss() calls after a
        // result.
        setOnDismissListener { if (roomLockDialog != null) roomLockDialog!!.dismiss() }
    }

    /**
     * Rotates the spinner about its centre from 0 to 3600 degrees over 10000 ms, which is ten
     * turns at one turn per second. It repeats until stopLoading cancels it. A new animation
     * object is created on each start.
     */
    private fun startLoading() {
        rotateAnimation =
            RotateAnimation(0f, 360f * 10f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
                .apply {
                    duration = 10000
                }
        rotateAnimation?.run {
            this.repeatCount = Animation.INFINITE
        }
        ivLoading?.startAnimation(rotateAnimation)
    }

    private fun stopLoading() {
        rotateAnimation?.cancel()
    }

    /**
     * Passing null removes forwarding, because each forward uses a null-safe call.
     */
    fun setLoginManagerCallback(loginCallback: LoginManagerCallback?) {
        this.loginCallback = loginCallback
    }

    /**
     * Registering here, rather than at construction, means only a started dialog receives flow
     * events. Entry points call show() before they call LoginManager, and show() runs onStart, so
     * the callback is registered before the flow can report.
     */
    override fun onStart() {
        LoginManager.addCallback(this)
        startLoading()
        super.onStart()
    }

    /**
     * After this, LoginManager results no longer reach this dialog, so they are not forwarded to
     * loginCallback from here either.
     */
    override fun onStop() {
        stopLoading()
        LoginManager.removeCallback(this)
        super.onStop()
    }

    /**
     * Removes the observer from the given owner and dismisses the dialog if it is visible. A null
     * owner only skips the observer removal.
     */
    fun onDestroy(lifecycleOwner: LifecycleOwner?) {
        lifecycleOwner?.lifecycle?.removeObserver(this)
        if (isShowing) {
            dismiss()
        }
    }

    fun initialize() {
        if (!isShowing) {
            show()
        }
        // Called after show() so this dialog is already registered as a callback when
        // initialization reports back.
        LoginManager.initialize()
    }

    fun govChatLogin(param: GovWechatLoginParam){
        if (!isShowing){
            show()
        }
        // Also re-entered from showYshCertification with the roomId filled in.
        LoginManager.yshGovWechatLogin(param)
    }

    /**
     * Validates the credentials carried in the intent extras. An empty or missing username or
     * password toasts, dismisses and returns false without contacting LoginManager. The grant-type
     * extra must be present, because it is passed on with !!. isThirdLogin is left unchanged here.
     */
    fun thirdLogin(intent: Intent?): Boolean {
        if (!isShowing) {
            show()
        }
        this.intent = intent
        val username = intent?.getStringExtra("INTENT_EXTRA_ACCOUNT_LOGING_USERNAME")
        val password = intent?.getStringExtra("INTENT_EXTRA_ACCOUNT_LOGING_PASSWORD")
        //判断用户名 密码是否为空
        if (TextUtils.isEmpty(username)) {
            ToastUtils.shortToast(R.string.hst_input_username)
            if (isShowing) {
                dismiss()
            }
            return false
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.shortToast(R.string.hst_input_password)
            if (isShowing) {
                dismiss()
            }
            return false
        } else {
            val grantType = intent?.getStringExtra("INTENT_EXTRA_ACCOUNT_LOGING_GRANT_TYPE")
            LoginManager.thirdLogin(username!!, password!!, grantType!!)
            return true
        }
    }

    /**
     * Entry point for automatic login; the flag is passed to LoginManager unchanged.
     */
    fun autoLogin(isForceLogin: Boolean) {
        if (!isShowing) {
            show()
        }
        LoginManager.autoLogin(isForceLogin)
    }

    /**
     * Stores the intent and the third-party flag first, because later callbacks read both.
     * isThirdLogin = true goes through the saved platform login response; otherwise the intent's
     * account extras are used.
     */
    fun login(
        intent: Intent,
        isThirdLogin: Boolean = false
    ): Boolean {
        if (!isShowing) {
            show()
        }
        this.intent = intent
        this.isThirdLogin = isThirdLogin
        return if (isThirdLogin) qqWeChatLogin() else accountLogin()
    }

    /**
     * Reads the stored intent, so calling it directly before any entry point set an intent finds
     * no username and returns false. Unlike thirdLogin, a missing grant type is passed on as null.
     */
    fun accountLogin(): Boolean {
        val username = intent?.getStringExtra("INTENT_EXTRA_ACCOUNT_LOGING_USERNAME")
        val password = intent?.getStringExtra("INTENT_EXTRA_ACCOUNT_LOGING_PASSWORD")
        //判断用户名 密码是否为空
        if (TextUtils.isEmpty(username)) {
            ToastUtils.shortToast(R.string.hst_input_username)
            if (isShowing) {
                dismiss()
            }
            return false
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.shortToast(R.string.hst_input_password)
            if (isShowing) {
                dismiss()
            }
            return false
        } else {
            val grantType = intent?.getStringExtra("INTENT_EXTRA_ACCOUNT_LOGING_GRANT_TYPE")
            LoginManager.login(username!!, password!!, grantType)
            return true
        }
    }

    /**
     * Returns false without calling LoginManager when there is no saved login response, or when
     * openId or token is empty or type is null. For example, type QQ gives grant "third_party_qq",
     * type WeChat gives "third_party_wx", and any other type gives "".
     */
    private fun qqWeChatLogin(): Boolean {
        val loginResponse = PlatformConfig.getInstance().loginResponse ?: return false
        val openId = loginResponse.openId
        val token = loginResponse.token
        val type = loginResponse.type
        return if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(token) || type == null) false else {
            val granType = if (type === LoginResponse.LoginType.QQ) {
                "third_party_qq"
            } else if (type === LoginResponse.LoginType.WeChat) {
                "third_party_wx"
            } else {
                ""
            }
            LoginManager.login(openId, token, granType)
            true
        }
    }

    /**
     * Passes isLogin explicitly as null instead of using the default false. joinMeeting then falls
     * back to PlatformConfig's current login status. The return value is always true, even when
     * validation fails.
     */
    fun joinMeeting(
        intent: Intent
    ): Boolean {
        joinMeeting(intent, null, false)
        return true
    }

    /**
     * Shows the spinner at once and starts the join 1000 ms later. Handler() binds to the calling
     * thread's Looper, so this must be called from a thread that has one. Returns true before the
     * join has been validated.
     */
    fun syncJoinMeeting(
        intent: Intent
    ): Boolean {
        if (!isShowing) {
            show()
        }
        Handler().postDelayed({
            joinMeeting(intent, null, false)
        }, 1000)
        return true
    }



    /**
     * Validates the join intent and starts a normal or link join. roomId defaults to -1, so a
     * missing extra toasts, dismisses and returns false. A missing nickname comes from the
     * third-platform user for links, or from the current user otherwise. With no current user it
     * fails the same way.
     */
    fun joinMeeting(
        intent: Intent,
        isLogin: Boolean? = false,
        isLink: Boolean = false
    ): Boolean {
        if (!isShowing) {
            show()
        }
        this.intent = intent
        meetingPasswordByJoinMeeting = intent.getStringExtra("meetingPassword")
        val roomId = intent.getLongExtra("roomId", -1L)
        var nickname: String? = intent.getStringExtra("nickname")
        if (roomId == -1L) {
            ToastUtils.shortToast(R.string.RESULT_ROOM_NUM_NOT_EXIST)
            if (isShowing) {
                dismiss()
            }
            return false
        }
        if (TextUtils.isEmpty(nickname)) {
            if (isLink) {
                nickname = PlatformConfig.getInstance().getThirdPlatformConfig().getCurrentUserInfo().getDisplayName();
            } else {
                if (PlatformConfig.getInstance().getCurrentUserInfo() == null) {
                    ToastUtils.shortToast(R.string.hst_input_username)
                    if (isShowing) {
                        dismiss()
                    }
                    return false
                } else {
                    nickname = PlatformConfig.getInstance().getCurrentUserInfo().getDisplayName()
                }
            }

        }
        val param = JoinMeetingParam(roomId, nickname, meetingPasswordByJoinMeeting)
        // isYsh is true for every stored network type other than 3.
        param.isYsh = SharedPreferencesUtils.getNetworkType() != 3//是否是政务
        if (isLink) {
            // The link path unwraps isLogin with !!, so callers must pass a non-null value when
            // isLink is true.
            LoginManager.linkMeeting(false, isLogin!!, true, param);
        } else {
            // Only an explicit null falls back to the stored login status. The default false is
            // kept. For example, joinMeeting(intent) passes null and uses isLoginStatus, while
            // joinMeeting(intent, false) joins as not logged in.
            val _isLogin = isLogin ?: PlatformConfig.getInstance().isLoginStatus
            LoginManager.joinMeeting(false, _isLogin, param);
        }
        return true
    }

    /**
     * Runs after ENTER_MEETING_ROOM succeeds. A join record is reported only when join_param
     * exists with isSaveFlag set, and the previous room info is absent or has meetingType 0. The
     * UI is launched in every case.
     */
    private fun enterMeetingRoom() {
        val joinRoomParam = intent?.getParcelableExtra<JoinRoomParam>("join_param")
        if (joinRoomParam != null && joinRoomParam.isSaveFlag) {
            val preRoomInfo = PlatformConfig.getInstance().preRoomInfo
            if (preRoomInfo == null || preRoomInfo.meetingType == 0) {
                val roomInfo = ConfDataContainer.getInstance().getCurrentRoomInfo()
                val joinMeetingRecord = JoinMeetingRecord()
                joinMeetingRecord.roomName = roomInfo.strRoomName
                // The value is the roomId extra as text, for example "-1" when the extra is
                // missing.
                joinMeetingRecord.joinValue = intent?.getLongExtra("roomId", -1L).toString()
                if (null == joinRecordPresenter) {
                    joinRecordPresenter = JoinRecordPresenter()
                }
                joinRecordPresenter?.reportRecord(joinMeetingRecord)
            }
        }
        turnToMeetingActivityAndFinish();
    }

    /**
     * Hides this dialog and shows the public or private update dialog, depending on whether the
     * current server is the FM server. onEnsure and onCancel(true) drop the queued tasks. When not
     * logged in, they also release global data and clear the saved server info. onCancel(false)
     * shows this dialog again and resumes the queued flow.
     */
    private fun showUpdateDialog(response: UpdateResponse) {
        if (isShowing) {
            dismiss()
        }
        val callback: UpdateCallback = object : UpdateCallback {
            override fun onCancel(type: Boolean) {
                if (type) {
                    LoginManager.clearTasks()
                    if (!PlatformConfig.getInstance().isLoginStatus) {
                        PlatformConfig.getInstance().releaseGlobalData()
                        AppCache.clearSaveInfoForServer(context)
                    }
                } else {
                    show()
                    LoginManager.continueTask()
                }
            }

            override fun onEnsure() {
                LoginManager.clearTasks()
                if (!PlatformConfig.getInstance().isLoginStatus) {
                    PlatformConfig.getInstance().releaseGlobalData()
                    AppCache.clearSaveInfoForServer(context)
                }
            }
        }
        if (ServerManager.getInstance().isCurFMServer) {
            val publicUpdateDialog = PublicUpdateDialog(dialogContext, R.style.inputRoomPasswordDialog)
            publicUpdateDialog.setNeedContinue(true)
            publicUpdateDialog.setUpdateCallback(callback)
            publicUpdateDialog.setUpdateResponse(response)
            publicUpdateDialog.show()
        } else {
            val privateUpdateDialog = PrivateUpdateDialog(dialogContext, R.style.inputRoomPasswordDialog)
            privateUpdateDialog.setNeedContinue(true)
            privateUpdateDialog.setUpdateCallback(callback)
            privateUpdateDialog.setUpdateResponse(response)
            privateUpdateDialog.show()
        }
    }

    /**
     * Copies the update result field by field; updateUrl becomes downloadUrl.
     */
    private fun createUpdateResponse(updateResultDto: UpdateResultDto): UpdateResponse {
        val response = UpdateResponse()
        response.desc = (updateResultDto.desc)
        response.downloadUrl = (updateResultDto.updateUrl)
        response.newVersion = (updateResultDto.newVersion)
        response.optionalUpdate = updateResultDto.isOptionalUpdate
        response.title = (updateResultDto.title)
        return response
    }

    /**
     * Installs a new AppPlugin as both externalHolder and meetingListener on every launch, then
     * starts MobileMeetingActivity for result with request code 100. Audio and video default to
     * false when the intent has no join_param.
     */
    private fun launchMeetingUi() {
        val uiEntrance = UiEntrance.getInstance()
        val plugin = AppPlugin()
        uiEntrance.externalHolder = plugin
        uiEntrance.meetingListener =plugin
        val joinRoomParam: JoinRoomParam? = intent?.let {
            it.getParcelableExtra("join_param")
        }
        val roomArg = Bundle()
        roomArg.putInt("roomLoginType", if (isThirdLogin) 2 else 0);
        roomArg.putBoolean("PRODUCT_IXRODOR", false)
        roomArg.putBoolean("isAudioEnable", joinRoomParam?.isAudioEnable ?:false)
        roomArg.putBoolean("isVideoEnable", joinRoomParam?.isVideoEnable ?:false)
        val intent = Intent(context, MobileMeetingActivity::class.java)
        intent.putExtra("ROOM_ARG", roomArg)
        intent.putExtra("NEUTRAL", true)
        if (dialogContext is LoginManagerActivity) {
            (dialogContext as LoginManagerActivity?)?.startActivityForResult(intent, 100)
        }else{
            dialogContext?.startActivityForResult(intent, 100)
        }

    }

    /**
     * Only the right (cancel) button calls function(true); that then dismisses the lock dialog.
     * Any dismissal clears the field and also dismisses this dialog. The host must be a
     * FragmentActivity, because of the cast.
     */
    override fun roomLockedWaiting(function: (Boolean) -> Unit) {
        roomLockDialog = SimpleTipsDialog3.Builder()
            .title(context.getString(R.string.meetingui_remind))
            .btnRight(context.getString(R.string.meetingui_cancel))
            .tips(context.getString(R.string.hst_enterProgess4))
            .cancelOnTouchOutside(false)
            .interactionListener(object : SimpleTipsDialog3.InteractionListener {
                override fun onRightBtnClick(dialog: DialogFragment) {
                    dialog.dismiss()
                    function(true)
                }

                override fun onDisMiss() {
                    roomLockDialog = null
                    if (isShowing) {
                        dismiss()
                    }
                }
            }).build()
        if (roomLockDialog != null) {
            (dialogContext!! as FragmentActivity).supportFragmentManager?.let {
                roomLockDialog!!.show(it, "roomLockedWaitingDialog")
            }
        }
    }

    /**
     * 输入密码的 dialog
     * function设用户输入的密码
     * Boolean 表示用户是否确认输入（true：表示用户点击了确定按钮；false：表示用户点击了取消按钮）
     * @param function
     */
    override fun inputPassword(function: (String, Boolean) -> Unit) {
        // Lockout check. If the stored unlock time is still in the future, the user is told when
        // it ends in HH:mm:ss. The meeting is then cancelled and this dialog closed without
        // calling function. For example, an unlock time of 10:15:30 checked at 10:10 toasts
        // 10:15:30.
        val timeStr = PlatformConfig.getInstance().joinMeetingUnlockTime
        if (!TextUtils.isEmpty(timeStr) && TimeUtils.string2Millis(timeStr) > Calendar.getInstance().time.time) {
            val format = context.getString(R.string.RESULT_20402_FORMAT)
            val pwName = context.getString(R.string.hst_pwd)
            val timeString =
                TimeUtils.millis2String(TimeUtils.string2Millis(timeStr), "HH:mm:ss")
            val content = String.format(format, pwName, timeString)
            ToastUtils.shortToast(content)
            FastMeetingSDK.getInstance().cancelMeetingAndExitRoom()
            dismiss()
            return
        }
        // A password already came with the join intent. function therefore gets ("", false) at
        // once, without a prompt, and the request is still passed on to loginCallback.
        if (!TextUtils.isEmpty(meetingPasswordByJoinMeeting)) {
            function("", false)
            if (loginCallback != null) {
                loginCallback!!.inputPassword(function)
            }
            return
        }
        //密码错误次数
        if (passwordErrorCount > 0) {
            // This uses the dialog from the previous prompt, before the field is replaced below.
            inputPasswordDialog?.showPasswordErrorToast()
        }
        // The theme depends on the platform level: inputRoomPasswordDialog below API 23,
        // NormalDialog from 23 on.
        val dialog = if (Build.VERSION.SDK_INT < 23) {
            InputPasswordDialog(dialogContext, R.style.inputRoomPasswordDialog)
        } else {
            InputPasswordDialog(dialogContext, R.style.NormalDialog)
        }
        inputPasswordDialog = dialog
        dialog.addButtonCallback(object : InputPasswordDialog.ButtonCallback {
            override fun okOnClick(password: String) {
                function(password, true)
                inputPasswordDialog?.dismiss()
            }

            override fun cancelOnClick() {
                function("", false)
                inputPasswordDialog?.dismiss()
            }
        })
        // Incremented before showing. A second prompt with no success or failure in between is
        // therefore treated as a rejected password.
        passwordErrorCount++
        inputPasswordDialog?.show()
        // The outer listener gets the same function, so either side may answer the prompt.
        if (loginCallback != null) {
            loginCallback!!.inputPassword(function)
        }
    }

    /**
     * Address lookups are passed straight to the outer listener; the dialog is left showing.
     */
    override fun onAddressFailed(
        fsProcessStep: FsProcessStep,
        code: Int,
        msg: String,
        isPublicServer: Boolean?
    ) {
        loginCallback?.onAddressFailed(fsProcessStep, code, msg, isPublicServer)
    }

    override fun onAddressSuccess(
        isPublicServer: Boolean?,
        result: MutableList<ServerAddress>
    ) {
        loginCallback?.onAddressSuccess(isPublicServer, result)
    }

    /**
     * Order: start the meeting UI, report the online state as true, then dismiss the guard dialog.
     */
    private fun turnToMeetingActivityAndFinish() {
        launchMeetingUi()
        PaasOnlineManager.getInstance().reportMeetingState(true)//上报PAAS上线
        if (isShowing){
            dismiss()
        }
    }

    /**
     * When the stored intent's action is "intent_app_room_action", this schedules the job service,
     * opens RoomListActivity and dismisses. Otherwise it does the same unless the host is
     * LoginManagerActivity. In that case nothing is started and the dialog stays showing, and
     * onSuccess still passes LOGIN on to loginCallback.
     */
    private fun onLoginSuccess() {
        //登录成功后启动 JobSchedulerService
        if (intent!= null && "intent_app_room_action"== intent!!.action){
            JobSchedulerService.scheduleJobService(dialogContext?.applicationContext)
            val intent = Intent(dialogContext, RoomListActivity::class.java)
            dialogContext?.startActivity(intent)
            if (isShowing) {
                dismiss()
            }
        }else{
            if (dialogContext is LoginManagerActivity) {
                // do nothing
            } else {
                JobSchedulerService.scheduleJobService(dialogContext?.applicationContext)

                val intent = Intent(dialogContext, RoomListActivity::class.java)
                dialogContext?.startActivity(intent)
                if (isShowing) {
                    dismiss()
                }
            }
        }
    }

    /**
     * Resets the password count, then picks a message. The codes -990005, -47 and -1 are checked
     * before the step, so they win for any step. Next, each step has its own codes. At the end the
     * failure is passed on and the dialog dismissed.
     */
    override fun onBlockFailed(processStep: FsProcessStep, code: Int, msg: String, taskId: Long, action: Long) {
        Log.info(TAG, "processStep==$processStep" + "code==" + code + "msg==" + msg)
        passwordErrorCount = 0
        //如果Activity 已经关闭，不显示提示
        if (dialogContext?.isFinishing == true || dialogContext?.isDestroyed == true) {
            return
        }
        if (code == -990005) {
            ToastUtils.shortToast(R.string.load_illegal_configuration_tip)
        } else if (code == -47 || code == -1) {
            ToastUtils.shortToast(msg)
        } else if (FsProcessStep.LOGIN == processStep) {
            if (code == 10000) {
                // A LOGIN failure with code 10000 posts an exit event instead of a toast.
                EventBus.getDefault().post(BaseDto(BaseDto.MEETINGACTIVITY_EXIT_TO_ACCOUNT))
            } else {
                ToastUtils.shortToast(msg)
            }
        } else if (FsProcessStep.GET_ROOM_INFO == processStep){
            // Returns before forwarding, and the dialog stays showing behind the certification
            // dialog, whose result continues or cancels the flow.
            if (code ==JOIN_MEETING_NEED_USER_INFO){//表示未进行实名认证
                showYshCertification()
                return
            }
            if (!TextUtils.isEmpty(msg)) {
                ToastUtils.shortToast(msg)
            } else {
                ToastUtils.shortToast(R.string.hst_conference_room_does_not_exist)
            }
        } else if (FsProcessStep.ENTER_MEETING_ROOM == processStep) {
            if (code == 8459 || code == 8450
            ) {
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.shortToast(msg)
                }
            } else if (code == 8456) {
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.shortToast(msg)
                }
                // Code 8456 leaves the meeting room in both the conference state and the data
                // container.
                LoginManagerConfState.getInstance().exitMeetingRoom()
                ConfDataContainer.getInstance().exitMeetingRoom()
            } else {
                if (code == 8457) {
                    if (!TextUtils.isEmpty(meetingPasswordByJoinMeeting)) {
                        ToastUtils.shortToast(R.string.hst_passwordError)
                    } else if (!TextUtils.isEmpty(msg)) {
                        ToastUtils.shortToast(msg)
                    }
                }else{
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtils.shortToast(msg)
                    }
                }
            }
        }else if (processStep === FsProcessStep.TOKEN) {
            if (code == 2001) {
                ToastUtils.shortToast(context.getString(R.string.error_invalid_user_state))
            }else if (code == 10000){
                // Third-party logins open LoginSuccessActivity for codes 10000 and 10001. Account
                // logins toast a check-input message for 10000 and a verify-code message for
                // 10001.
                if (isThirdLogin) {
                    val success = Intent(dialogContext, LoginSuccessActivity::class.java)
                    dialogContext?.startActivity(success)
                } else {
                    ToastUtils.shortToast(context.getString(R.string.hst_checkInput))
                }
            } else if (code == 10001) {
                if (isThirdLogin) {
                    val success = Intent(dialogContext, LoginSuccessActivity::class.java)
                    dialogContext?.startActivity(success)
                } else {
                    ToastUtils.shortToast(context.getString(R.string.verify_code_wrong))
                }
            } else if (code == 8449 || code == -1) {
                ToastUtils.shortToast(context.getString(R.string.verify_code_wrong))
            } else if (code != 0) {
                // Any other non-zero TOKEN code is mapped to text by ProtocolError.
                ToastUtils.shortToast(ProtocolError.switchResult(context, code))
            }
        } else if (processStep == FsProcessStep.PAAS_LOGIN) {
            // Code 30 cancels the meeting as well. Other codes are formatted into the fail string,
            // for example code 12 fills that string with 12.
            if (code == 30) {
                ToastUtils.shortToast(
                    context
                        .resources
                        .getString(R.string.yst_pass_network_fail)
                )
                FastMeetingSDK.getInstance().cancelMeetingAndExitRoom()
            } else {
                val failFormat = context.resources.getString(R.string.yst_pass_login_fail)
                val failString = String.format(failFormat, code)
                ToastUtils.shortToast(failString)
            }
        }

        loginCallback?.onBlockFailed(processStep, code, msg)
        if (isShowing) {
            dismiss()
        }
    }

    /**
     * On confirm, the current room's id is put into the returned parameters and the government
     * login is restarted through govChatLogin, which shows this dialog again. A null result
     * cancels the meeting and dismisses.
     */
    private fun showYshCertification() {
        if (null == yshCertificationDialog) {
            yshCertificationDialog = YSHCertificationDialog(context, ScreenUtils.isPortrait(context)) {
                    param ->
                yshCertificationDialog?.dismiss()
                if (null != param) {
                    param.roomId = ConfDataContainer.getInstance().getCurrentRoomInfo().dwRoomID.toString()
                    govChatLogin(param)
                } else {
                    //用户点击了关闭按钮
                    FastMeetingSDK.getInstance().cancelMeetingAndExitRoom()
                    dismiss()
                }
            }
        }
        yshCertificationDialog!!.show()
    }


    /**
     * requestType 0 shows the login timeout; every other value shows the meeting timeout. The
     * timeout is then passed on to loginCallback.
     */
    override fun releaseFlow(requestType: Int) {
        if (isShowing) {
            dismiss()
        }
        if (requestType == 0) {
            ToastUtils.shortToast(R.string.hst_login_utils_timeout)
        } else {
            ToastUtils.shortToast(R.string.hst_meeting_timeout)
        }
        loginCallback?.releaseFlow(requestType)
    }

    /**
     * Does nothing if either value is empty. Otherwise it overwrites the cached login parameters
     * and saves them, with userLoginType 1, password saving off, the current platform token, and
     * forced PaaS login.
     */
    private fun setLoginInfoToCache(username: String, password: String) {
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            return
        }
        val loginParam = ConfDataContainer.getInstance().getLoginInfoFromCache()
        loginParam.strLastUserName = username
        loginParam.strUserPassword = password
        loginParam.isSaveUserPassword = false
        loginParam.userLoginType = 1
        loginParam.isLoginWithUnRegister = false
        loginParam.isExitNormalOnMeetingRoom = ConfConfig.getInstance().readLoginParam().isExitNormalOnMeetingRoom
        loginParam.token = PlatformConfig.getInstance().token
        loginParam.isForceLoginPaas = true
        ConfDataContainer.getInstance().setLoginInfoToCache(loginParam)
        ConfDataContainer.getInstance().saveLoginParamFromCache()
    }

    /**
     * Resets the password count and reacts to each step. A CHECK_UPDATE result with a new version
     * shows the update dialog and returns without forwarding or continueTask. Otherwise the queued
     * flow continues. GET_PAAS_OAUTH with payload -990005 toasts and dismisses, but is still
     * passed on.
     */
    override fun onSuccess(fsProcessStep: FsProcessStep, any: Any?, taskId: Long, action: Long) {
        Log.info(TAG, fsProcessStep.toString())
        passwordErrorCount = 0
        when (fsProcessStep) {
            FsProcessStep.ENTER_MEETING_ROOM -> {
                enterMeetingRoom()
            }
            FsProcessStep.LOGIN -> {
                onLoginSuccess()
            }
            FsProcessStep.CHECK_UPDATE -> {
                if (any != null) {
                    if (any is UpdateResultDto) {
                        if (any.isHasNewVersion) {
                            showUpdateDialog(createUpdateResponse(any))
                            return
                        }
                    }
                }
                LoginManager.continueTask()
            }
            FsProcessStep.GET_PAAS_OAUTH -> {
                if (any == -990005) {
                    ToastUtils.shortToast(R.string.load_illegal_configuration_tip)
                    if (isShowing) {
                        dismiss()
                    }
                }
            }
            else -> {
            }
        }
        loginCallback?.onSuccess(fsProcessStep, any)
    }

    /**
     * Same as autoLogin, but forced by default.
     */
    fun reLogin(isForceLogin: Boolean = true) {
        if (!isShowing) {
            show()
        }
        LoginManager.autoLogin(isForceLogin)
    }

    /**
     * Results arrive through onAddressSuccess or onAddressFailed, which pass them on to
     * loginCallback.
     */
    fun queryAllAddress(host: String, port: String, isSave: Boolean) {
        if (!isShowing) {
            show()
        }
        LoginManager.queryAllAddress(host, port, isSave)
    }
}
