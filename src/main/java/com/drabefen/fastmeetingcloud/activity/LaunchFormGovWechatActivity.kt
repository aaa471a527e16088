/*
 * Takes login parameters from a view link or a "launchParam" extra and hands them to a
 * LoginManagerDialog. Before that, it shows a privacy dialog on first use and then a
 * device-environment warning. Control runs onCreate → judgeShowPrivacyDialog → checkDevice →
 * loginRoom → parseGovWechatParam, and each stage starts the next either directly or from a
 * dialog's dismiss listener, so the order holds across dialogs the user closes. onNewIntent enters
 * at loginRoom and skips the privacy and device stages. The companion flag makes a second launch
 * finish at once while the app still has an active activity.
 */
@file:JvmName("LaunchFormGovWechatActivityKt")

package com.drabefen.fastmeetingcloud.activity

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.drabefen.fastmeetingcloud.R
import com.drabefen.fastmeetingcloud.dialog.GovPrivacyDialog
import com.drabefen.fastmeetingcloud.loginManager.LoginManager
import com.drabefen.fastmeetingcloud.loginManager.dialog.LoginManagerDialog
import com.drabefen.fastmeetingcloud.util.ClassicsHeaderFooterCompat
import com.drabefen.fastmeetingcloud.util.DeviceCheckUtil
import com.drabefen.fastmeetingcloud.util.ToastUtils
import com.drabefen.manager.application.ActivityManager
import com.drabefen.manager.util.SharedPreferencesUtils
import com.drabefen.sdk.GovWechatLoginParam
import com.drabefen.sdk.notNull
import com.drabefen.sdk.server.ServerManager
import com.drabefen.manager.util.ShareUtil
import java.net.URLDecoder

const val TAG = "LaunchFormGovWechat-act"

class LaunchFormGovWechatActivity : AppCompatActivity() {

    companion object {
        /**
         * Kept in the companion, so it lasts for the whole process across instances; it is set
         * true by the first onCreate that passes the early-finish check and is not reset here.
         */
        private var isStarted = false
    }

    /**
     * Checked by loginRoom so that a second login dialog is not opened while the current one is
     * showing.
     */
    private var loginDialog: LoginManagerDialog? = null
    /**
     * Assigned only on the path where the privacy flag is false; it is never read on the other
     * path.
     */
    private lateinit var privacyDialog: GovPrivacyDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        transparentStatusBar()
        setContentView(R.layout.activity_launch_form_gov_wechat)

        ClassicsHeaderFooterCompat.init()

