/*
 * Runs the loading screen that turns an incoming intent into a signed-in session, a room list or a
 * joined meeting, and finishes itself on success, failure or cancel. getIntentAction picks a path
 * by action, and most paths end in transferTypeByNextAction, which stores the step type in
 * updateCallback and the extras in getServerAddressCallback before it requests the entrance
 * config. The reply walks a chain of HTTP callbacks (server addresses, login, current user, update
 * check, channel config), and each posts a numbered message to UIHandler, so all UI work happens
 * on the main thread. judgeType then turns the channel config into an enter-room, PaaS-credential
 * or login-success message, and StartupRoomConfStateNotifyImpl takes the native room startup
 * states until onActionResult launches the meeting UI or fails the join. Shared flags such as
 * loginType, isNumberLogin, isThirdLogin and startupRoomConfState steer every later step, so they
 * must be set before the chain starts.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.TimeUtils;
import com.ixrodor.meeting.GlobalConfig;
import com.google.gson.Gson;
import com.bravodex.meetingui.UiEntrance;
import com.bravodex.meetingui.activity.MobileMeetingActivity;
import com.drabefen.common.util.LauncherAppThreadPoolExecutor;
import com.drabefen.fastmeetingcloud.EventDto.BaseDto;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.base.BaseActivity;
import com.drabefen.fastmeetingcloud.contract.JoinRecordContract;
import com.drabefen.fastmeetingcloud.dialog.DialogHelper;
import com.drabefen.fastmeetingcloud.dialog.DoubleButtonDialog;
import com.drabefen.fastmeetingcloud.dialog.InputPasswordDialog;
import com.drabefen.fastmeetingcloud.dialog.PermissionTipsDialog;
import com.drabefen.fastmeetingcloud.dialog.PrivateUpdateDialog;
import com.drabefen.fastmeetingcloud.dialog.PublicUpdateDialog;
import com.drabefen.sdk.repository.bean.CurrentUserInfo;
import com.drabefen.sdk.repository.bean.CurrentUserInfoDto;
import com.drabefen.fastmeetingcloud.domain.GlobalData;
import com.drabefen.sdk.GovWechatLoginParam;
import com.drabefen.fastmeetingcloud.domain.HttpLoginInfo;
import com.drabefen.fastmeetingcloud.domain.JoinMeetingRecord;
import com.drabefen.fastmeetingcloud.domain.JoinRoomParam;
import com.drabefen.sdk.repository.bean.LoginResponse;
import com.drabefen.fastmeetingcloud.domain.MyRoomListManager;
import com.drabefen.sdk.repository.bean.PreRoomInfo;
import com.drabefen.fastmeetingcloud.domain.PreRoomInfoResultDto;
import com.drabefen.fastmeetingcloud.domain.RoomListManager;
import com.drabefen.fastmeetingcloud.model.HstLinkParser;
import com.drabefen.fastmeetingcloud.model.configCenter.ConfigCenterCallBack;
import com.drabefen.sdk.configcenter.ConfigModel;
import com.drabefen.fastmeetingcloud.model.configCenter.ConfigNetRequestDto;
import com.drabefen.fastmeetingcloud.model.configCenter.ConfigNetResultDto;
import com.drabefen.fastmeetingcloud.model.configCenter.ServerAddressRequestDto;
import com.drabefen.fastmeetingcloud.model.configCenter.ServerAddressResultDto;
import com.drabefen.fastmeetingcloud.model.login.AccountLoginManager;
import com.drabefen.fastmeetingcloud.model.login.LoginHelper;
import com.drabefen.fastmeetingcloud.model.login.ServerParam;
import com.drabefen.fastmeetingcloud.model.update.CheckUpdateHelper;
import com.drabefen.fastmeetingcloud.model.update.UpdateResponse;
import com.drabefen.fastmeetingcloud.model.updatecenter.UpdateCenterModel;
import com.drabefen.sdk.repository.request.UpdateRequestDto;
import com.drabefen.sdk.repository.bean.UpdateResultDto;
import com.drabefen.fastmeetingcloud.okhttp.AnalysisRequest;
import com.drabefen.fastmeetingcloud.okhttp.HttpCallback;
import com.drabefen.fastmeetingcloud.okhttp.HttpRequest;
import com.drabefen.fastmeetingcloud.plugins.AppPlugin;
import com.drabefen.fastmeetingcloud.presenter.JoinRecordPresenter;
import com.drabefen.fastmeetingcloud.sdk.SdkConfig;
import com.drabefen.fastmeetingcloud.util.ProtocolError;
import com.drabefen.fastmeetingcloud.util.RequestCesVersionUtil;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.fastmeetingcloud.util.WriteLoginParamUtils;
import com.drabefen.fastmeetingcloud.util.XmlUtil;
import com.drabefen.log.Logger;
import com.drabefen.manager.application.ActivityManager;
import com.drabefen.manager.beans.PaasAuthInfoDto;
import com.drabefen.manager.config.ServerConfig;
import com.drabefen.manager.interfaceclass.UiStartupRoomConfStateNotify;
import com.drabefen.sdk.configcenter.ConfigChannelModel;
import com.drabefen.sdk.server.EntranceConfigModel;
import com.drabefen.sdk.online.OnlineStateListener;
import com.drabefen.sdk.online.PaasOnlineManager;
import com.drabefen.sdk.online.InstantMeetingOperation;
import com.ixrodor.meeting.MeetingModule;
import com.drabefen.fastmeetingcloud.model.login.ServerManager;
import com.drabefen.sdk.utils.DeviceUtils;
import com.drabefen.manager.util.HandlerUtils;
import com.drabefen.manager.util.LogUtil;
import com.drabefen.manager.util.NetworkXML;
import com.bravodex.meetingui.utils.PermissionUtils;
import com.drabefen.manager.util.ShareUtil;
import com.drabefen.manager.util.SharedPreferencesUtils;
import com.drabefen.manager.util.UiHelper;
import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.adaptor.PaasOnlineParam;
import com.drabefen.nativeapi.adaptor.RoomInfo;
import com.drabefen.nativeapi.interfaces.ConfConfig;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.drabefen.nativeapi.interfaces.StartupRoomConfState;
import com.drabefen.nativeapi.interfaces.StartupRoomConfStateNotify;
import com.drabefen.nativeapi.interfaces.UserManager;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoadingActivity extends BaseActivity
        implements OnlineStateListener {

    private static final String TAG = "Loading2Activity";

    /**
     * Brand substrings checked by isNormalDevice against the lower-cased Build.BRAND; a matching
     * device gets the meeting screen launch delayed by 400 ms and no custom transition animation.
     */
    private static final String[] SPECIAL_DEVICES = new String[]{
            "oppo"
    };
    /**
     * Static, so the value set by the last handled intent carries over into later instances of
     * this screen; launchMeetingUi and startMeetingActivity turn true into room login type 2 and
     * false into 0.
     */
    private static boolean isThirdLogin = false;
    /**
     * Retry ceiling for PaaS error 30 in onOffline. Anonymous number joins test the count before
     * incrementing, so counts 0, 1 and 2 retry, which is three retries; account joins increment
     * before the test, so only counts 1 and 2 retry, which is two.
     */
    private static int MAXRETRYCOUNT = 3;
    /**
     * 账号登录成功
     */
    private static final int HANDLER_MSG_LOGIN_SUCCESS = 1;
    /**
     * 账号登录
     */
    private static final int LOGIN_TYPE_ACCOUNT = 0;
    /**
     * 云链接账号登录
     */
    private static final int LOGIN_TYPE_LINK_ACCOUNT = 1;
    /**
     * 获取paas服务认证失败
     */
    private static final int HANDLER_MSG_GET_PAAS_FAIL = 17;
    /**
     * app 登录
     */
    private static final int LOGIN_TYPE_APP_ACCOUNT = 2;

    /**
     * 云链接私有账户登陆
     */
    private static final int LOGIN_TYPE_LINK_PRIVATE_ACCOUNT = 3;
    /**
     * Guest link on a private server. Only this type lets dealSessionFail move on to the next
     * address in privateServers instead of failing the join.
     */
    private static final int LOGIN_TYPE_LINK_PRIVATE_ROOM_NUM = 4;

    /**
     * 从房间列表进入房间
     */
    private static final int LOGIN_TYPE_ROOM_LIST = 5;
    /**
     * Set for the search-room intent; together with the room-list and tryout types it makes
     * handleEnterRoomActionFail report result 8450 as 8469.
     */
    private static final int LOGIN_TYPE_ROOM_SEARCH = 6;
    /**
     * Carries the error code in arg1; finishForLoginFailResult shows it as a toast for link, app
     * and gov entries and otherwise returns it as the activity result. Messages sent empty carry
     * code 0.
     */
    private static final int HANDLER_MSG_LOGIN_FAIL = 2;
    /**
     * 房间不存在
     */
    private static final int HANDLER_MSG_GET_ROOM_NOT_EXIT = 6;
    /**
     * 检查更新
     */
    private static final int HANDLER_MSG_CHECK_UPDATE = 3;
    /**
     * Tryout entry: joins the room id read from the network XML anonymously, see
     * tryoutEnterMeeting.
     */
    private static final int LOGIN_TYPE_TRYOUT = 7;
    /**
     * web与三合一配置错误
     */
    private static final int HANDLER_MSG_ILLEGAL_CONFIGURATION_FAIL = 18;
    /**
     * Sent by judgeType for account and third-party logins when the FSP channel is on; the handler
     * fetches PaaS credentials only if an FSP_ACCESS address was loaded, otherwise it fails with a
     * toast.
     */
    private static final int HANDLER_MSG_GET_PAAS = 8;
    /**
     * Starts room entry: verityUser for room-number joins, requestEnterMeeting for everything
     * else.
     */
    private static final int HANDLER_MSG_ENTER_ROOM = 4;
    /**
     * 验证房间信息后获取paas认证
     */
    private static final int HANDLER_MSG_VERITY_ROOM = 16;
    /**
     * 登录PaaS服务失败
     */
    private static final int HANDLER_MSG_LOGIN_PAAS_FAIL = 19;
    /**
     * Sent after getPaasCallBack stores the credentials; the handler calls requestLoginPaas
     * without forcing entry.
     */
    private static final int HANDLER_MSG_LOGIN_PAAS = 9;
    /**
     * obj carries the parsed UpdateResultDto that the public update dialog shows.
     */
    private static final int HANDLER_MSG_SHOW_UPDATE_DIALOG = 5;
    /**
     * 云级联是否开启
     */
    private static final int HANDLER_MSG_CASCADE_ENABLE = 20;
    /**
     * Reply of the entrance config request; its data bundle holds isSuccess, server and a
     * semicolon-separated address list read by onConfigCenterCallback.
     */
    private static final int HANDLER_MSG_CONFIG_CENTER_ADDRESS = 7;
    /**
     * 超时时间
     */
    private static final int TO_TIME = 30 * 1000;
    /**
     * Spinner rotated by rotateAnimation for the whole life of the screen.
     */
    @BindView(R.id.iv_loading)
    ImageView loadingImageView;
    /**
     * Shows the current step; onState replaces its text with getEnterMeetingProgress for each room
     * state, and cancelling replaces it with the cancel tip.
     */
    @BindView(R.id.tv_loading)
    TextView progressTextView;
    /**
     * Tapping it runs the same cancelLogin as the back key.
     */
    @BindView(R.id.tv_cancel)
    TextView cancelTextView;
    /**
     * 如果进入会议前，存在会议界面，则等待会议释放资源后，再进行入会
     */
    private boolean needWaiting;
    /**
     * 入会时传入的会议密码
     */
    private String meetingPasswordByJoinMeeting;
    /**
     * 如果从中台传入密码，则进入会议时使用该密码
     */
    private String startMiddleTierPassword;
    /**
     * 内核启动房间的状态的监听
     */
    private StartupRoomConfStateNotify startupRoomCallback;
    /**
     * 启动房间状态
     */
    private StartupRoomConfState startupRoomConfState;
    /**
     * Created in initData, which runs before any early return of onCreate, so onDestroy can cancel
     * it without a null check.
     */
    private RotateAnimation rotateAnimation;
    /**
     * This activity, kept so inner callbacks can pass it to dialogs and HTTP requests.
     */
    private LoadingActivity context;
    /**
     * 登陆方式
     */
    private int loginType = LOGIN_TYPE_ACCOUNT;
    /**
     * 密码错误次数，超过一次时显示错误提示
     */
    private int passwordErrorCount = 0;
    private DoubleButtonDialog loginTipDialog;
    /**
     * Created in initData; background callbacks reach the UI through it, and resetHandlerAndFinish
     * drops every pending message and runnable on it, including the timeout.
     */
    private UIHandler handler;
    /**
     * Next entry of privateServers to try. Only setPrivateRoomLinkLoginServer advances it and
     * nothing resets it, so each address is tried at most once per screen.
     */
    private int privateRoomLoginServerIndex = 0;
    /**
     * Addresses taken from a private guest link; set only in linkLogin together with
     * LOGIN_TYPE_LINK_PRIVATE_ROOM_NUM, which is the only type that reads it.
     */
    private List<ServerParam> privateServers;
    /**
     * 是否是私有云账户登录结束
     */
    private boolean isPrivateAccountLoginFinished = true;
    /**
     * 是否正在取消登录
     */
    private boolean isLoginCanceling = false;
    /**
     * 进入房间的状态
     */
    private int enterRoomState = 0;
    /**
     * 是否是房间号登录
     */
    private boolean isNumberLogin = false;
    /**
     * 登录paas服务器失败重试次数
     */
    private int retryLoginPassCount = 0;
    /**
     * 前置验证
     */
    private boolean frontVerify = false;
    /**
     * Only read by startRoomListActivity, which skips opening the room list while it is true.
     */
    private boolean isForceLogin = false;

    /**
     * 链接解析
     */
    private HstLinkParser linkParser;
    /**
     * Reused buffer for joining the URLs of a multi-address result; cleared before each such
     * result is built.
     */
    private StringBuffer urlBuilder = new StringBuffer();
    /**
     * Single count, released by the init-dependent task queued in onCreate.
     */
    private CountDownLatch countDownLatch = new CountDownLatch(1);

    /**
     * 从引导界面返回后是否处理 intent
     */
    private boolean resumeFromGuide;

    /**
     * Set true once an update reply parses and false when the update request fails.
     */
    private boolean alreadyCheckUpdate;

    /**
     * 启动房间超时处理
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // Ignored once releaseStartUpRoom has nulled the startup state, so a timeout left over
            // after a cancel does not fail the join a second time.
            if (startupRoomConfState == null) {
                return;
            }
            dealSessionFail();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Marks the PaaS online manager busy once init has run; onDestroy clears the flag.
        LauncherAppThreadPoolExecutor.getInstance().addTaskByDependInit(() -> {
            PaasOnlineManager.getInstance().setBusy(true);
        });
        // Window features must be requested before setContentView, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_loding);

        // 初始化内核so是异步线程，该界面需要等待线程完成才能进行相关逻辑
        Log.d(TAG, "onCreate: waiting jni init thread , at most 5000 ms.");
        long startTime = System.currentTimeMillis();
        // The queued task counts the latch down only after the native init it depends on, so await
        // blocks the UI thread until then or for at most 5 seconds; the flow continues either way,
        // and the log shows how long it waited.
        LauncherAppThreadPoolExecutor.getInstance().addTaskByDependInit(() -> countDownLatch.countDown());
        try {
            countDownLatch.await(5, TimeUnit.SECONDS);
            Log.d(TAG, "onCreate: waiting init thread end. waiting " + (System.currentTimeMillis() -startTime) + " ms");
        } catch (InterruptedException e) {
            // Restores the interrupt flag that catching InterruptedException cleared.
            Thread.currentThread().interrupt();
            e.printStackTrace();
        }

        // Registration needs the @Subscribe method runOnMainThread and is undone in onDestroy.
        EventBus.getDefault().register(this);
        Logger.info(TAG, "onCreate()");
        context = this;
        ButterKnife.bind(this);
        initData();
        // Captured once here; if a meeting screen still exists, requestEnterMeeting and verityUser
        // poll every 500 ms until the meeting module reports it has left the meeting.
        needWaiting = ActivityManager.getInstance().getActivityByClass(MobileMeetingActivity.class) != null;
        Intent intent = getIntent();
        // A null intent leaves the screen open without work, while an intent without an action
        // finishes it.
        if (intent == null) {
            return;
        }
        if (intent.getAction() == null) {
            finishWithAnimation();
            return;
        }
        //android 6.0以下直接运行,android6.0及以上检查权限
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            getIntentAction();
        } else {
            // From API 23 on, when any meeting permission is missing, the flow resumes in
            // onRequestPermissionsResult after the system prompt; older versions grant at install
            // time and start at once.
            List<String> permissions = PermissionUtils.requestMeetingPermission(this);
            if (!permissions.isEmpty()) {
                PermissionUtils.requestPermission(this, permissions);
            } else {
                getIntentAction();
            }
        }
    }

    /**
     * 获取政务微信登录的 intent
     */
    public static Intent getStartIntentForGovWechatLogin(Context context, GovWechatLoginParam
            govWechatLoginParam) {
        //设置类型
        int netType = SharedPreferencesUtils.getNetworkType();
        // Because && binds tighter than ||, the intent is refused when the stored type is in the
        // old-platform list and the requested one is not (skipped for a stored -2), or when the
        // stored type is in the new-platform list and the requested one is not. Example: a stored
        // old-list type with a new-list request matches the first clause and returns null after
        // the toast.
        if (netType != -2
                && SharedPreferencesUtils.OLD_PLATFORM_NETWORK_TYPE_LIST.contains(netType)
                && !SharedPreferencesUtils.OLD_PLATFORM_NETWORK_TYPE_LIST.contains(govWechatLoginParam.getNetworkType())
                || SharedPreferencesUtils.NEW_PLATFORM_NETWORK_TYPE_LIST.contains(netType)
                && !SharedPreferencesUtils.NEW_PLATFORM_NETWORK_TYPE_LIST.contains(govWechatLoginParam.getNetworkType())) {
            ToastUtils.shortToast(R.string.RESULT_PLATFORM_NOT_SUPPORT);
            return null;
        }

        // On a matching platform the requested network type must still equal the stored one unless
        // it is NETWORK_TYPE_MIX; a stored -2 skips this check.
        if (netType != -2 && govWechatLoginParam.getNetworkType() != SharedPreferencesUtils.NETWORK_TYPE_MIX
                && govWechatLoginParam.getNetworkType() != netType) {
            ToastUtils.shortToast(R.string.RESULT_NETWORK_NOT_SUPPORT);
            return null;
        }

        // The action sends getIntentAction to loginByGovWechat; after login, onLoginSuccess enters
        // the room when a positive roomId extra exists and opens the room list otherwise.
        Intent intent = new Intent(context, LoadingActivity.class);
        intent.setAction("action_gov_wechat_login");
        intent.putExtra("wxUserId", govWechatLoginParam.getUserId());
        // The room id wins over the invite code; a value that does not parse as a long leaves no
        // roomId extra, so the login ends in the room list instead of a meeting.
        if (!TextUtils.isEmpty(govWechatLoginParam.getRoomId())) {
            try {
                intent.putExtra("roomId", Long.parseLong(govWechatLoginParam.getRoomId()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (!TextUtils.isEmpty(govWechatLoginParam.getInviteCode())) {
            //设置邀请码
            try {
                intent.putExtra("roomId", Long.parseLong(govWechatLoginParam.getInviteCode()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return intent;
    }

    /**
     * Builds a room-list join intent for an already signed-in user; without a parsable roomId
     * extra accountEnterMeeting finishes the screen immediately.
     */
    public static Intent getEnterRoomForGovWechat(Context context, GovWechatLoginParam
            govWechatLoginParam) {
        Intent intent = new Intent(context, LoadingActivity.class);
        intent.setAction("INTENT_ACTION_ROOM_LIST");
        if (!TextUtils.isEmpty(govWechatLoginParam.getRoomId())) {
            try {
                intent.putExtra("roomId", Long.parseLong(govWechatLoginParam.getRoomId()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (!TextUtils.isEmpty(govWechatLoginParam.getInviteCode())) {
            //设置邀请码
            try {
                intent.putExtra("roomId", Long.parseLong(govWechatLoginParam.getInviteCode()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return intent;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult: " + resultCode);
        // Request code 11 restarts the intent flow only when resumeFromGuide is set.
        if (requestCode == 11) {
            if (resumeFromGuide) {
                getIntentAction();
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d(TAG, "onRequestPermissionsResult: " + requestCode);
        // The intent flow resumes whatever the user granted; permissions are not checked again
        // here.
        getIntentAction();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the busy flag and the online listener registered during the flow, so PaaS events
        // stop reaching this screen.
        PaasOnlineManager.getInstance().setBusy(false);
        PaasOnlineManager.getInstance().removeOnlineUserStateNotify(this);
        Logger.info(TAG, "onDestroy()");
        EventBus.getDefault().unregister(this);
        retryLoginPassCount = 0;
        rotateAnimation.cancel();
        if (loginTipDialog != null) {
            loginTipDialog = null;
        }
        // Releases a startup state still held at destroy time and drops the reference.
        if (startupRoomConfState != null) {
            startupRoomConfState.release();
            startupRoomConfState = null;
        }
    }

    private void initData() {
        retryLoginPassCount = 0;
        handler = new UIHandler(this);
        // Ten full turns over 20 seconds, repeating forever, gives one turn every 2 seconds around
        // the view centre.
        rotateAnimation = new RotateAnimation(
                0.0f, 3600.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(20 * 1000);
        rotateAnimation.setRepeatCount(-1);
        loadingImageView.startAnimation(rotateAnimation);

        cancelTextView.setOnClickListener((v) -> cancelLogin());

    }

    /**
     * Lazily creates the startup state and wires it to StartupRoomConfStateNotifyImpl through a
     * notify wrapper that holds this activity weakly; the callback is created once and reused when
     * a released state is rebuilt.
     */
    private void initStartupRoomConfState() {
        if (startupRoomConfState == null) {
            startupRoomConfState = new StartupRoomConfState();
            if (startupRoomCallback == null) {
                startupRoomCallback = new UiStartupRoomConfStateNotify(new StartupRoomConfStateNotifyImpl(),
                        new WeakReference<>(this));
            }
            startupRoomConfState.initAction(startupRoomCallback);
        }
    }

    /**
     * Returns true after finishing when there is no intent, so callers can stop in one line.
     */
    private boolean finishByIntentNull(Intent intent) {
        if (intent == null) {
            finishWithAnimation();
            return true;
        }
        return false;
    }

    private void finishWithAnimation() {
        // Failure and cancel paths that want the slide-out transition end here; outside
        // third-party SDK mode, when this screen is the bottom activity,
        // LaunchFormGovWechatActivity is started before finishing.
        Activity bottomActivity = ActivityManager.getInstance().getBottomActivity();
        if (!SdkConfig.getSdkConfig().isThirdParty()) {
            // 如果登录页是第一个界面，打开引导界面
            if (bottomActivity instanceof LoadingActivity) {
                startActivity(new Intent(this, LaunchFormGovWechatActivity.class));
            }
        }

        finish();
        overridePendingTransition(R.anim.activity_translate8, R.anim.activity_translate7);
    }

    private void getIntentAction() {
        Intent intent = getIntent();
        if (finishByIntentNull(intent)) {
            return;
        }
        String action = intent.getAction();
        if (action == null) {
            finishWithAnimation();
            return;
        }
        Logger.info(TAG, "getIntentAction() action=" + action);

        // Each action sets isThirdLogin except the two room-list actions and the search action,
        // which keep the static value left by the last handled intent.
        switch (action) {
            // App-driven account login: drops any PaaS session and login flag, broadcasts the
            // meeting entry, and finishes when any of userName, userPwd, svrAddress or svrPort is
            // missing.
            case "INTENT_EXTRA_LOGIN_TYPE":
            case "intent_app_action":
                isThirdLogin = true;
                PaasOnlineManager.getInstance().logoutPaas();
                GlobalData.setLoginPass(false);
                sendEnterMeetingBroadcast();
                if (!dealAPPMode(intent.getExtras())) {
                    finishWithAnimation();
                }
                break;
            // App-driven room join by number; finishes when the extras lack a non-zero roomId or a
            // nickname.
            case "intent_app_room_action":
                isThirdLogin = true;
                PaasOnlineManager.getInstance().logoutPaas();
                GlobalData.setLoginPass(false);
                sendEnterMeetingBroadcast();
                if (!dealAppRoomMode(intent)) {
                    finishWithAnimation();
                }
                break;
            // Plain room-number join: pushes the stored network type to the native container
            // before the shared number-join path.
            case "INTENT_ACTION_JOIN_MEETING":
                isThirdLogin = false;
                // 直接使用配置的服务器
                ServerManager.getInstance().setCurDefaultFmServer();
                int networkType = SharedPreferencesUtils.getNetworkType();
                ConfDataContainer.getInstance().setNetworkType(networkType);
                roomNumberEnterMeeting(intent);
                break;
            // Joins by number from the room list without touching the server, network type or
            // third-login flag.
            case "INTENT_ACTION_ROOM_LIST_JOIN_MEETING":
                roomNumberEnterMeeting(intent);
                break;
            // The loginType set for list and search entries makes handleEnterRoomActionFail report
            // 8450 as 8469.
            case "INTENT_ACTION_ROOM_LIST":
                loginType = LOGIN_TYPE_ROOM_LIST;
                accountEnterMeeting(intent);
                break;
            case "INTENT_ACTION_SEARCH_ROOM":
                loginType = LOGIN_TYPE_ROOM_SEARCH;
                accountEnterMeeting(intent);
                break;
            // Tryout joins also leave isNumberLogin false, so room entry later goes through
            // requestEnterMeeting.
            case "INTENT_ACTION_TRYOUT_MEETING":
                isThirdLogin = false;
                loginType = LOGIN_TYPE_TRYOUT;
                tryoutEnterMeeting();
                break;
            // Sign-in form credentials; loginType stays LOGIN_TYPE_ACCOUNT, so success opens the
            // room list unless the intent carries a positive roomId.
            case "INTENT_ACCOUNT_AND_PASSWORD_LOGING":
                isThirdLogin = false;
                loginByAccountPassword(intent);
                break;
            // A meeting link opened from outside; dealLinkMode parses it and resets any signed-in
            // PaaS state before logging in.
            case Intent.ACTION_VIEW:
                isThirdLogin = true;
                sendEnterMeetingBroadcast();
                dealLinkMode(intent);
                break;
            // Third-party sign-in: only the entrance config is requested here, and
            // ServerAddressCallback later calls requestQqWeChatLogin with the stored binding
            // response.
            case "INTENT_QQ_WX_LOGIN":
                isThirdLogin = true;
                progressTextView.setText(getString(R.string.hst_waiting));
                updateCallback.setType(UpdateHttpCallback.TENCENT_LOGIN);
                EntranceConfigModel.getInstance().requestEntranceConfig(new ConfigCenterCallBack(handler, HANDLER_MSG_CONFIG_CENTER_ADDRESS));
                break;
            // loginByGovWechat logs out of PaaS first, like the app entries.
            case "action_gov_wechat_login":
                isThirdLogin = true;
                loginByGovWechat();
                break;
            // Unknown actions close the screen.
            default:
                finishWithAnimation();
                break;
        }

    }

    private void loginByGovWechat() {
        PaasOnlineManager.getInstance().logoutPaas();
        GlobalData.setLoginPass(false);
        progressTextView.setText(getString(R.string.hst_waiting));
        // This type makes ServerAddressCallback request a gov token and makes judgeType report
        // login success directly, with no PaaS step whatever the FSP state.
        updateCallback.setType(UpdateHttpCallback.GOV_WECHAT_LOGIN);
        EntranceConfigModel.getInstance().requestEntranceConfig(
                new ConfigCenterCallBack(handler, HANDLER_MSG_CONFIG_CENTER_ADDRESS));
    }

    private void loginByAccountPassword(Intent intent) {
        String accountLoginUserName = intent.getStringExtra("INTENT_EXTRA_ACCOUNT_LOGING_USERNAME");
        String accountLoginPassword = intent.getStringExtra("INTENT_EXTRA_ACCOUNT_LOGING_PASSWORD");
        if (TextUtils.isEmpty(accountLoginUserName) || TextUtils.isEmpty(accountLoginPassword)) {
            finishWithAnimation();
        }
        progressTextView.setText(getString(R.string.hst_loging));
        loginType = LOGIN_TYPE_ACCOUNT;
        // grantType may be null and is passed through the bundle to fmAccountLogin;
        // requestAccountLogin returns without any request when either credential is empty.
        String grantType = intent.getStringExtra("INTENT_EXTRA_ACCOUNT_LOGING_GRANT_TYPE");
        // 提前进行账号登录
        requestAccountLogin(accountLoginUserName, accountLoginPassword, grantType);

    }


    /**
     * Stores the bundle in the shared getServerAddressCallback and the step type in
     * updateCallback, because both are read only when the entrance config reply comes back. Only
     * account login passes isUsedMute as true, which also hands the bundle to
     * ConfigCenterCallBack.
     */
    private void transferTypeByNextAction(int loginType, Bundle bundle, boolean isUsedMute) {
        getServerAddressCallback.setBundle(bundle);
        updateCallback.setType(loginType);
        if (isUsedMute) {
            EntranceConfigModel.getInstance().requestEntranceConfig(new ConfigCenterCallBack(handler, HANDLER_MSG_CONFIG_CENTER_ADDRESS, bundle));
        } else {
            EntranceConfigModel.getInstance().requestEntranceConfig(new ConfigCenterCallBack(handler, HANDLER_MSG_CONFIG_CENTER_ADDRESS));
        }
    }

    private void requestAccountLogin(String accountLoginUserName, String accountLoginPassword,
                                     String grantType) {
        // An empty user name or password returns without starting any request.
        if (TextUtils.isEmpty(accountLoginUserName) || TextUtils.isEmpty(accountLoginPassword)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("INTENT_EXTRA_ACCOUNT_LOGING_USERNAME", accountLoginUserName);
        bundle.putString("INTENT_EXTRA_ACCOUNT_LOGING_PASSWORD", accountLoginPassword);
        bundle.putString("INTENT_EXTRA_ACCOUNT_LOGING_GRANT_TYPE", grantType);
        transferTypeByNextAction(UpdateHttpCallback.ACCOUNT_LOGIN, bundle, true);
    }

    @Override
    protected void onPause() {
        Logger.error(TAG, "on Pause");
        super.onPause();
    }

    @Override
    public void onOnline() {
        Logger.verbose("Online", "onOnline");
        // The startup state is created first if needed, because on account logins requestLoginPaas
        // runs before room entry has built it.
        GlobalData.setLoginPass(true);
        if (startupRoomConfState == null) {
            initStartupRoomConfState();
        }
        startupRoomConfState.updateMeetingOnlineStatus();
    }

    @Override
    public void onReadyReconnect() {
        Logger.verbose("Online", "onReadyReconnect");
    }

    @Override
    public void onReconnectStart() {
        Logger.verbose("Online", "onReconnectStart");
        // Clearing the flag makes setLoginParamForRoomIdLogin treat a join started during
        // reconnect as anonymous.
        GlobalData.setLoginPass(false);

    }

    @Override
    public void onReconnectSuccess() {
        Logger.verbose("Online", "onReconnectSuccess");
        GlobalData.setLoginPass(true);
    }

    @Override
    public void onReconnectFail(int err) {
        Logger.verbose("Online", "onReconnectFail :" + err);

    }

    @Override
    public void onStopReconnect() {
        // Work is posted to the main thread because it shows a toast and leaves through
        // exitRoomList(false).
        HandlerUtils.postToMain(() -> {
            ToastUtils.shortToast(R.string.hst_loading_relogin);
            exitRoomList(false);
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Stores the typed credentials as a registered login without the save-password flag, keeping
     * the normal-exit flag from the stored login param; httpCallback later reads these cached
     * values for the parallel private login.
     */
    private void setLoginInfoToCache(String accountLoginUserName, String accountLoginPassword) {
        if (TextUtils.isEmpty(accountLoginUserName) || TextUtils.isEmpty(accountLoginPassword)) {
            return;
        }
        LoginParam loginParam = ConfDataContainer.getInstance().getLoginInfoFromCache();
        loginParam.strLastUserName = accountLoginUserName;
        loginParam.strUserPassword = accountLoginPassword;
        loginParam.isSaveUserPassword = false;
        loginParam.userLoginType = 1;
        loginParam.isLoginWithUnRegister = false;
        loginParam.isExitNormalOnMeetingRoom = ConfConfig.getInstance().readLoginParam().isExitNormalOnMeetingRoom;
        ConfDataContainer.getInstance().setLoginInfoToCache(loginParam);
        ConfDataContainer.getInstance().saveLoginParamFromCache();
    }

    private void startMeetingRoom() {
        // Posted to the main thread. Number joins continue into the room the user selected,
        // account logins restart the room startup, and every other login type reports login
        // success instead.
        HandlerUtils.postToMain(() -> {
            if (startupRoomConfState == null) {
                initStartupRoomConfState();
            }
            if (isNumberLogin) {

                startupRoomConfState.startupMeetingRoomWhenUserSelectedRoom();

            } else {
                if (loginType == LOGIN_TYPE_ACCOUNT) {
                    startupRoomConfState.startupMeetingRoom();
                } else {
                    handler.sendEmptyMessage(HANDLER_MSG_LOGIN_SUCCESS);
                }
            }

        });

    }


    /**
     * True when the SS channel is configured but FSP is not; judgeType then stops with the
     * illegal-configuration toast.
     */
    private boolean isIllegalConfiguration() {
        ConfigChannelModel instance = ConfigChannelModel.getInstance();
        return !instance.getFspConfigState() && instance.getSSConfigState();
    }


    /**
     * judgeType rejects room-number joins when this is true.
     */
    private boolean isCascadeServer() {
        return ConfigChannelModel.getInstance().isCascadeServer();
    }


    private boolean isUseSSServer() {
        ConfigChannelModel instance = ConfigChannelModel.getInstance();
        Logger.error(TAG, "是否走SS服务器："+(instance.getFspConfigState()
                || instance.getSSConfigState()));
        return instance.getFspConfigState() || instance.getSSConfigState();
    }

    /**
     * Routes an error code through the handler so the toast or result and the finish happen on the
     * main thread.
     */
    private void sendAccountLoginFailMsg(int errorCode) {
        Message message = handler.obtainMessage();
        message.arg1 = errorCode;
        message.what = HANDLER_MSG_LOGIN_FAIL;
        handler.sendMessage(message);
    }

    @Override
    public void onOffline(final int err) {
        Logger.verbose("Online", "onOffline" + err);
        GlobalData.setLoginPass(false);
        HandlerUtils.postToMain(() -> {
            // Error 51010 fails the PaaS login at once with its own toast, whatever the login
            // type.
            if (err == 51010) {
                ToastUtils.shortToast(R.string.request_cp_address_error);
                handler.sendEmptyMessage(HANDLER_MSG_LOGIN_PAAS_FAIL);
                return;
            }

            // Anonymous joins retry error 30 with a forced relogin while the count is below
            // MAXRETRYCOUNT before incrementing: counts 0, 1 and 2 retry and count 3 fails.
            if (isNumberLogin) {
                if (err == 30 && retryLoginPassCount < MAXRETRYCOUNT) {
                    Logger.verbose("Online", "loginPaas error retryLoginPassCount : " + retryLoginPassCount);
                    PaasOnlineManager.getInstance().reLogin(true);
                    retryLoginPassCount++;
                } else {
                    if (err == 30) {
                        ToastUtils.shortToast(String.format(getResources().
                                getString(R.string.home_page_login_net_pass_error), err));
                    } else {
                        ToastUtils.shortToast(String.format(getResources().
                                getString(R.string.home_page_login_pass_failed), err));
                    }

                    handler.sendEmptyMessage(HANDLER_MSG_LOGIN_PAAS_FAIL);

                }
            } else {
                // Error 36 opens a dialog. During a meeting the user can only dismiss it or leave
                // the screen; otherwise the right button forces a relogin and the left one gives
                // up through LOGIN_PAAS_FAIL.
                if (err == 36) {
                    if (PaasOnlineManager.getInstance().isInMeeting()) {
                        DialogHelper.showForceFailByMeeting(context, new DoubleButtonDialog.IOnClickListener() {
                            @Override
                            public void leftButtonClick(Dialog dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void rightButtonClick(Dialog dialog) {
                                dialog.dismiss();
                                LoadingActivity.this.finishWithAnimation();
                            }
                        });
                    } else {
                        DialogHelper.showForceLoginDialog(context, new DoubleButtonDialog.IOnClickListener() {
                            @Override
                            public void leftButtonClick(Dialog dialog) {
                                dialog.dismiss();
                                handler.sendEmptyMessage(HANDLER_MSG_LOGIN_PAAS_FAIL);
                            }

                            @Override
                            public void rightButtonClick(Dialog dialog) {
                                PaasOnlineManager.getInstance().reLogin(true);
                                dialog.dismiss();
                            }
                        });
                    }

                } else if (err == 30 && ++retryLoginPassCount < MAXRETRYCOUNT) {
                    // Account joins increment before the test, so with MAXRETRYCOUNT 3 only counts
                    // 1 and 2 retry, without forcing entry; the third error 30 fails.
                    Logger.verbose("Online", "loginPaas error retryLoginPassCount : " + retryLoginPassCount);
                    PaasOnlineManager.getInstance().reLogin(false);
                } else {
                    // Both exhausted paths format the error code into a toast, then exit the
                    // native meeting room and finish through LOGIN_PAAS_FAIL.
                    if (err == 30) {
                        ToastUtils.shortToast(String.format(getResources().
                                getString(R.string.home_page_login_net_pass_error), err));
                    } else {
                        ToastUtils.shortToast(String.format(getResources().
                                getString(R.string.home_page_login_pass_failed), err));
                    }
                    handler.sendEmptyMessage(HANDLER_MSG_LOGIN_PAAS_FAIL);
                }
            }
        });
    }

    /**
     * Registers this screen for online events before logging in, so onOnline and onOffline see the
     * outcome. A false result from loginPaas becomes a login failure only when the FSP channel is
     * on; the message has no arg1, so the code passed on is 0.
     */
    private void requestLoginPaas(boolean forceEnter) {
        PaasOnlineManager.getInstance().addOnlineUserStateNotify(this);
        PaasOnlineParam paasOnlineParam = GlobalData.getPassInfo();
        boolean loginSuccess = PaasOnlineManager.getInstance().loginPaas(paasOnlineParam, forceEnter);
        if (ConfigChannelModel.getInstance().getFspConfigState()) {
            if (!loginSuccess) {
                handler.sendEmptyMessage(HANDLER_MSG_LOGIN_FAIL);
            }
        }
    }

    /**
     * Waits 400 ms and checks that the screen is still active, so a cancel during the delay, which
     * also clears the handler, stops the hand-off.
     */
    private void startRoomListActivity() {
        if (!isForceLogin) {
            handler.postDelayed(() -> {
                if (UiHelper.isActivityActive(LoadingActivity.this)) {
                    turnToRoomListActivity();
                }
            }, 400);
        }
    }

    /**
     * Starts the room list with its own transition and sets result 103 before finishing.
     */
    private void turnToRoomListActivity() {
        Intent intent = new Intent(LoadingActivity.this, RoomListActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_translate6,
                R.anim.activity_translate5);
        setResult(103);
        finish();
    }

    private void tryoutEnterMeeting() {
        // Reads the tryout room id from the network XML; an empty id returns without finishing the
        // screen.
        String roomId = NetworkXML.getTryoutRoomId(this).trim();
        if (TextUtils.isEmpty(roomId)) {
            return;
        }
        long dwLoginRoomId = 0L;
        // An id that does not parse is logged and the flow goes on with room 0.
        try {
            dwLoginRoomId = Long.parseLong(roomId);
        } catch (NumberFormatException e) {
            Logger.error(TAG, "", e);
        }
        Random random = new Random();
        // nextInt(899) gives 0 to 898, so the suffix ranges from 100 to 998 and is appended to the
        // device model to form the nickname.
        int randomInt = random.nextInt(899) + 100;

        setLoginParamForRoomIdLogin(dwLoginRoomId, Build.MODEL + "用户" +
                randomInt, null);
        LoginParam loginParam = ConfDataContainer.getInstance().getLoginInfoFromCache();
        // The tryout room gets a fixed password here, replacing the null one
        // setLoginParamForRoomIdLogin stored.
        loginParam.strRoomPassword = "111111";
        setLoginParam(loginParam);

        // 根据房间id设置当前房间信息
        if (!setCurrentRoomInfo(dwLoginRoomId)) {
            return;
        }

        ConfDataContainer.getInstance().setLoginInfoToCache(loginParam);
        ConfDataContainer.getInstance().saveLoginParamFromCache();
        Bundle bundle = new Bundle();
        bundle.putLong("roomId", dwLoginRoomId);
        // Continues as a room-number login, but isNumberLogin stays false, so room entry later
        // uses requestEnterMeeting with its timeout.
        transferTypeByNextAction(UpdateHttpCallback.ROOM_NUMBER_LOGIN, bundle, false);
    }

    // 根据房间id设置当前房间信息
    private boolean setCurrentRoomInfo(long dwRoomID) {
        // Only the id is filled in; the container's boolean result decides whether callers carry
        // on.
        RoomInfo roomInfo = new RoomInfo();
        roomInfo.dwRoomID = dwRoomID;

        return ConfDataContainer.getInstance().setCurrentRoomInfo(roomInfo);
    }

    /**
     * Lists the missing permissions and requests them again from the dialog button; a null or
     * empty list shows nothing.
     */
    private void showPermissionDialog(List<String> permissions) {
        if (permissions == null || permissions.isEmpty()) {
            return;
        }

        PermissionTipsDialog dialog = new PermissionTipsDialog(this, PermissionTipsDialog.DialogType.NEED_PMS_TIP);
        dialog.addTextViewByList(permissions);
        dialog.setDialogClickListener(() -> PermissionUtils.requestPermission(this, permissions));
        dialog.show();
    }

    /**
     * Private guest links move to the next address and restart the startup with a fresh 30 s
     * timeout, removing the old one first so only one is pending. Any other case, or running out
     * of addresses, marks a normal exit and fails with 2002. Example: two link addresses give one
     * retry, since linkLogin already used the first.
     */
    private void dealSessionFail() {
        if (loginType == LOGIN_TYPE_LINK_PRIVATE_ROOM_NUM && setPrivateRoomLinkLoginServer()) {
            Logger.info(TAG, "private link login room, so try other address");
            handler.removeCallbacks(timeoutRunnable);
            startupRoomConfState.startupMeetingRoom();
            handler.postDelayed(timeoutRunnable, TO_TIME);
        } else {
            Logger.info(TAG, "startup timeout  cancelLogin startup");
            WriteLoginParamUtils.setNormalExitToCacheAndLocal(true);
            finishForEnterRoomFailResult(2002);
        }
    }

    private void turnToMeetingActivityAndFinish(Intent intent, JoinRoomParam joinParam) {
        // 启动原生会议界面
        launchMeetingUi(joinParam);

        // 清空joinMeeting时传入的会议密码
        meetingPasswordByJoinMeeting = "";

        PaasOnlineManager.getInstance().reportMeetingState(true);

        // Devices matched by SPECIAL_DEVICES skip the custom transition.
        if (isNormalDevice()) {
            overridePendingTransition(R.anim.activity_translate6,
                    R.anim.activity_translate5);
        }
        // The meeting UI now owns the room, so the startup state is released before finishing.
        if (startupRoomConfState != null) {
            startupRoomConfState.release();
        }
        finish();
    }

    /**
     * Uses one new AppPlugin as both external holder and meeting listener of the UI entrance, and
     * passes only the room login type, 2 for third-party entries and 0 otherwise.
     */
    private void launchMeetingUi(JoinRoomParam joinParam) {
        UiEntrance entrance = UiEntrance.getInstance();
        AppPlugin appPlugin = new AppPlugin();
        entrance.setExternalHolder(appPlugin);
        entrance.setMeetingListener(appPlugin);
        Bundle bundle = new Bundle();
        int roomLoginType = isThirdLogin ? 2 : 0;
        bundle.putInt("roomLoginType", roomLoginType);
        entrance.launchMobileUi(this, bundle);
    }

    private void setLoginParamForRoomIdLogin(long dwLoginRoomID,
                                             String strLastNickName,
                                             String strRoomPassword) {
        // Without a nickname nothing is written, and the caller goes on with whatever login param
        // was cached.
        if (TextUtils.isEmpty(strLastNickName)) {
            return;
        }
        LoginParam loginParam = ConfDataContainer.getInstance().getLoginInfoFromCache();
        // With a live PaaS login the join is registered; a pending invite id switches the join
        // type to 1 and is reset to -1 so it applies to one join only.
        if (GlobalData.getLoginPass()) {
            loginParam.userLoginType = 1;
            loginParam.isLoginWithUnRegister = false;
            if (PaasOnlineManager.getInstance().getInviteId() != -1) {
                loginParam.joinRoomType = 1;
                // reset inviteId
                PaasOnlineManager.getInstance().setInviteId(-1);
            }
        } else {
            // Without PaaS login the join is anonymous with join type 0.
            loginParam.userLoginType = 2;
            loginParam.isLoginWithUnRegister = true;
            loginParam.joinRoomType = 0;
        }
        Logger.info(TAG, "setLoginParamForRoomIdLogin joinRoomType = " + loginParam.joinRoomType);
        loginParam.dwLoginRoomID = dwLoginRoomID;
        loginParam.strLastNickName = strLastNickName;
        loginParam.strRoomPassword = strRoomPassword;
        // Marked as normal exit up front; the cancel and failure paths also write the normal-exit
        // flag.
        loginParam.isExitNormalOnMeetingRoom = true;

        // 根据房间id设置当前房间信息
        if (!setCurrentRoomInfo(dwLoginRoomID)) {
            return;
        }

        ConfDataContainer.getInstance().setLoginInfoToCache(loginParam);
        ConfDataContainer.getInstance().saveLoginParamFromCache();
    }

    private void setLoginParam(LoginParam loginParam) {
        if (loginParam == null) {
            return;
        }
        ConfDataContainer.getInstance().setLoginInfoToCache(loginParam);
        ConfDataContainer.getInstance().saveLoginParamFromCache();
    }

    private void requestEnterMeeting() {
        if (isFinishing()) {
            return;
        }
        // Polls every 500 ms while an earlier meeting screen is still in a meeting, as needWaiting
        // was captured in onCreate.
        if (needWaiting && MeetingModule.getInstance().isInMeeting()) {
            Logger.info(TAG, "requestEnterMeeting : Waiting to exit meeting room");
            HandlerUtils.postDelayedToMain(this::requestEnterMeeting, 500);
            return;
        }
        Logger.info(TAG, "requestEnterMeeting");
        try {
            // Pushes the local config file to the native frame before startup; a failure is only
            // logged and startup goes ahead.
            ConfigModel.getInstance().setToFrameCore(ConfigModel.getInstance().getLocalConfigFromFile());
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        // After starting the room this path arms the 30 s timeout; dealSessionFail re-arms it for
        // the next private address, and verityUser does not arm it.
        initStartupRoomConfState();
        startupRoomConfState.startupMeetingRoom();
        // 开启超时
        handler.postDelayed(timeoutRunnable, TO_TIME);
    }

    /**
     * Same wait and config push as requestEnterMeeting, but asks the startup state to verify the
     * user instead of starting the room and arms no timeout; progress then arrives through
     * onState, where state 5 leads to anonymous PaaS and state 11 to the selected room.
     */
    private void verityUser() {
        if (isFinishing()) {
            return;
        }

        if (needWaiting && MeetingModule.getInstance().isInMeeting()) {
            Logger.info(TAG, "verityUser : Waiting to exit meeting room");
            HandlerUtils.postDelayedToMain(this::verityUser, 500);
            return;
        }
        Logger.info(TAG, "verityUser");
        initStartupRoomConfState();
        try {
            ConfigModel.getInstance().setToFrameCore(ConfigModel.getInstance().getLocalConfigFromFile());
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        startupRoomConfState.verifyUser();
    }

    private void roomNumberEnterMeeting(Intent intent) {
        if (intent == null) {
            return;
        }
        if (finishByIntentNull(intent)) {
            return;
        }
        progressTextView.setText(getString(R.string.hst_loging));
        // Kept for the first password prompt in inputRoomPassword; cleared once the meeting UI is
        // launched.
        meetingPasswordByJoinMeeting = intent.getStringExtra("meetingPassword");
        long roomId = intent.getLongExtra("roomId", -1);
        String nickName = intent.getStringExtra("nickname");
        // A missing anony extra means an anonymous join.
        isNumberLogin = intent.getBooleanExtra("anony", true);
        // A roomId of -1 means the extra was missing; either gap closes the screen.
        if (TextUtils.isEmpty(nickName) || roomId == -1) {
            finishWithAnimation();
        } else {
            setLoginParamForRoomIdLogin(roomId, nickName, meetingPasswordByJoinMeeting);
            Bundle bundle = new Bundle();
            bundle.putLong("roomId", roomId);
            transferTypeByNextAction(UpdateHttpCallback.ROOM_NUMBER_LOGIN, bundle, false);
        }

    }

    /**
     * 账号登录后进入房间
     */
    private void accountEnterMeeting(Intent intent) {
        if (intent == null) {
            return;
        }
        if (finishByIntentNull(intent)) {
            return;
        }
        long roomId = intent.getLongExtra("roomId", -1);
        if (roomId == -1) {
            finishWithAnimation();
            return;
        }

        // Builds a registered join (login type 1, join type 0) with the current user name and
        // access token on the cached login param.
        LoginParam loginParam = ConfDataContainer.getInstance().getLoginInfoFromCache();
        loginParam.userLoginType = 1;
        loginParam.isLoginWithUnRegister = false;
        loginParam.dwLoginRoomID = roomId;
        loginParam.joinRoomType = 0;
        CurrentUserInfo userInfo = GlobalData.getCurrentUserInfo();
        if (userInfo != null) {
            loginParam.strLastUserName = userInfo.getUserName();
        }
        loginParam.token = GlobalData.getAccessToken();

        String roomNodeId = intent.getStringExtra("roomNodeId");
        Logger.info(TAG, "accountEnterMeeting joinRoomType = " + loginParam.joinRoomType);

        // With a node id the room is selected by id and node, otherwise by id alone; a failure
        // finishes without the slide-out animation.
        if (roomNodeId == null) {
            // 根据房间id设置当前房间信息
            if (!setCurrentRoomInfo(roomId)) {
                finish();
                return;
            }
        } else {
            // 根据房间id 和 节点id,设置当前房间信息
            if (!ConfDataContainer.getInstance().setCurrentRoomInfoByRoomID(roomId, roomNodeId)) {
                finish();
                return;
            }
        }
        setLoginParam(loginParam);

        // fm服务器下使用当前用户的账号密码
        CurrentUserInfo currentUserInfo = GlobalData.getCurrentUserInfo();
        LoginResponse bindingLoginResponse = GlobalData.getBindingLoginResponse();
        // On the FM server, with a signed-in user and a stored binding response, the cached name
        // and password are replaced by the current user's and saved again.
        if (currentUserInfo != null && bindingLoginResponse != null && ServerManager.getInstance().isCurFMServer()) {
            loginParam.strLastUserName = currentUserInfo.getUserName();
            loginParam.strUserPassword = currentUserInfo.getPassword();
            setLoginParam(loginParam);
        }


        Bundle bundle = new Bundle();
        bundle.putLong("roomId", roomId);
        transferTypeByNextAction(UpdateHttpCallback.ROOM_LIST_JOIN, bundle, false);
    }

    /**
     * An empty password is ignored; otherwise it is cached on the login param and the startup
     * resumes with the front-verify flag from the prompt.
     */
    private void startUpRoomWithPassword(boolean isFrontVerify, String password) {

        if (TextUtils.isEmpty(password)) {
            return;
        }
        LoginParam loginParam = ConfDataContainer.getInstance().getLoginInfoFromCache();
        loginParam.strRoomPassword = password;
        setLoginParam(loginParam);
        initStartupRoomConfState();

        startupRoomConfState.startupMeetingRoomWhenInputRoomPassWord(isFrontVerify);
    }

    private boolean dealLinkMode(Intent intent) {
        if (intent == null) {
            return false;
        }
        if (finishByIntentNull(intent)) {
            return false;
        }
        Uri data = intent.getData();
        linkParser = new HstLinkParser();
        if (!linkParser.parserUri(data)) {
            return false;
        }

        // 关闭房间列表界面
        ActivityManager.getInstance().killActivity(RoomListActivity.class);
        // A link starts a fresh identity: the room list closes, this screen stops listening, PaaS
        // is logged out and any instant meeting is released before processLinkStep.
        PaasOnlineManager.getInstance().removeOnlineUserStateNotify(LoadingActivity.this);
        PaasOnlineManager.getInstance().logoutPaas();
        GlobalData.setLoginPass(false);
        InstantMeetingOperation.getInstance().release();

        processLinkStep();

        return false;
    }

    private void processLinkStep() {

        if (isFinishing()) {
            return;
        }

        ConfigModel.getInstance().freshFeatureVersion();

        List<ServerParam> servers = linkParser.getServers();

        // Private links point the server manager at the first link address and wait for the
        // version request, whose callback posts linkLogin to the main thread; public links restore
        // the last configured server and log in at once.
        if (linkParser.isPrivateServer()) {
            // 先设置服务器地址，进行版本号请求。
            ServerManager.getInstance().setCurServer(servers.get(0).serverAddress,
                    servers.get(0).serverPort);

            new RequestCesVersionUtil(this, () -> HandlerUtils.postToMain(this::linkLogin));
        } else {
            ServerManager.getInstance().resetServerByLastConfig();

            linkLogin();
        }
    }

    private boolean linkLogin() {
        if (isFinishing()) {
            return false;
        }
        List<ServerParam> servers = linkParser.getServers();
        long dwLoginRoomId = linkParser.getRoomId();
        String strLastNickName = linkParser.getUserName();

        // Account links sign in with the link's user name and password as a password grant, giving
        // the link's servers to the account manager on private servers; the room is set first so
        // onLoginSuccess can enter it.
        if (linkParser.isAccountLogin()) {
            // account login ;
            Logger.info(TAG, "accountLogin now");

            if (linkParser.isPrivateServer()) {
                AccountLoginManager.getInstance().setServers(servers);
            }

            loginType = LOGIN_TYPE_LINK_ACCOUNT;
            // 根据房间id设置当前房间信息
            if (!setCurrentRoomInfo(dwLoginRoomId)) {
                return false;
            }
            requestAccountLogin(strLastNickName, linkParser.getUserPassword(), "password");
        } else if (linkParser.isGuestLogin()) {
            // Guest links join anonymously by number; on a private server the first address is
            // applied now and the rest are kept for dealSessionFail.
            Logger.info(TAG, "GuestLogin now");
            isNumberLogin = true;
            setLoginParamForRoomIdLogin(dwLoginRoomId, strLastNickName, linkParser.getRoomPassword
                    ());
            if (linkParser.isPrivateServer()) {
                loginType = LOGIN_TYPE_LINK_PRIVATE_ROOM_NUM;
                privateServers = servers;
                setPrivateRoomLinkLoginServer();
            }
            Bundle bundle = new Bundle();
            bundle.putLong("roomId", dwLoginRoomId);
            transferTypeByNextAction(UpdateHttpCallback.ROOM_NUMBER_LOGIN, bundle, false);
        } else {
            // error link
            Logger.info(TAG, "loginType error");
            return false;
        }
        progressTextView.setText(getString(R.string.hst_loging));
        return true;
    }

    /**
     * Applies the privateServers entry at privateRoomLoginServerIndex and advances the index,
     * returning false once every address was used. Example: with three addresses the calls return
     * true three times, then false.
     */
    private boolean setPrivateRoomLinkLoginServer() {
        if (!privateServers.isEmpty() && privateRoomLoginServerIndex < privateServers.size()) {
            ServerParam serverParam = privateServers.get(privateRoomLoginServerIndex);
            ServerManager.getInstance().setCurServer(serverParam.serverAddress, serverParam.serverPort);
            ++privateRoomLoginServerIndex;
            return true;
        } else {
            return false;
        }
    }

    private boolean dealAppRoomMode(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return false;
        }
        // A missing roomId reads as 0 and rejects the intent, as does an empty nickname.
        Long roomId = bundle.getLong("roomId", 0);
        String nickName = bundle.getString("nickname", null);
        // A supplied room password is kept for the first password prompt, tried after the join
        // password from the intent.
        if (intent.getStringExtra("roomPassword") != null) {
            startMiddleTierPassword = intent.getStringExtra("roomPassword");
        }

        if (roomId == 0 || TextUtils.isEmpty(nickName)) {
            return false;
        }
        // roomNumberEnterMeeting reads roomId, nickname, meetingPassword and anony again from the
        // same intent.
        roomNumberEnterMeeting(intent);
        return true;
    }

    private boolean dealAPPMode(Bundle bundle) {
        if (bundle == null) {
            return false;
        }
        String loginuser = bundle.getString("userName", null);
        String loginPwd = bundle.getString("userPwd", null);
        String svrAddress = bundle.getString("svrAddress", null);
        String svrPort = bundle.getString("svrPort", null);
        if (TextUtils.isEmpty(loginuser)
                || TextUtils.isEmpty(loginPwd)
                || TextUtils.isEmpty(svrAddress)
                || TextUtils.isEmpty(svrPort)) {
            return false;
        }

        // The app chooses the server; login then follows the normal account path with a password
        // grant.
        ServerManager.getInstance().setCurServer(svrAddress, svrPort);
        // 使用中台传入的服务器地址和账号进行登录
        requestAccountLogin(loginuser, loginPwd, "password");
        progressTextView.setText(getString(R.string.hst_loging));
        return true;
    }

    /**
     * Toasts the protocol message for the code, then cancels the startup and finishes through
     * cancelRoomLogin.
     */
    private void finishForEnterRoomFailResult(int subErrorCode) {
        ToastUtils.shortToast(ProtocolError.switchResult(this, subErrorCode));
        cancelRoomLogin();
    }

    /**
     * 区分不同入口显示toast
     * 云链接、中台
     *
     * @param errorCode
     * @return 是否显示成功
     */
    private boolean showLinkedOrThirdLoginFailToast(int errorCode) {
        // Only link, app and gov entries toast here and return true; other entries get the code
        // back as the activity result in finishForLoginFailResult.
        String intentAction = getIntent().getAction();
        boolean isLinkedOrMiddle = Intent.ACTION_VIEW.equals(intentAction)
                || "intent_app_action".equals(intentAction)
                || "action_gov_wechat_login".equals(intentAction);
        if (isLinkedOrMiddle) {
            // Token过期 统一错误码
            if (errorCode == 400) {
                errorCode = 8449;
            }
            int subErrorCode = errorCode;
            ToastUtils.shortToast(ProtocolError.switchResult(this, subErrorCode));
            return true;
        }
        return false;
    }

    /**
     * Sent by external entries before their login starts.
     */
    private void sendEnterMeetingBroadcast() {
        Intent intent = new Intent("BROADCAST_INTENT_ENTER_MEETING");
        sendBroadcast(intent);
    }

    /**
     * States 0 to 12 map to progress strings, with 11 and 12 for user and room verification; any
     * other state shows the raw text of the default branch.
     */
    private String getEnterMeetingProgress(int state) {
        String progress = null;
        switch (state) {
            case 0:
                progress = getString(R.string.hst_enterProgess0);
                break;
            case 1:
                progress = getString(R.string.hst_enterProgess1);
                break;
            case 2:
                progress = getString(R.string.hst_enterProgess2);
                break;
            case 3:
                progress = getString(R.string.hst_enterProgess3);
                break;
            case 4:
                progress = getString(R.string.hst_enterProgess4);
                break;
            case 5:
                progress = getString(R.string.hst_enterProgess5);
                break;
            case 6:
                progress = getString(R.string.hst_enterProgess6);
                break;
            case 7:
                progress = getString(R.string.hst_enterProgess7);
                break;
            case 8:
                progress = getString(R.string.hst_enterProgess8);
                break;
            case 9:
                progress = getString(R.string.hst_enterProgess9);
                break;
            case 10:
                progress = getString(R.string.hst_enterProgess10);
                break;
            case 11:
                progress = getString(R.string.roomlist_verity_user);
                break;
            case 12:
                progress = getString(R.string.roomlist_verity_roominfo);
                break;
            default:
                progress = "hst_loading";
                break;
        }

        return progress;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // cancelLogin returns true on every path, so the first back press is always consumed here
        // and never reaches super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return cancelLogin();
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean cancelLogin() {
        // A cancel already in progress swallows repeat requests.
        if (isLoginCanceling) {
            return true;
        }
        // A running private account login is cancelled before anything else.
        if (!isPrivateAccountLoginFinished) {
            cancelPrivateAccountLogin();
            return true;
        }
        if (startupRoomConfState != null) {
            // From state 5 on the back key is consumed without cancelling.
            if (enterRoomState >= 5) {
                return true;
            }
            setNormalExitAndCancelRoomLogin();
        } else {
            // No startup has begun: pending messages are dropped and the screen leaves.
            resetHandlerAndFinish();
        }
        return true;
    }

    private void setNormalExitAndCancelRoomLogin() {
        WriteLoginParamUtils.setNormalExitToCacheAndLocal(true);
        cancelRoomLogin();
    }

    /**
     * On the FM server the screen leaves at once; otherwise it leaves from the account manager's
     * cancel callback.
     */
    private void cancelPrivateAccountLogin() {
        setLoginCancelingAndCancelingText();
        if (ServerManager.getInstance().isCurFMServer()) {
            resetHandlerAndFinish();
        } else {
            AccountLoginManager.getInstance().cancelLogin(this::resetHandlerAndFinish);
        }
    }

    /**
     * Releases the startup state, logs anonymous joins out of PaaS if they were online, and
     * finishes on a later handler turn.
     */
    private void cancelRoomLogin() {
        setLoginCancelingAndCancelingText();
        releaseStartUpRoom();
        if (isNumberLogin && GlobalData.getLoginPass()) {
            PaasOnlineManager.getInstance().logoutPaas();
            GlobalData.setLoginPass(false);
        }
        handler.post(this::resetHandlerAndFinish);
    }

    private void setLoginCancelingAndCancelingText() {
        isLoginCanceling = true;
        progressTextView.setVisibility(View.VISIBLE);
        progressTextView.setText(R.string.hst_cancel_login_tip);

    }

    /**
     * Removing every callback and message first stops the timeout, the delayed room-list hand-off
     * and queued steps from running after finish.
     */
    private void resetHandlerAndFinish() {
        handler.removeCallbacksAndMessages(null);
        finishWithAnimation();
    }

    /**
     * Cancels, releases and nulls the startup state so later callbacks and timeoutRunnable see no
     * room in progress.
     */
    private void releaseStartUpRoom() {
        if (startupRoomConfState != null) {
            startupRoomConfState.cancelStartup();
        }
        if (startupRoomConfState != null) {
            startupRoomConfState.release();
        }
        startupRoomConfState = null;
    }

    /**
     * Returns false when the lower-cased brand contains any SPECIAL_DEVICES entry.
     */
    private boolean isNormalDevice() {
        String deviceName = Build.BRAND;
        for (String specialDevice : SPECIAL_DEVICES) {
            if (deviceName.toLowerCase().contains(specialDevice)) {
                return false;
            }
        }
        return true;
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void runOnMainThread(BaseDto baseDto) {

    }

    /**
     * Plays two roles: its type field records which login or join step the flow is in, read by
     * ServerAddressCallback and judgeType, and as an HTTP callback it handles the update-check
     * reply before the channel config is fetched.
     */
    class UpdateHttpCallback implements HttpCallback {

        public static final int ACCOUNT_LOGIN = 1;

        /**进入房间*/
        public static final int ROOM_NUMBER_LOGIN = 2;

        /**腾讯账号登录*/
        public static final int TENCENT_LOGIN = 3;

        public static final int ROOM_LIST_JOIN = 4;

        public static final int GOV_WECHAT_LOGIN = 5;

        /**
         * 0 until transferTypeByNextAction or a login action sets it; judgeType does nothing for
         * 0.
         */
        private int type = 0;


        @Override
        public void success(Call call, Response response) {
            UpdateResultDto updateResultDto = null;

            try {
                String data = response.body().string();
                Logger.info(TAG, "UpdateHttpCallback (616): " + data);
                updateResultDto = new Gson().fromJson(data, UpdateResultDto.class);
            } catch (Exception e) {
                Logger.error(TAG, e);
            }

            // An unreadable reply skips the update dialog and goes straight to the channel config
            // request.
            if (updateResultDto == null) {
                new AnalysisRequest().getNetConfigFromConfigCenter(configCenterCallback,
                        new ConfigNetRequestDto(GlobalData.getCompanyId()));
                return;
            }

            // A new version shows the dialog, whose dismissal either requests the config or
            // finishes; without one the config is requested now.
            if (updateResultDto.isHasNewVersion()) {
                Message message = new Message();
                message.what = HANDLER_MSG_SHOW_UPDATE_DIALOG;
                message.obj = updateResultDto;
                handler.sendMessage(message);
            } else {
                new AnalysisRequest().getNetConfigFromConfigCenter(configCenterCallback,
                        new ConfigNetRequestDto(GlobalData.getCompanyId()));
            }

            CheckUpdateHelper.setUpdatable(updateResultDto.isHasNewVersion());
            alreadyCheckUpdate = true;

        }

        @Override
        public void fail(Call call, int errorCode) {

            // A failed update check is not fatal; the flow continues with the config request.
            new AnalysisRequest().getNetConfigFromConfigCenter(configCenterCallback,
                    new ConfigNetRequestDto(GlobalData.getCompanyId()));
            alreadyCheckUpdate = false;
        }

        public void setType(int type) {
            this.type = type;
        }

        //进入会议的具体逻辑
        public void judgeType() {
            // Runs after the channel config request. Room-number joins on a cascade server and
            // SS-without-FSP setups stop here; otherwise the step type picks ENTER_ROOM, GET_PAAS
            // or LOGIN_SUCCESS, and type 0 sends nothing.
            if (isCascadeServer()) {
                if (type == ROOM_NUMBER_LOGIN) {
                    LoadingActivity.this.handler.sendEmptyMessage(HANDLER_MSG_CASCADE_ENABLE);
                    return;
                }
            }
            if (isIllegalConfiguration()) {
                LoadingActivity.this.handler.sendEmptyMessage(HANDLER_MSG_ILLEGAL_CONFIGURATION_FAIL);
                return;
            }

            switch (type) {

                case UpdateHttpCallback.ROOM_NUMBER_LOGIN:
                    LoadingActivity.this.handler.sendEmptyMessage(HANDLER_MSG_ENTER_ROOM);
                    break;
                // Account and third-party logins fetch PaaS credentials first when the FSP channel
                // is on; without FSP they count as signed in at once.
                case UpdateHttpCallback.ACCOUNT_LOGIN:
                    if (ConfigChannelModel.getInstance().getFspConfigState()) {
                        LoadingActivity.this.handler.sendEmptyMessage(HANDLER_MSG_GET_PAAS);
                    } else {
                        LoadingActivity.this.handler.sendEmptyMessage(HANDLER_MSG_LOGIN_SUCCESS);
                    }
                    break;
                case UpdateHttpCallback.TENCENT_LOGIN:
                    if (ConfigChannelModel.getInstance().getFspConfigState()) {
                        LoadingActivity.this.handler.sendEmptyMessage(HANDLER_MSG_GET_PAAS);
                    } else {
                        LoadingActivity.this.handler.sendEmptyMessage(HANDLER_MSG_LOGIN_SUCCESS);
                    }
                    break;

                // Gov logins go straight to login success whatever the FSP state.
                case UpdateHttpCallback.GOV_WECHAT_LOGIN:
                    LoadingActivity.this.handler.sendEmptyMessage(HANDLER_MSG_LOGIN_SUCCESS);
                    break;
                case UpdateHttpCallback.ROOM_LIST_JOIN:
                    LoadingActivity.this.handler.sendEmptyMessage(HANDLER_MSG_ENTER_ROOM);
                    break;
                default:
                    break;

            }
        }


    }

    /**
     * Resolves the server address list for the current step and starts its login or join request;
     * it keeps the step's bundle and the candidate config-center URLs and tries them in order on
     * failure.
     */
    class ServerAddressCallback implements HttpCallback {
        /**
         * Set by transferTypeByNextAction and cleared after a completed dispatch in success.
         */
        Bundle bundle = null;
        String[] urls = null;
        /**
         * Position in urls of the address being tried; reset by setUrls.
         */
        int index = 0;

        private void requestGovWechatLogin() {
            // Uses the stored gov login param; govWechatCallback handles the reply.
            new HttpRequest(context).requestGovWechatToken(GlobalData.getWechatLoginParam(), govWechatCallback);
        }

        /**
         * QQ/微信请求登录
         */
        private void requestQqWeChatLogin() {
            // Needs a stored binding response with open id, token and type; anything missing
            // leaves the screen. A type other than the two known ones sends an empty type string.
            LoginResponse response = GlobalData.getBindingLoginResponse();
            if (response == null) {
                // 返回登录页
                LoadingActivity.this.finishWithAnimation();
                return;
            }
            String openId = response.getOpenId();
            String accessToken = response.getToken();
            LoginResponse.LoginType loginType = response.getType();
            if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(accessToken) || loginType == null) {
                // 返回登录页
                LoadingActivity.this.finishWithAnimation();
                return;
            }

            String type = "";
            if (loginType == LoginResponse.LoginType.QQ) {
                type = "third_party_qq";
            } else if (loginType == LoginResponse.LoginType.WeChat) {
                type = "third_party_wx";
            }

            new HttpRequest(context).loginRequest(openId, accessToken, type, 0,
                    qqWeChatCallback);
        }

        /**
         * 账号密码登录
         */
        private void fmAccountLogin(String accountLoginUserName, String accountLoginPassword,
                                    String grantType) {
            // Caches the credentials first so httpCallback can reuse them for the private login;
            // the dynamic key flag comes from the link when there is one, else 0.
            setLoginInfoToCache(accountLoginUserName, accountLoginPassword);
            int keyUmd5Pwd = 0; // 动态密钥——默认无
            if (linkParser != null) {
                keyUmd5Pwd = linkParser.getKeyUmd5Pwd(); // 是否启用临时密钥
            }
            // 登录开始
            new HttpRequest(context).loginRequest(accountLoginUserName, accountLoginPassword,
                    grantType, keyUmd5Pwd, httpCallback);
        }

        public void setBundle(Bundle bundle) {
            this.bundle = bundle;
        }

        /**
         * Resetting index makes a new list always start from its first entry.
         */
        public void setUrls(String[] urls) {
            this.urls = urls;
            index = 0;
        }

        @Override
        public void success(Call call, Response response) {
            try {
                String data = response.body().string();
                Log.i("ConfigCenter", data);
                ServerAddressResultDto resultDto = new Gson().fromJson(data,
                        ServerAddressResultDto.class);
                Map<String, String> addrMap = new HashMap<>();

                // Builds addrMap by result type: empty lists are skipped, ERR_HOMEPAGE feeds the
                // FTP server parser, multi-address results join their non-null URLs with ';',
                // MEETING_H5_PAGE entries are split per page for mobile, and any other type keeps
                // only its first URL.
                for (ServerAddressResultDto.Result currentResult : resultDto.getResult()) {
                    List<ServerAddressResultDto.Result.Address> addressList = currentResult.getAddresses();
                    if (addressList == null || addressList.isEmpty()) {
                        continue;
                    }
                    // 设置首页信息
                    if ("ERR_HOMEPAGE".equals(currentResult.getType())) {
                        GlobalData.parseFtpServer(addressList);
                        continue;
                    }
                    // 多个地址
                    if (currentResult.isMultiAddress()) {
                        // A client network type other than -1 is pushed to the native container.
                        if (currentResult.getClientNetworkType() != -1) {
                            ConfDataContainer.getInstance()
                                    .setTerminalNetworkType(currentResult.getClientNetworkType());
                        }
                        // Example: URLs a, null and b give the value "a;b".
                        urlBuilder.delete(0, urlBuilder.length());
                        for (ServerAddressResultDto.Result.Address address : addressList) {
                            if (address.getUrl() != null) {
                                if (urlBuilder.length() > 0) {
                                    urlBuilder.append(";");
                                }
                                urlBuilder.append(address.getUrl());
                            }
                        }
                        addrMap.put(currentResult.getType(), urlBuilder.toString());
                        continue;
                    }

                    if ("MEETING_H5_PAGE".equals(currentResult.getType())) {
                        for (ServerAddressResultDto.Result.Address address : addressList) {
                            Map<String, Object> attrs = address.getAttrs();
                            if (attrs == null) {
                                continue;
                            }
                            Object terminal = attrs.get("terminal");
                            // Only addresses tagged for the MOBILE terminal are used; each known
                            // page name maps to its own key, and unknown pages are dropped.
                            if (!"MOBILE".equals(terminal)) {
                                continue;
                            }
                            Object page = attrs.get("page");
                            if ("register".equals(page)) {
                                addrMap.put("MEETING_H5_REGISTER_PAGE", address.getUrl());
                                continue;
                            }
                            if ("meetingDetail".equals(page)) {
                                addrMap.put("MEETING_H5_MEETING_DETAIL_PAGE", address
                                        .getUrl());
                                continue;
                            }
                            if ("createMeeting".equals(page)) {
                                addrMap.put("MEETING_H5_CREATE_MEETING_PAGE", address.getUrl
                                        ());
                                continue;
                            }
                            if ("fileShare".equals(page)) {
                                addrMap.put("MEETING_H5_FILE_SHARE_PAGE", address.getUrl());
                                continue;
                            }
                            if ("roomInfo".equals(page)) {
                                addrMap.put("MEETING_H5_USER_INFO_PAGE", address.getUrl());
                            }
                        }
                        continue;
                    }
                    addrMap.put(currentResult.getType(), addressList.get(0).getUrl());
                }
                // Replaces the stored addresses before any login request below reads them.
                ServerConfig.updateAddress(LoadingActivity.this, addrMap, true);

            } catch (Exception e) {
                // A parse or update error fails the step with code 2002, and the bundle is kept.
                Logger.error(TAG, e);
                sendAccountLoginFailMsg(2002);
                return;
            }

            Logger.info(TAG, "updateCallback.type" + updateCallback.type);
            ConfigModel configModel = ConfigModel.getInstance();
            // 登陆还是直接进入会议？
            switch (updateCallback.type) {
                // Account login: old private servers, or servers without an OAUTH_GET_TOKEN
                // address, log in through the account manager with a private login marked in
                // progress; other servers use the HTTP token login.
                case UpdateHttpCallback.ACCOUNT_LOGIN:
                    // 验证bundle是否为null
                    if (bundle == null) {
                        return;
                    }
                    // 取出对应的账号
                    String user = bundle.getString("INTENT_EXTRA_ACCOUNT_LOGING_USERNAME");
                    String pwd = bundle.getString("INTENT_EXTRA_ACCOUNT_LOGING_PASSWORD");
                    String grantType = bundle.getString("INTENT_EXTRA_ACCOUNT_LOGING_GRANT_TYPE");
                    if (TextUtils.isEmpty(user) || TextUtils.isEmpty(pwd)) {
                        return;
                    }
                    configModel.obtainLocalConfig();
                    if (GlobalData.isOldPrivateServer() || ServerConfig.getAddressList("OAUTH_GET_TOKEN") == null) {
                        isPrivateAccountLoginFinished = false;
                        AccountLoginManager.getInstance().login(user, pwd, new PrivateLoginCallback());
                    } else {
                        fmAccountLogin(user, pwd, grantType);
                    }
                    break;
                case UpdateHttpCallback.GOV_WECHAT_LOGIN:
                    configModel.obtainLocalConfig();
                    requestGovWechatLogin();
                    break;
                case UpdateHttpCallback.TENCENT_LOGIN:
                    configModel.obtainLocalConfig();
                    requestQqWeChatLogin();
                    break;
                // Room-number joins on the FM server fetch room info first; elsewhere they run the
                // update check with no company id. Both routes lead through the update and config
                // steps to judgeType.
                case UpdateHttpCallback.ROOM_NUMBER_LOGIN:
                    if (bundle == null) {
                        return;
                    }
                    long roomId = bundle.getLong("roomId");
                    if (roomId <= 0) {
                        return;
                    }
                    if (ServerManager.getInstance().isCurFMServer()) {
                        configModel.obtainLocalConfig();
                        new HttpRequest(LoadingActivity.this).getRoomInfo(getRoomInfoCallback, "" + roomId);
                    } else {
                        configModel.obtainLocalConfig();
                        UpdateRequestDto updateRequestDto = UpdateCenterModel.getInstance()
                                .getUpdateRequestDto(null);
                        new AnalysisRequest().getUpdateRequest(updateCallback, updateRequestDto);
                    }
                    break;

                // Room-list joins skip login and the update check and go straight to judgeType
                // with the channel config as it stands.
                case UpdateHttpCallback.ROOM_LIST_JOIN:
                    updateCallback.judgeType();
                    break;
                default:
                    break;
            }
            // The early returns above leave the bundle in place; a completed dispatch clears it.
            bundle = null;
        }

        @Override
        public void fail(Call call, int errorCode) {
            // Off the FM server, the next URL from the config reply is tried while one remains.
            // Example: three URLs give two retries, and the third failure reports its error code.
            if (!ServerManager.getInstance().isCurFMServer()) {
                if (urls != null && isUrlsNoNull()) {
                    index++;
                    new AnalysisRequest().getServerAddress(getServerAddressCallback, new
                            ServerAddressRequestDto(), urls[index]);
                    return;
                }
            }

            Logger.info("ConfigCenter", "getServerAddressCallback errorCode: " + errorCode);
            sendAccountLoginFailMsg(errorCode);

        }

        private boolean isUrlsNoNull() {
            return urls.length > index + 1;
        }

        // 旧版私有云
        public void enterOldPrivateCloudMeeting() {

            // Used when the private update dialog closes: account logins go through the account
            // manager, and room joins start the room directly without the channel-config step.
            switch (updateCallback.type) {
                case UpdateHttpCallback.ACCOUNT_LOGIN:
                    // 取出对应的账号
                    String user = bundle.getString("INTENT_EXTRA_ACCOUNT_LOGING_USERNAME");
                    String pwd = bundle.getString("INTENT_EXTRA_ACCOUNT_LOGING_PASSWORD");
                    if (TextUtils.isEmpty(user) || TextUtils.isEmpty(pwd)) {
                        return;
                    }
                    isPrivateAccountLoginFinished = false;
                    AccountLoginManager.getInstance().login(user, pwd, new PrivateLoginCallback());
                    break;
                case UpdateHttpCallback.ROOM_NUMBER_LOGIN:

                    requestEnterMeeting();
                    break;

                case UpdateHttpCallback.ROOM_LIST_JOIN:
                    requestEnterMeeting();
                    break;
            }
        }

    }

    private class PrivateLoginCallback implements AccountLoginManager.OnLoginCallback {

        @Override
        public void onLoginSuccess() {

            Logger.info(TAG, "private hst_loading is success");
            // Only old private servers or servers without OAUTH_GET_TOKEN treat this as the end of
            // login; otherwise the HTTP login path drives the flow and this only records the
            // private login.
            isPrivateAccountLoginFinished = true;
            GlobalData.setPrivateAccountLogin(true);
            // 旧版无中台
            if (GlobalData.isOldPrivateServer() || ServerConfig.getAddressList("OAUTH_GET_TOKEN") == null) {
                handler.sendEmptyMessage(HANDLER_MSG_LOGIN_SUCCESS);
            }
        }

        @Override
        public void onLoginFailed(int errorCode) {

            Logger.info(TAG, "private hst_loading is fail, code = " + errorCode);
            // The flag is cleared before reporting, so cancelLogin no longer targets the account
            // manager.
            isPrivateAccountLoginFinished = true;
            sendAccountLoginFailMsg(errorCode);
        }
    }

    class PublicUpdateDialogDismissCallback implements PublicUpdateDialog.DismissCallback {

        @Override
        public void canContinueAfterDismiss(boolean next) {
            // Continuing requests the channel config as if no update existed; declining closes the
            // screen without the slide-out animation.
            if (next) {
                // 请求配置项
                new AnalysisRequest().getNetConfigFromConfigCenter(configCenterCallback,
                        new ConfigNetRequestDto(GlobalData.getCompanyId()));
            } else {
                finish();
            }
        }

    }

    /**
     * Closing the private update dialog resumes the old private cloud entry through
     * getServerAddressCallback.
     */
    class PrivateUpdateDialogDismissCallback implements PrivateUpdateDialog
            .DialogDismissCallback {


        @Override
        public void dismiss() {
            // 进入到私有云会议室
            getServerAddressCallback.enterOldPrivateCloudMeeting();
        }
    }

    /**
     * 持有LoadingActivity的弱引用
     */
    private class UIHandler extends Handler {
        /**
         * LoadingActivity
         */
        private WeakReference<LoadingActivity> weakReference;

        public UIHandler(LoadingActivity loadingActivity) {
            weakReference = new WeakReference<>(loadingActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the screen is gone or no longer active are dropped.
            LoadingActivity activity = weakReference.get();
            if (!UiHelper.isActivityActive(activity)) {
                return;
            }
            switch (msg.what) {
                case HANDLER_MSG_LOGIN_SUCCESS:
                    onLoginSuccess(activity);
                    break;
                case HANDLER_MSG_LOGIN_FAIL:
                    finishForLoginFailResult(msg.arg1);
                    break;
                case HANDLER_MSG_CHECK_UPDATE:
                    onCheckUpdate();
                    break;
                case HANDLER_MSG_ENTER_ROOM:
                    if (LoadingActivity.this.isNumberLogin) {
                        LoadingActivity.this.verityUser();
                    } else {
                        LoadingActivity.this.requestEnterMeeting();
                    }
                    break;
                case HANDLER_MSG_SHOW_UPDATE_DIALOG:
                    onShowUpdateDialog(msg);
                    break;
                case HANDLER_MSG_GET_ROOM_NOT_EXIT:
                    LoadingActivity.this.finishForEnterRoomFailResult(8450);
                    break;
                case HANDLER_MSG_GET_PAAS:
                    // Without an FSP_ACCESS address PaaS cannot be reached, so the login fails
                    // with a toast.
                    if (!TextUtils.isEmpty(ServerConfig.getAddress("FSP_ACCESS"))) {
                        requestGetPaas();
                    } else {
                        ToastUtils.shortToast(R.string.hst_loading_login_paas_fail);
                        LoadingActivity.this.finishWithAnimation();
                    }
                    break;
                case HANDLER_MSG_GET_PAAS_FAIL:
                    // A PaaS credential failure is tolerated for number joins, which still enter
                    // the room; account logins stop.
                    if (LoadingActivity.this.isNumberLogin) {
                        LoadingActivity.this.requestEnterMeeting();
                    } else {
                        ToastUtils.shortToast(R.string.hst_loading_login_paas_fail);
                        LoadingActivity.this.finishWithAnimation();
                    }
                    break;
                case HANDLER_MSG_LOGIN_PAAS_FAIL:
                    // Leaves any native meeting room before finishing.
                    ConfDataContainer.getInstance().exitMeetingRoom();
                    LoadingActivity.this.finishWithAnimation();
                    break;
                case HANDLER_MSG_LOGIN_PAAS:
                    LoadingActivity.this.requestLoginPaas(false);
                    break;
                case HANDLER_MSG_VERITY_ROOM:

                    if (!TextUtils.isEmpty(ServerConfig.getAddress("FSP_ACCESS"))) {
                        requestGetAnonymousPaas();
                    } else {
                        ToastUtils.shortToast(R.string.hst_loading_login_paas_fail);
                        LoadingActivity.this.finishWithAnimation();
                    }
                    break;
                case HANDLER_MSG_ILLEGAL_CONFIGURATION_FAIL:
                    ToastUtils.shortToast(R.string.load_illegal_configuration_tip);
                    LoadingActivity.this.finishWithAnimation();
                    break;
                case HANDLER_MSG_CONFIG_CENTER_ADDRESS:
                    onConfigCenterCallback(msg);
                    break;
                case HANDLER_MSG_CASCADE_ENABLE:
                    ToastUtils.shortToast(R.string.login_cascard_only_by_user);
                    LoadingActivity.this.finishWithAnimation();
                    break;
            }

        }

        /**
         * Entries other than link, app and gov return the code as the activity result instead of a
         * toast.
         */
        private void finishForLoginFailResult(int errorCode) {

            if (!LoadingActivity.this.showLinkedOrThirdLoginFailToast(errorCode)) {
                LoadingActivity.this.setResult(errorCode);
            }

            LoadingActivity.this.finishWithAnimation();
        }

        /**
         * Shows the private update dialog only while the screen is alive.
         */
        private void showUpdateDialog(UpdateResponse updateResponse) {
            if (LoadingActivity.this.isFinishing() || LoadingActivity.this.isDestroyed()) {
                return;
            }
            PrivateUpdateDialog privateUpdateDialog = new PrivateUpdateDialog(LoadingActivity
                    .this.context,
                    R.style.inputRoomPasswordDialog, new PrivateUpdateDialogDismissCallback());
            privateUpdateDialog.setUpdateResponse(updateResponse);
            privateUpdateDialog.show();
        }

        /**
         * 处理配置中心回调
         *
         * @param msg
         */
        private void onConfigCenterCallback(Message msg) {
            Logger.info(TAG, "ConfigCenterCallback");
            if (msg == null) {
                return;
            }

            Bundle bundle = msg.getData();
            boolean isSuccess = bundle.getBoolean("isSuccess");
            Logger.info(TAG, "ConfigCenterCallback isSuccess:" + isSuccess);
            if (isSuccess) {

                bundle.getString("server_version");
                String server = bundle.getString("server");
                // A successful reply marks the server as not old private and clears the stored
                // private setting.
                GlobalData.setIsOldPrivateServer(false);

                ShareUtil.setShare(LoadingActivity.this.getApplicationContext(), "server_private_setting", false);
                // 判断当前中台地址是否是公有云地址。如果是，置为公有云。
                if ("public".equals(server) && !ServerManager.getInstance().isCurFMServer()) {
                    LoginParam loginParam = ConfDataContainer.getInstance().getLoginInfoFromCache();
                    ServerConfig.addPublicCloudServer(LoadingActivity.this, loginParam.strLastServerAddr);
                }

                // The address string is split on ';'; the first entry is requested now and the
                // rest are kept for ServerAddressCallback.fail.
                String[] addressList = bundle.getString("address").split(";");
                getServerAddressCallback.setUrls(addressList);
                String address = addressList[0];
                new AnalysisRequest().getServerAddress(getServerAddressCallback,
                        new ServerAddressRequestDto(), address);
            } else {
                // A failed config reply reports 2004.
                sendAccountLoginFailMsg(2004);
            }

        }

        private void onShowUpdateDialog(Message msg) {


            UpdateResultDto updateResultDto = (UpdateResultDto) msg.obj;
            // 新版本公有版本提示框
            PublicUpdateDialog publicUpdateDialog = new PublicUpdateDialog
                    (LoadingActivity.this, R.style.inputRoomPasswordDialog);
            publicUpdateDialog.setDismissCallback(new PublicUpdateDialogDismissCallback());
            publicUpdateDialog.setUpdateResponse(updateResultDto);
            publicUpdateDialog.show();

        }

        /**
         * Uses the current company id; the reply returns to updateCallback, which then fetches the
         * channel config.
         */
        private void onCheckUpdate() {
            AnalysisRequest request = new AnalysisRequest();
            UpdateRequestDto updateRequestDto = UpdateCenterModel.getInstance()
                    .getUpdateRequestDto(GlobalData.getCompanyId());
            Logger.info(TAG, "onCheckUpdate (1035): " + updateRequestDto.getCurversion());

            request.getUpdateRequest(LoadingActivity.this.updateCallback,
                    updateRequestDto);
        }

        /**
         * Account logins request credentials with no user id; the reply goes to getPaasCallBack.
         */
        private void requestGetPaas() {
            new HttpRequest().getPaasAuthInfo(getPaasCallBack);
        }

        /**
         * Anonymous joins take the user id from the native user manager, narrowed to int, and the
         * real room id, storing both in the PaaS param before requesting credentials.
         */
        private void requestGetAnonymousPaas() {
            Logger.info(TAG, "requestGetAnonymousPaas");
            long userID = UserManager.getInstance().getLocalUserID();
            RoomInfo roomInfo = ConfDataContainer.getInstance().getCurrentRoomInfo();
            PaasOnlineParam paasOnlineParam = GlobalData.getPassInfo();
            paasOnlineParam.setUserId((int) userID);
            paasOnlineParam.setRoomId(roomInfo.dwRealRoomID);
            GlobalData.setPaasInfo(paasOnlineParam);
            new HttpRequest().getAnonymousPaasAuthInfo(userID, getPaasCallBack);
        }

        private void onLoginSuccess(LoadingActivity activity) {

            // Room lists left from any earlier account are cleared.
            RoomListManager.clearAll();
            MyRoomListManager.clearAll();

            GlobalData.setIsAccountLogin(true);

            // Account-type logins, which include app, gov and third-party entries, enter the
            // roomId extra when positive and open the room list otherwise; link account logins
            // enter the link's room unless it is -1; LOGIN_TYPE_APP_ACCOUNT opens the room list;
            // other types do nothing.
            if (activity.loginType == LOGIN_TYPE_ACCOUNT) {
                Intent intent = LoadingActivity.this.getIntent();

                long roomId = intent.getLongExtra("roomId", -1);
                if (roomId > 0) {
                    LoadingActivity.this.accountEnterMeeting(intent);
                } else {
                    activity.startRoomListActivity();
                }

            } else if (activity.loginType == LOGIN_TYPE_LINK_ACCOUNT) {
                if (activity.linkParser != null) {
                    if (activity.linkParser.getRoomId() == -1) {
                        activity.startRoomListActivity();
                    } else {
                        activity.requestEnterMeeting();
                    }
                }
            } else if (activity.loginType == LOGIN_TYPE_APP_ACCOUNT) {
                activity.startRoomListActivity();
            }
        }
    }


    // 请求paas服务地址的回调
    private HttpCallback getPaasCallBack = new HttpCallback() {
        @Override
        public void success(Call call, Response response) {
            // Fills the shared PaaS param with app id, token, terminal type 23, real room id,
            // device id, FSP address and the registered flag, false for number joins; a missing
            // exclusion group sets the mutex terminal to "2". Any exception, such as a reply
            // without result, becomes GET_PAAS_FAIL.
            try {
                String data = response.body().string();

                RoomInfo roomInfo = ConfDataContainer.getInstance().getCurrentRoomInfo();
                Log.i(TAG, "success: currentRoomInfo is " + new Gson().toJson(roomInfo));
                PaasAuthInfoDto paasAuthInfoDto = new Gson().fromJson(data, PaasAuthInfoDto.class);

                PaasOnlineParam paasOnlineParam = GlobalData.getPassInfo();
                paasOnlineParam.setAppId(paasAuthInfoDto.getResult().getAppId());
                paasOnlineParam.setToken(paasAuthInfoDto.getResult().getToken());
                paasOnlineParam.setTerminalType(23);
                paasOnlineParam.setRoomId(roomInfo.dwRealRoomID);
                if (paasAuthInfoDto.getResult().getExclusionGroup() != null) {
                    paasOnlineParam.setMutexTerminal(String.valueOf(
                            paasAuthInfoDto.getResult().getExclusionGroup().getTerminalAndroid()));
                } else {
                    // 默认互斥终端
                    paasOnlineParam.setMutexTerminal("2");
                }
                paasOnlineParam.setDeviceId(DeviceUtils.getDeviceId(getApplicationContext()));
                paasOnlineParam.setServerAddrLink(ServerConfig.getAddress("FSP_ACCESS"));
                paasOnlineParam.setRegisterUser(!isNumberLogin);
                GlobalData.setPaasInfo(paasOnlineParam);
                handler.sendEmptyMessage(HANDLER_MSG_LOGIN_PAAS);
            } catch (Exception e) {
                Logger.info(TAG, Log.getStackTraceString(e.fillInStackTrace()));
                handler.sendEmptyMessage(HANDLER_MSG_GET_PAAS_FAIL);
            }
        }

        @Override
        public void fail(Call call, int errorCode) {
            Logger.error(TAG, "get Paas auth info error : " + errorCode);
            handler.sendEmptyMessage(HANDLER_MSG_GET_PAAS_FAIL);
        }
    };


    /**
     * 检查更新的回调
     */
    protected UpdateHttpCallback updateCallback = new UpdateHttpCallback();


    // 请求用户登录时的回调处理
    private HttpCallback httpCallback = new HttpCallback() {
        @Override
        public void success(Call call, Response response) {
            String strResponse;
            try {
                // The parsed login info is stored before the current-user request is sent.
                strResponse = response.body().string();
                // 反序列化获取登录信息对象
                HttpLoginInfo httpLoginInfo = new Gson().fromJson(strResponse, HttpLoginInfo.class);
                // 保存登录信息
                GlobalData.setHttpLoginInfo(httpLoginInfo);
                // 获取当前用户信息
                new HttpRequest(LoadingActivity.this).getCurrentUserInfoRequest(getCurrentUserCallback);
                // 非FM服务器时同时进行私有云账号登录
                if (!ServerManager.getInstance().isCurFMServer()) {
                    // Starts the private login in parallel with the credentials cached by
                    // fmAccountLogin, marked in progress so the back key cancels it.
                    isPrivateAccountLoginFinished = false;
                    LoginParam loginParam = ConfDataContainer.getInstance().getLoginInfoFromCache();
                    AccountLoginManager.getInstance().login(loginParam.strLastUserName,
                            loginParam.strUserPassword, new PrivateLoginCallback());
                }
            } catch (Exception e) {
                Logger.error(TAG, e);
                handler.sendEmptyMessage(HANDLER_MSG_LOGIN_FAIL);
            }

        }

        @Override
        public boolean fail(Call call, Response response) {
            // Defaults to 2001; a body mentioning invalid_grant becomes 0x2101, which is 8449, the
            // same code showLinkedOrThirdLoginFailToast gives to 400.
            int errorCode = 2001;
            try {
                String strErrorDescription = response.body().string();
                if (strErrorDescription.contains("invalid_grant")) {
                    errorCode = 0x2101;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            sendAccountLoginFailMsg(errorCode);
            return true;
        }

        @Override
        public void fail(Call call, int errorCode) {
            sendAccountLoginFailMsg(errorCode);
        }
    };

    // 请求微信登录回调
    private HttpCallback qqWeChatCallback = new HttpCallback() {
        @Override
        public void success(Call call, Response response) {
            try {
                String result = response.body().string();
                HttpLoginInfo loginInfo = new Gson().fromJson(result, HttpLoginInfo.class);
                GlobalData.setHttpLoginInfo(loginInfo);
                // 获取当前用户信息
                new HttpRequest(LoadingActivity.this).getCurrentUserInfoRequest(getCurrentUserCallback);
            } catch (Exception e) {
                Logger.error(TAG, e);
                sendAccountLoginFailMsg(2002);
            }
        }

        @Override
        public void fail(Call call, int errorCode) {
            /*当errorCode==400，返回到微信登录页*/
            if (errorCode == 400) {
                Intent intent = new Intent(LoadingActivity.this, LoginSuccessActivity.class);
                LoadingActivity.this.startActivity(intent);
                LoadingActivity.this.finishWithAnimation();
            } else {
                sendAccountLoginFailMsg(errorCode);
            }
        }
    };

    // 请求政务微信登录回调
    private final HttpCallback govWechatCallback = new HttpCallback() {
        @Override
        public void success(Call call, Response response) throws Exception {
            try {
                String result = response.body().string();
                HttpLoginInfo loginInfo = new Gson().fromJson(result, HttpLoginInfo.class);
                // A result code below 0 or above 1 fails with that code; 0, 1 and a null parse
                // result continue to the current-user request.
                if (loginInfo != null && (loginInfo.getResCode() < 0 || loginInfo.getResCode() > 1)) {
                    sendAccountLoginFailMsg(loginInfo.getResCode());
                    return;
                }
                GlobalData.setHttpLoginInfo(loginInfo);
                // 获取当前用户信息
                new HttpRequest(LoadingActivity.this).getCurrentUserInfoRequest(getCurrentUserCallback);
            } catch (Exception e) {
                Logger.error(TAG, e);
                sendAccountLoginFailMsg(2002);
            }
        }

        @Override
        public void fail(Call call, int errorCode) {
            // Builds the same failure message as sendAccountLoginFailMsg.
            Log.d("infelt", "govWechatCallback  fail : " + errorCode);
            Message msg = new Message();
            msg.what = HANDLER_MSG_LOGIN_FAIL;
            msg.arg1 = errorCode;
            handler.sendMessage(msg);
        }
    };

    // 获取当前用户信息回调
    private HttpCallback getCurrentUserCallback = new HttpCallback() {
        @Override
        public void success(Call call, Response response) {
            String strResponse;
            try {
                strResponse = response.body().string();
                CurrentUserInfo currentUserInfo = new Gson().fromJson(strResponse, CurrentUserInfoDto
                        .class).getUserInfo();
                GlobalData.setCurrentUserInfo(currentUserInfo);
                // 用户id
                PaasOnlineParam paasOnlineParam = GlobalData.getPassInfo();
                // The user id string must parse as int; any error here, like a failed request,
                // still moves on to the update check, skipping the saves below.
                paasOnlineParam.setUserId(Integer.parseInt(currentUserInfo.getUserId()));
                paasOnlineParam.setCompanyId(currentUserInfo.getCompanyId());
                GlobalData.setPaasInfo(paasOnlineParam);
                // 用户信息保存
                XmlUtil.saveUserName(LoadingActivity.this, currentUserInfo.getUserName());
                XmlUtil.saveUserId(LoadingActivity.this, currentUserInfo.getUserId());
                XmlUtil.saveUserLevel(LoadingActivity.this, currentUserInfo.getUserLevel());
                // 请求用户信息后，检查用户类型
                if (!GlobalData.isOldPrivateServer() && !ServerManager.getInstance().isCurFMServer()) {
                    GlobalData.setPrivateAccountLogin(true);
                }
                handler.sendEmptyMessage(HANDLER_MSG_CHECK_UPDATE);
            } catch (Exception e) {
                Logger.error(TAG, e);
                handler.sendEmptyMessage(HANDLER_MSG_CHECK_UPDATE);
            }
        }

        @Override
        public void fail(Call call, int errorCode) {
            handler.sendEmptyMessage(HANDLER_MSG_CHECK_UPDATE);
        }
    };


    /**
     * Room-info step of FM room-number joins: result 20401 fails with 8450 through
     * HANDLER_MSG_GET_ROOM_NOT_EXIT, a missing room info stores an empty PreRoomInfo, and parse
     * errors or failed requests go on to the update check without storing one.
     */
    private HttpCallback getRoomInfoCallback = new HttpCallback() {
        @Override
        public void success(Call call, Response response) {
            String strResponse;
            try {
                strResponse = response.body().string();
                LogUtil.i(TAG, strResponse);
                PreRoomInfoResultDto roomInfoResultDto = new Gson().fromJson(strResponse,
                        PreRoomInfoResultDto.class);
                // 房间不存在

                if (roomInfoResultDto.getResCode() == 20401L) {
                    handler.sendEmptyMessage(HANDLER_MSG_GET_ROOM_NOT_EXIT);
                    return;
                }

                PreRoomInfo roomInfo = roomInfoResultDto.getRoomInfo();
                if (roomInfo == null) {
                    GlobalData.setPreRoomInfo(new PreRoomInfo());
                } else {
                    GlobalData.setPreRoomInfo(roomInfo);
                }
                handler.sendEmptyMessage(HANDLER_MSG_CHECK_UPDATE);
            } catch (Exception e) {
                Logger.error(TAG, e);
                handler.sendEmptyMessage(HANDLER_MSG_CHECK_UPDATE);
            }
        }

        @Override
        public void fail(Call call, int errorCode) {
            handler.sendEmptyMessage(HANDLER_MSG_CHECK_UPDATE);
        }
    };

    /**
     * Replaces the channel config with the reply's map. clear runs only after parsing succeeds, so
     * a bad reply keeps the old config; success or not, judgeType runs next.
     */
    private HttpCallback configCenterCallback = new HttpCallback() {

        @Override
        public void success(Call call, Response response) {

            try {
                String data = response.body().string();
                Gson gson = new Gson();
                ConfigNetResultDto resultDto = gson.fromJson(data, ConfigNetResultDto.class);
                LogUtil.i(TAG, "Config_Set " + gson.toJson(resultDto.resultToMap()));
                ConfigChannelModel configChannelModel = ConfigChannelModel.getInstance();
                Map<String, String> configMap = resultDto.resultToMap();
                configChannelModel.clear();
                configChannelModel.setConfigByMap(configMap);
            } catch (Exception e) {
                Logger.error(TAG, e);
            }

            //发送入会通道请求的结果给消息队列处理
            updateCallback.judgeType();

        }


        @Override
        public void fail(Call call, int errorCode) {

            // 请求失败时按现有配置继续处理
            updateCallback.judgeType();
        }
    };

    /**
     * One shared instance, so bundle and urls persist across the steps of a flow.
     */
    private ServerAddressCallback getServerAddressCallback = new ServerAddressCallback();


    /**
     * Receives native room startup events: progress states, password prompts, lock times, session
     * failures and the final action result that launches the meeting or fails the join.
     */
    private class StartupRoomConfStateNotifyImpl implements StartupRoomConfStateNotify {

        /**
         * Created on the first successful join that needs a record.
         */
        private JoinRecordContract.IPresenter joinRecordPresenter;

        private InputPasswordDialog getInputPasswordDialog() {
            InputPasswordDialog inputPasswordDialog;
            // Below API 23 the dialog uses a different style.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                inputPasswordDialog = new InputPasswordDialog(LoadingActivity.this.context,
                        R.style.inputRoomPasswordDialog);
            } else {
                inputPasswordDialog = new InputPasswordDialog(
                        LoadingActivity.this.context,
                        R.style.NormalDialog);
            }
            inputPasswordDialog.addButtonCallback(
                    new InputPasswordDialog.ButtonCallback() {

                        @Override
                        public void okOnClick(String password) {
                            // The typed password is saved, then the startup resumes with the last
                            // front-verify flag.
                            LoginHelper.saveRoomPasswordByInputPasswordDialog(password);
                            LoadingActivity.this.startUpRoomWithPassword(LoadingActivity.this.frontVerify,
                                    password);
                        }

                        @Override
                        public void cancelOnClick() {
                            // 取消输入时，设置正常退出并取消入会
                            setNormalExitAndCancelRoomLogin();

                        }
                    });
            return inputPasswordDialog;
        }

        private void startMeetingActivity(JoinRoomParam joinParam) {
            GlobalData.setIsMeetingEnter(true);
            LoginParam loginParam = ConfDataContainer.getInstance().getLoginInfoFromCache();
            // The room password is cleared from the cached login param and saved, so a later join
            // does not start with it.
            loginParam.strRoomPassword = null;
            setLoginParam(loginParam);
            int roomLoginType = isThirdLogin ? 2 : 0;
            Intent intent = new Intent(context, MobileMeetingActivity.class);
            intent.putExtra("roomLoginType", roomLoginType);
            intent.putExtra("join_param", joinParam);
            // Devices matched by SPECIAL_DEVICES wait 400 ms and check the screen again before
            // launching.
            if (isNormalDevice()) {
                turnToMeetingActivityAndFinish(intent, joinParam);
            } else {
                handler.postDelayed(() -> {
                    if (UiHelper.isActivityActive(LoadingActivity.this)) {
                        turnToMeetingActivityAndFinish(intent, joinParam);
                    }
                }, 400);
            }
        }

        @Override
        public void onUserCancel() {
            Logger.info(TAG, "OnUserCancel()");
        }

        @Override
        public void onState(int state) {
            Logger.info(TAG, "OnState() state=" + state);
            // Stored for cancelLogin, which ignores the back key from state 5 on.
            enterRoomState = state;
            if (state == 3) {
                // 达到该状态后不再执行超时操作
                handler.removeCallbacks(timeoutRunnable);
            }
            Logger.info(TAG, "verity room isNumberLogin:" + isNumberLogin);
            Logger.info(TAG, "verity room fsp state:" + ConfigChannelModel.getInstance().getFspConfigState());
            // State 11 during a number join with FSP on continues into the selected room.
            if (state == 11) {
                if (isNumberLogin && ConfigChannelModel.getInstance().getFspConfigState()) {
                    startMeetingRoom();
                }
            }

            // State 5 starts the anonymous PaaS chain: credentials, then requestLoginPaas, whose
            // onOnline updates this startup state.
            if (state == 5) {
                handler.sendEmptyMessage(HANDLER_MSG_VERITY_ROOM);
            }

            String progress = getEnterMeetingProgress(state);
            progressTextView.setText(progress);
        }

        /**
         * Session failures take the same retry-or-fail path as the timeout.
         */
        @Override
        public void onSessionCreateFailed() {

            Logger.info(TAG, "OnSessionCreateFailed()");
            dealSessionFail();
        }

        @Override
        public void onSessionClosed() {
            Logger.info(TAG, "OnSessionClosed()");
            dealSessionFail();
        }

        /**
         * Update prompts from the room are not shown; the startup continues as if the user chose
         * later, even when isForce is true.
         */
        @Override
        public void onNeedUpdate(boolean isForce, String newVersion, String[]
                addresses) {
            Logger.info(TAG, "OnNeedUpdate()"
                    + " mustUpdate=" + isForce
                    + " strUpgradeVersion=" + newVersion);
            startupRoomConfState.startupMeetingRoomWhenUpdateLater();
        }

        @Override
        public void onActionResult(int result) {
            Logger.info(TAG, "OnActionResult() result=" + result);
            // Result 0 clears the invite lock and, for joins flagged for saving whose meeting type
            // is 0 or unknown, reports a record with the room name and the roomId extra (-1 if
            // absent) before launching the meeting.
            if (result == 0) {
                GlobalConfig.getInstance().setInviteUnlockTime(0);
                Intent intent = LoadingActivity.this.getIntent();
                JoinRoomParam joinParam = intent.getParcelableExtra("join_param");
                //闪讯号加入通过后上报
                if (joinParam != null && joinParam.isSaveFlag()) {
                    PreRoomInfo info = GlobalData.getPreRoomInfo();
                    //非定时会入会后上报
                    if (info == null || info.getMeetingType() == 0) {
                        RoomInfo roomInfo = ConfDataContainer.getInstance().getCurrentRoomInfo();
                        JoinMeetingRecord record = new JoinMeetingRecord();
                        record.roomName = roomInfo.strRoomName;
                        record.joinValue = String.valueOf(intent.getLongExtra("roomId", -1));
                        if (joinRecordPresenter == null) {
                            joinRecordPresenter = new JoinRecordPresenter();
                        }
                        joinRecordPresenter.reportRecord(record);
                    }
                }

                startMeetingActivity(joinParam);
            } else {
                // 进入房间失败
                PaasOnlineManager.getInstance().removeOnlineUserStateNotify(LoadingActivity.this);
                // Other results stop PaaS events to this screen, then fail the join.
                handleEnterRoomActionFail(result);
            }
        }


        /**
         * A non-zero lock time is stored, shown as a countdown if still ahead, and ends the join.
         */
        @Override
        public void onReqLockTime(int reqLockTime) {
            Log.i(TAG, "onReqLockTime: reqLockTime is " + reqLockTime);
            GlobalConfig.getInstance().setInviteUnlockTime(reqLockTime);
            if (reqLockTime != 0) {
                showLockToast();
                LoadingActivity.this.finishWithAnimation();
            }
        }

        /**
         * The stored lock time is in seconds and is compared with the current time in
         * milliseconds. Example: 5 becomes 5000 ms, already past, so no toast.
         */
        private void showLockToast() {
            if (GlobalConfig.getInstance().getInviteUnlockTime() != 0) {
                long unlockTime = GlobalConfig.getInstance().getInviteUnlockTime() * 1000L;
                // 解锁时间未到时提示倒计时
                if (unlockTime > TimeUtils.date2Millis(Calendar.getInstance().getTime())) {
                    ToastUtils.shortToast(String.format(LoadingActivity.this.context
                                    .getString(com.bravodex.meetingui.R.string.unlock_count_down_format),
                            TimeUtils.millis2String(unlockTime)));
                }
            }
        }

        @Override
        public void inputRoomPassword(boolean isFrontVerify) {
            frontVerify = isFrontVerify;
            Logger.info(TAG, "InputRoomPassword() isFrontVerify = " + isFrontVerify);
            // The count rises on every prompt, so stored passwords are tried only on the first; a
            // second prompt means the last one was rejected.
            passwordErrorCount++;

            // Stored passwords are tried in order: join password, then the app's room password,
            // then the link's.
            if (meetingPasswordByJoinMeeting != null
                    && !meetingPasswordByJoinMeeting.isEmpty() && passwordErrorCount <= 1) {
                startUpRoomWithPassword(isFrontVerify, meetingPasswordByJoinMeeting);
            } else if (startMiddleTierPassword != null && !startMiddleTierPassword.isEmpty()
                    && passwordErrorCount <= 1) {
                startUpRoomWithPassword(isFrontVerify, startMiddleTierPassword);
            } else if (linkParser != null && linkParser.getRoomPassword() != null && passwordErrorCount <= 1) {
                startUpRoomWithPassword(isFrontVerify, linkParser.getRoomPassword());
            }
            else {
                // With no stored password, or after a rejection, the user types one; from the
                // second prompt on the dialog shows the password error.
                InputPasswordDialog inputPasswordDialog = getInputPasswordDialog();
                inputPasswordDialog.show();
                if (passwordErrorCount > 1) {
                    inputPasswordDialog.setError(getString(R.string
                            .hst_passwordError));
                }

            }
        }


        @Override
        public void onComponentFail(int componentId, final int errCode) {
            Logger.error(TAG, "onComponentFail : component = " + componentId + ", err = " +
                    errCode);
        }

        /**
         * Marks a normal exit, then for room-list, search and tryout entries reports 8450 as 8469
         * before the usual fail path.
         */
        private void handleEnterRoomActionFail(int result) {
            WriteLoginParamUtils.setNormalExitToCacheAndLocal(true);
            if ((LOGIN_TYPE_ROOM_LIST == loginType
                    || LOGIN_TYPE_ROOM_SEARCH == loginType
                    || LOGIN_TYPE_TRYOUT == loginType) &&
                    result == 8450) {
                result = 8469;
            }
            finishForEnterRoomFailResult(result);
        }
    }
}