        // Both conditions are needed: after a process restart isStarted is false again, so a fresh
        // launch runs the full chain even if the check for an active activity would pass.
        if (isStarted && ActivityManager.getInstance().hasActiveActivity()) {
            Log.i(TAG, "app have started, finish and return now")
            finish()
            return
        }
        isStarted = true
        LoginManager.initialize()
        judgeShowPrivacyDialog()
    }

    /**
     * A new intent delivered to this running instance goes straight to login and repeats neither
     * the privacy step nor the device step.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        loginRoom(intent)
    }

    private fun checkDevice() {
        val showEmulatorTip = DeviceCheckUtil.checkEmulatorBuild()
        val showRootTip = DeviceCheckUtil.checkRootPathSU()
        val deviceFormat = getText(R.string.device_environment_tip_format)
        // Example: on an emulator that is also rooted, the format gets the emulator text and the
        // root text joined by "、"; with neither check true, deviceTip is null and login starts at
        // once.
        val deviceTip = if (showRootTip && showEmulatorTip) {
            String.format(
                deviceFormat.toString(),
                "${getText(R.string.device_emulator)}、${getText(R.string.device_root)}"
            )
        } else if (showEmulatorTip) {
            String.format(deviceFormat.toString(), getText(R.string.device_emulator))
        } else if (showRootTip) {
            String.format(deviceFormat.toString(), getText(R.string.device_root))
        } else null
        if (TextUtils.isEmpty(deviceTip)) {
            loginRoom(intent)
        } else {
            val builder = AlertDialog.Builder(this)
                .setTitle(R.string.device_safe_tip)
                .setMessage(deviceTip)
                .setPositiveButton(R.string.hst_i_know) { dialog, _ ->
                    if (showEmulatorTip) System.exit(0)
                    else dialog.dismiss()
                }
            val dialog = builder.show()
            // Any dismissal, including the positive button on a rooted device, continues to login.
            dialog.setOnDismissListener {
                loginRoom(intent)
            }
        }
    }

    private fun loginRoom(intent: Intent?) {
        if (loginDialog != null && loginDialog?.isShowing == true) {
            // 已显示
            return
        }
        // Login is not started from here while another activity of the app is active.
        if (ActivityManager.getInstance().hasOtherActiveActivity(this)) {
            return
        }

        val param = parseGovWechatParam(intent)
        if (param == null) {
            return
        }

        loginDialog = LoginManagerDialog(this)
        loginDialog!!.govChatLogin(param)
        // The activity finishes 2.5 s after the login dialog closes, whatever the outcome.
        loginDialog!!.setOnDismissListener {
            Handler().postDelayed({
                finish()
            }, 2500L)
        }
    }

    private fun judgeShowPrivacyDialog() {
        // A false flag means the privacy dialog is shown and the device check waits for its
        // dismissal.
        val showPrivacy = ShareUtil.getBoolean(this, "privacy_protocol", false)
        if (!showPrivacy) {
            privacyDialog = GovPrivacyDialog(this)
            privacyDialog.setCanceledOnTouchOutside(false)
            privacyDialog.setOnDismissListener {
                checkDevice()
            }
            privacyDialog.show()

        } else {
            ShareUtil.setShare(this, "privacy_protocol", true)
            checkDevice()
        }
    }


    /**
     * 解析打开 app 根据 url 参数
     */
    private fun parseGovWechatParam(newIntent: Intent?): GovWechatLoginParam? {
        // Falls back to the activity's own intent when the caller passes null.
        val intent = newIntent ?: intent

        // For a view link, the text between the first and second "=" is URL-decoded twice. For
        // example, "%257B" becomes "%7B" and then "{".
        var json = if (TextUtils.equals(intent.action, Intent.ACTION_VIEW)) {
            val data = intent.data
            val urlString = data.toString()
            val split = urlString.split("=")
            var urlDecode = split.getOrNull(1)?.let { URLDecoder.decode(it) }
            urlDecode?.let { URLDecoder.decode(it) }
        } else {
            intent.getStringExtra("launchParam")
        }

        Log.i(TAG, "getGovWechatUserId: json is " + json)

        // Null or empty parameter text returns null, so loginRoom does nothing and the join button
        // stays visible.
        if(TextUtils.isEmpty(json)){
            return null
        }


        // The button is hidden as soon as non-empty text is present, even if parsing or the
        // network checks below then reject it.
        findViewById<Button>(R.id.bt_join_meeting).visibility = View.INVISIBLE

        val param = try {
            Gson().fromJson(json, GovWechatLoginParam::class.java)
        } catch (e: JsonSyntaxException) {
            Log.e(TAG, "getGovWechatUserId: invalid json", e)
            return null
        }
        Log.i(TAG, "getGovWechatUserId: param is $param")

        val networkType = SharedPreferencesUtils.getNetworkType()
        // Because && binds tighter than ||, the -2 guard covers only the old-list clause. The
        // new-list clause applies whatever the stored type is.
        if (networkType != -2 && (SharedPreferencesUtils.OLD_PLATFORM_NETWORK_TYPE_LIST.contains(
                networkType
            )
                    && !SharedPreferencesUtils.OLD_PLATFORM_NETWORK_TYPE_LIST.contains(param.networkType))
            || (SharedPreferencesUtils.NEW_PLATFORM_NETWORK_TYPE_LIST.contains(networkType)
                    && !SharedPreferencesUtils.NEW_PLATFORM_NETWORK_TYPE_LIST.contains(param.networkType))
        ) {
            //代表当前的网络模式为旧版接口 且 配置中的网络模式与之不符
            // 反之 代表当前的网络模式为新版接口 且 配置中的网络模式与之不符
            ToastUtils.shortToast(R.string.RESULT_PLATFORM_NOT_SUPPORT)
            return null
        }

        // Example: with a stored type of 1, a param type of 3 shows a toast and returns null,
        // while a param type of 2 passes.
        if (networkType != -2 && param.networkType != 2 && param.networkType != networkType) {
            ToastUtils.shortToast(R.string.RESULT_NETWORK_NOT_SUPPORT)
            return null
        }

        // The server link is set only when notNull holds, but the param is returned in either
        // case.
        if (param.notNull()) {
            ServerManager.getInstance().setServerLink(param.node)
        }
        return param
    }


    /**
     * 设置状态栏背景色透明
     */
    private fun transparentStatusBar() {
        window.run {
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            statusBarColor = Color.TRANSPARENT
        }
    }

    override fun onResume() {
        super.onResume()
        // The listener is set again on each resume and replaces the previous one.
        findViewById<Button>(R.id.bt_join_meeting).setOnClickListener {
            startActivity(Intent(this, JoinMeetingActivity::class.java))
        }

    }
}
