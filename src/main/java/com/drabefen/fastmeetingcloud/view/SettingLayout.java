/*
 * A settings screen view inflates its layout, binds each settings row and checkbox, and fills them
 * from stored preferences in AppCache, ShareUtil and XmlUtil. Row taps go through onClick: toggle
 * rows flip their checkbox, and the shared CheckStateListener stores the new value and posts a
 * BaseDto event, which onEventMainThread uses to re-read stored state. Concrete subclasses decide
 * row visibility and open the about, privacy, device and feedback screens. Log upload runs on a
 * ThreadManager worker and reports back through a main-looper Handler to handleMessage, which
 * swaps the progress dialog for a result dialog. The customer-service row either joins directly or
 * first asks for a name, then hands a join intent to LoginManagerDialog.
 */
package com.drabefen.fastmeetingcloud.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravodex.meetingui.dialog.DialogSysTip;
import com.bravodex.meetingui.meeting.widget.SuspensionFrameUtil;
import com.bravodex.meetingui.utils.Utils;
import com.drabefen.fastmeetingcloud.AppCache;
import com.drabefen.fastmeetingcloud.EventDto.BaseDto;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.activity.ServerSettingActivity;
import com.drabefen.fastmeetingcloud.dialog.CallSettingDialog;
import com.drabefen.fastmeetingcloud.dialog.InputPasswordDialog;
import com.drabefen.fastmeetingcloud.dialog.NoNetDialog;
import com.drabefen.fastmeetingcloud.dialog.ReceiveDialog;
import com.drabefen.fastmeetingcloud.domain.GlobalData;
import com.drabefen.fastmeetingcloud.domain.JoinRoomParam;
import com.drabefen.fastmeetingcloud.loginManager.dialog.LoginManagerDialog;
import com.drabefen.fastmeetingcloud.model.Feedback;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.fastmeetingcloud.util.WriteLoginParamUtils;
import com.drabefen.fastmeetingcloud.util.XmlUtil;
import com.drabefen.log.Logger;
import com.drabefen.sdk.configcenter.ConfigChannelModel;
import com.drabefen.fastmeetingcloud.util.ThreadManager;
import com.drabefen.manager.util.HandlerUtils;
import com.drabefen.manager.util.NetUtils;
import com.drabefen.manager.util.ScreenUtils;
import com.drabefen.manager.util.UiHelper;
import com.drabefen.manager.util.ValidatorUtil;
import com.drabefen.sdk.PlatformConfig;
import com.drabefen.sdk.online.PaasOnlineManager;
import com.drabefen.sdk.repository.bean.CurrentUserInfo;
import com.drabefen.sdk.server.ServerManager;
import com.drabefen.manager.util.ShareUtil;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的-设置界面XML
 */

public abstract class SettingLayout extends RelativeLayout implements View.OnClickListener, Handler.Callback {
    /**
     * Tag passed to Logger for every log line written by this view.
     */
    private static final String TAG = "Setting";

    /**
     * Row and divider views are protected so the subclass visibility hooks can show or hide them;
     * every one is looked up in initView and is expected to exist in view_setting_layout.
     */
    protected View viewSetServer;
    protected View rlSwitchMic;
    protected View rlSwitchVideo;
    protected View rlAudioEnhancement;
    protected View rlContactsFunction;
    protected View rlVideoPreview;
    protected View rlScreenRotate;
    private CheckBox screenRotateCheckBox;
    protected View rlSetServer;  //设置服务器地址
    protected View rlReceiveVideo; //设置接收视频方式
    protected View rlTokenLogin; //token登录
    protected View viewTokenLogin;
    protected View rlMyDevice; //我的设备
    protected View rlAbout; //关于我们
    protected View rlPrivacySettings; //隐私设置
    protected View viewPrivacySettings;
    protected View rlFeedback;
    protected View viewFeedback;
    protected View rlShare;
    protected View viewShare;
    protected View rlUploadLog;
    protected View viewUploadLog;
    protected View rlVideoCustomerService;
    protected View viewVideoCustomerService;
    protected TextView tvSetServer;
    protected TextView tvReceiveVideo;
    protected View disturbView;
    protected View rlMyCallSetting;
    protected View viewReceiveVideo;
    private CheckBox disturbCheckBox;
    private CheckBox switchMic;
    private CheckBox switchVideo;
    private CheckBox audioEnhancement;
    private CheckBox localVideoPreview;

    /**
     * Receive-video choices stored through XmlUtil; displayReceiveVideoType maps each one to a
     * label, e.g. 1 shows the Wi-Fi-only text.
     */
    private static final int RECEIVE_VIDEO_NO = 0; // 不接收视频

    private static final int RECEIVE_VIDEO_WIFI = 1; // 仅wifi 接收视频

    private static final int RECEIVE_VIDEO_BOTH = 2; // wifi和流量都接收

    /**
     * Starts as RECEIVE_VIDEO_BOTH but is replaced by the stored value in initData,
     * updateSettingState and showReceiveVideoTypeDialog.
     */
    private int receiveVideoType = RECEIVE_VIDEO_BOTH;

    protected LinearLayout llTop;
    protected LinearLayout llBottom;

    /**
     * Created once in initData and reused; its orientation is fixed by the screen orientation at
     * construction time.
     */
    private ReceiveDialog receiveVideoTypeDialog;

    /**
     * Created lazily on the first upload and bound to the main looper, so messages sent from the
     * worker thread reach handleMessage on the UI thread.
     */
    private Handler handler;
    /**
     * Feedback helper and the three dialogs below are created on first use and kept for later
     * uploads and retries.
     */
    private Feedback feedBack;
    private DialogSysTip progressDialog;
    private DialogSysTip uploadSuccessDialog;
    private DialogSysTip uploadFailedDialog;

    /**
     * Static, so the rotate state is shared by every instance and readable from other classes;
     * CheckStateListener writes both flags together.
     */
    public static boolean lastScreenRotateIsOpen = true;
    public static boolean screenRotateIsOpen = true;
    /**
     * Consulted for overlay permission both when the checkbox is synced and when the user turns
     * the floating window on.
     */
    private SuspensionFrameUtil suspensionFrameUtil;
    private CheckBox cbSuspensionWindow;
    protected TextView tvSuspensionWindow;
    protected View rlSuspensionWindow;


    /**
     * Used for inflating, reading preferences, building dialogs and starting activities; onClick
     * casts it to Activity for the transition animation.
     */
    public Context context;

    /**
     * Delegates with null attributes so both constructors share the same setup.
     */
    public SettingLayout(Context context) {
        this(context, null);
    }

    /**
     * initView must run before initData, because initData dereferences the views it finds; the
     * abstract visibility hooks run from here, before any subclass field initializers.
     */
    public SettingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        initData();
    }

    /**
     * Re-syncs the floating-window checkbox whenever the view becomes visible, since the overlay
     * permission can change while the user is elsewhere; a changed state here also runs
     * CheckStateListener.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE) {
            // 重新可见时同步悬浮窗开关状态
            boolean suspension = suspensionFrameUtil.requestOverlayPermission()
                    && AppCache.isVideoFloatingWindowDisplayEnable();
            cbSuspensionWindow.setChecked(suspension);
        }
    }

    /**
     * Inflates with attachToRoot true, so the layout becomes this view's child and all lookups run
     * against it.
     */
    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_setting_layout, this, true);
        rlSetServer = view.findViewById(R.id.rl_set_server);
        viewSetServer = view.findViewById(R.id.v_set_server);

        disturbView = view.findViewById(R.id.disturb_view);

        rlSwitchVideo = view.findViewById(R.id.rl_switch_video);
        rlSwitchMic = view.findViewById(R.id.rl_switch_mic);
        rlAudioEnhancement = view.findViewById(R.id.rl_audio_enhancement);
        rlVideoPreview = view.findViewById(R.id.rl_video_preview);
        rlScreenRotate = view.findViewById(R.id.rl_screen_rotate);

        rlContactsFunction = view.findViewById(R.id.rl_contacts_function);
        rlReceiveVideo = view.findViewById(R.id.rl_receive_video);
        rlMyDevice = view.findViewById(R.id.rl_my_device);
        rlMyCallSetting = view.findViewById(R.id.rl_my_call);
        rlAbout = view.findViewById(R.id.rl_about);
        rlPrivacySettings = view.findViewById(R.id.rl_privacy_settings);
        tvSetServer = view.findViewById(R.id.tv_set_server);
        tvReceiveVideo = view.findViewById(R.id.tv_receive_video);
        rlFeedback = view.findViewById(R.id.rl_feedback);
        rlShare = view.findViewById(R.id.rl_share);
        rlUploadLog = view.findViewById(R.id.rl_upload_log);
        disturbCheckBox = view.findViewById(R.id.call_setting_switch);
        screenRotateCheckBox = view.findViewById(R.id.screen_setting_rotate);
        switchMic = view.findViewById(R.id.switch_mic);
        switchVideo = view.findViewById(R.id.switch_video);
        audioEnhancement = view.findViewById(R.id.audio_enhancement);
        localVideoPreview = view.findViewById(R.id.local_video_preview);

        rlTokenLogin = view.findViewById(R.id.rl_login_token);
        viewTokenLogin = view.findViewById(R.id.v_login_token);
        rlVideoCustomerService = view.findViewById(R.id.rl_video_customer_service);
        llTop = view.findViewById(R.id.ll_top);
        llBottom = view.findViewById(R.id.ll_bottom);

        viewShare = view.findViewById(R.id.v_share);
        viewReceiveVideo = view.findViewById(R.id.v_receive_video);
        viewVideoCustomerService = view.findViewById(R.id.v_video_customer_service);

        viewFeedback = view.findViewById(R.id.v_feedback);
        viewUploadLog = view.findViewById(R.id.v_upload_log);
        viewPrivacySettings = view.findViewById(R.id.v_privacy_settings);
        rlSuspensionWindow = view.findViewById(R.id.rlSuspensionWindow);
        tvSuspensionWindow = view.findViewById(R.id.tvSuspensionWindow);
        cbSuspensionWindow = view.findViewById(R.id.cbSuspensionWindow);

        //隐藏分享入口
        rlShare.setVisibility(View.GONE);
    }

    /**
     * 视频客服入口的显示处理
     */
    private void updateRlVideoCustomerServiceUI() {
        // The entry ends up hidden in both branches, whichever server is current.
        if (!ServerManager.getInstance().isCurFMServer()) {
            rlVideoCustomerService.setVisibility(GONE);
            return;
        }

        rlVideoCustomerService.setVisibility(GONE);
    }

    /**
     * Loads stored values into the checkboxes before any listener is attached, so these first
     * setChecked calls write nothing and post no events.
     */
    private void initData() {
        //默认保证屏幕是旋转的
        screenRotateIsOpen = true;
        suspensionFrameUtil = new SuspensionFrameUtil(getContext());
        // Subclass hooks decide which optional rows stay visible.
        setServerVisibility();
        setRotateVisibility();
        setMyDeviceVisibility();
        setLoginTokenVisibility();
        // The "callSetting" key defaults to true when absent; the same key is written by
        // CheckStateListener and read in updateSettingState and onEventMainThread.
        boolean callSetting = ShareUtil.getBoolean(context, "callSetting", true);
        disturbCheckBox.setChecked(callSetting);
        switchMic.setChecked(AppCache.isCustomAudioEnable());
        switchVideo.setChecked(AppCache.isCustomVideoEnable());
        audioEnhancement.setChecked(AppCache.isCustomAudioEnhancementEnable());
        localVideoPreview.setChecked(AppCache.isCustomLocalVideoPreviewEnable());
        suspensionFrameUtil = new SuspensionFrameUtil(getContext());
        // The box shows on only when overlay permission is granted and the stored flag is on;
        // either one missing shows it off.
        boolean suspension = suspensionFrameUtil.requestOverlayPermission() && AppCache.isVideoFloatingWindowDisplayEnable();
        cbSuspensionWindow.setChecked(suspension);

        rlSetServer.setOnClickListener(this);
        rlReceiveVideo.setOnClickListener(this);
        rlMyDevice.setOnClickListener(this);
        rlMyCallSetting.setOnClickListener(this);
        rlAbout.setOnClickListener(this);
        rlFeedback.setOnClickListener(this);
        rlShare.setOnClickListener(this);
        rlUploadLog.setOnClickListener(this);
        rlTokenLogin.setOnClickListener(this);
        rlVideoCustomerService.setOnClickListener(this);
        rlPrivacySettings.setOnClickListener(this);
        disturbView.setOnClickListener(this);
        rlSwitchMic.setOnClickListener(this);
        rlSwitchVideo.setOnClickListener(this);
        rlAudioEnhancement.setOnClickListener(this);
        rlVideoPreview.setOnClickListener(this);
        rlScreenRotate.setOnClickListener(this);
        rlContactsFunction.setOnClickListener(this);
        rlSuspensionWindow.setOnClickListener(this);

        // One listener instance serves all seven checkboxes and tells them apart by object
        // identity.
        CheckStateListener checkStateListener = new CheckStateListener();
        disturbCheckBox.setOnCheckedChangeListener(checkStateListener);
        screenRotateCheckBox.setOnCheckedChangeListener(checkStateListener);
        switchMic.setOnCheckedChangeListener(checkStateListener);
        switchVideo.setOnCheckedChangeListener(checkStateListener);
        cbSuspensionWindow.setOnCheckedChangeListener(checkStateListener);
        audioEnhancement.setOnCheckedChangeListener(checkStateListener);
        localVideoPreview.setOnCheckedChangeListener(checkStateListener);

        // 初始化接收视频的弹框
        receiveVideoTypeDialog = new ReceiveDialog(context, ScreenUtils.isPortrait(getContext()));
        receiveVideoTypeDialog.setLayout(this);
        // The stored choice preselects the dialog's radio button.
        receiveVideoType = XmlUtil.getReceiveVideo(context);
        receiveVideoTypeDialog.setRadioButtonCheck(receiveVideoType);

        //更新视频客服入口的显示
        updateRlVideoCustomerServiceUI();

        Logger.info(TAG, "isStartRobotService:true");
    }

    /**
     * 更新设置界面的显示
     */
    public void updateSettingState() {
        // Unlike initData, this runs with listeners attached: if a box differs from storage,
        // setChecked fires CheckStateListener, which writes the same value back and posts an
        // event. For example, AppCache audio true with the box off leads to
        // setCustomAudioState(true) and an AV_SWITCH_STATE_CHANGED post.
        updateRlVideoCustomerServiceUI();
        receiveVideoType = XmlUtil.getReceiveVideo(context);
        // Only this method and outside callers of displayReceiveVideoType set the receive-video
        // label; initData leaves it as inflated.
        displayReceiveVideoType(receiveVideoType);
        switchMic.setChecked(AppCache.isCustomAudioEnable());
        switchVideo.setChecked(AppCache.isCustomVideoEnable());
        audioEnhancement.setChecked(AppCache.isCustomAudioEnhancementEnable());
        localVideoPreview.setChecked(AppCache.isCustomLocalVideoPreviewEnable());
        boolean callSettingEnable = ShareUtil.getBoolean(context, "callSetting", true);
        disturbCheckBox.setChecked(callSettingEnable);
    }

    /**
     * Gives the top, bottom and floating-window blocks the rounded white background.
     */
    public void isFillet() {
        llTop.setBackgroundResource(R.drawable.bg_white_r17);
        llBottom.setBackgroundResource(R.drawable.bg_white_r17);
        rlSuspensionWindow.setBackgroundResource(R.drawable.bg_white_r17);
    }

    /**
     * Hooks run from the constructor through initData, before subclass fields are initialized.
     */
    protected abstract void setServerVisibility();

    protected abstract void setRotateVisibility();

    protected abstract void setMyDeviceVisibility();

    protected abstract void setLoginTokenVisibility();

    protected abstract void showAboutView();

    protected abstract void showPrivacySettings();

    protected abstract void showMyDeviceView();

    protected abstract void showFeedBackView();

    /**
     * Receives one of the RECEIVE_VIDEO_* values 0, 1 or 2.
     */
    public abstract void receiveVideoTypeChanged(int type);

    /**
     * Dispatches by view id; for switch rows the whole row is the tap target and only toggles the
     * checkbox, leaving persistence and events to CheckStateListener.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_set_server) {
            Intent intent = new Intent(context, ServerSettingActivity.class);
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.activity_translate6, R.anim.activity_translate5);
        } else if (id == R.id.rl_receive_video) {
            showReceiveVideoTypeDialog();
        } else if (id == R.id.rl_my_device) {
            showMyDeviceView();
        } else if (id == R.id.rl_about) {
            showAboutView();
        } else if (id == R.id.rl_privacy_settings) {
            showPrivacySettings();
        } else if (id == R.id.rl_feedback) {
            showFeedBackView();
        } else if (id == R.id.rl_upload_log) {
            startToUploadLog();
        } else if (id == R.id.rl_my_call) {
            new CallSettingDialog(context).show();
        } else if (id == R.id.rl_login_token) {
            startTokenLogin();
        } else if (id == R.id.rl_share) {
            // initView hides this row, so this branch runs only if a subclass makes it visible
            // again.
            Intent sharePrdyuct = new Intent();
            sharePrdyuct.setAction(Intent.ACTION_SEND);
            sharePrdyuct.putExtra(Intent.EXTRA_TEXT, "https://www.vendor.example/Download.html");
            sharePrdyuct.setType("text/html");
            context.startActivity(Intent.createChooser(sharePrdyuct, context.getString(R.string.hst_setting_share_app_title)));
        } else if (R.id.rl_video_customer_service == id) {
            // A signed-in user joins at once with an empty name, which startJoinMeeting replaces
            // with the display name; otherwise the user is asked for a name.
            if (PlatformConfig.getInstance().getCurrentUserInfo() != null) {
                joinCustomerServiceRoom("", true);
            } else {
                showInputName();
            }
        } else if (id == R.id.disturb_view) {
            disturbCheckBox.toggle();
        } else if (id == R.id.rl_switch_mic) {
            switchMic.toggle();
        } else if (R.id.rl_switch_video == id) {
            switchVideo.toggle();
        } else if (R.id.rl_audio_enhancement == id) {
            audioEnhancement.toggle();
        } else if (R.id.rl_video_preview == id) {
            localVideoPreview.toggle();
        } else if (R.id.rl_screen_rotate == id) {
            screenRotateCheckBox.toggle();
        } else if (R.id.rl_contacts_function == id) {
            // 联系人功能入口不做处理
        } else if (id == R.id.rlSuspensionWindow) {
            cbSuspensionWindow.toggle();
        }
    }

    /**
     * With isInvitedGuestRobot true, the join is refused with a toast when the config flag is on
     * and the online manager reports offline. With false (the name-entry path) the normal-exit
     * flag is written to cache and local storage first. Either way the start-end flag is cleared
     * after the join starts.
     */
    public void joinCustomerServiceRoom(String text, boolean isInvitedGuestRobot) {
        if (isInvitedGuestRobot) {
            if (ConfigChannelModel.getInstance().getFspConfigState()
                    && !PaasOnlineManager.getInstance().isOnline()) {
                ToastUtils.shortToast(R.string.hst_loading_reconnect_paas);
                return;
            }
        } else {
            WriteLoginParamUtils.setNormalExitToCacheAndLocal(true);
        }

        startJoinMeeting(text, isInvitedGuestRobot);
        GlobalData.setNormalStartEnd(false);
    }

    /**
     * Does nothing unless the context is an Activity; below Android M (API 23) a different dialog
     * style is used.
     */
    public void showInputName() {
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            final InputPasswordDialog passwordDialog;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                passwordDialog = new InputPasswordDialog(activity, R.style.inputRoomPasswordDialog);
            } else {
                passwordDialog = new InputPasswordDialog(activity, R.style.NormalDialog);
            }
            passwordDialog.addButtonCallback(new InputPasswordDialog.ButtonCallback() {
                @Override
                public void okOnClick(String password) {
                    // The entered text becomes the nickname, and the false flag skips the online
                    // check in joinCustomerServiceRoom.
                    joinCustomerServiceRoom(password, false);
                }

                @Override
                public void cancelOnClick() {
                    passwordDialog.dismiss();
                }
            });
            passwordDialog.setName(true);
            passwordDialog.setTitle(context.getString(R.string.hst_login_full_name_noinput));
            passwordDialog.setETHint(context.getString(R.string.hst_name));
            passwordDialog.setBtnOKText(context.getString(R.string.hst_login_join_now));
            passwordDialog.show();
        }
    }

    /**
     * 开始加入会议
     */
    private void startJoinMeeting(String nickname, boolean isCustomService) {

        if (nickname.isEmpty()) {
            CurrentUserInfo currentUserInfo = PlatformConfig.getInstance().getCurrentUserInfo();
            if (currentUserInfo != null) {
                nickname = currentUserInfo.getDisplayName();
            } else {
                nickname = "unknown";
            }
        }
        String joinRoomId = "20088";
        // 检查房间号格式
        if (TextUtils.isEmpty(joinRoomId)) {
            return;
        }

        // 检查昵称格式
        if (TextUtils.isEmpty(nickname)) {
            return;
        }

        // 检查房间号合法性
        if (!ValidatorUtil.isNumeric(joinRoomId)) {
            ToastUtils.shortToast(R.string.RESULT_ROOM_NUM_NOT_EXIST);
            return;
        }

        // 检查网络连接状态
        if (NetUtils.isNetworkAvailable()) {
            Intent intent = new Intent();
            intent.putExtra("roomId", Long.parseLong(joinRoomId));
            intent.putExtra("nickname", nickname);
            intent.putExtra("meetingPassword", "");

            JoinRoomParam param = new JoinRoomParam();
            param.setJoinType(2);
            param.setSaveFlag(true);
            param.setAudioEnable(false);
            param.setVideoEnable(false);

            intent.putExtra("join_param", param);
            intent.setAction("INTENT_ACTION_JOIN_MEETING");
            // LoginManagerDialog receives the finished intent and carries out the join.
            LoginManagerDialog loginManagerDialog = new LoginManagerDialog(getContext());
            loginManagerDialog.joinMeeting(intent);
        } else {
            ToastUtils.shortToast(R.string.hst_netError);
        }
    }

    /**
     * With no network a NoNetDialog is shown and nothing else is created. Otherwise the handler,
     * Feedback and a non-cancelable progress dialog are created once and reused, the progress
     * dialog is shown, and the packing and upload run on a worker thread. The retry button of the
     * failure dialog calls this method again.
     */
    private void startToUploadLog() {
        if (!NetUtils.isNetworkAvailable()) {
            NoNetDialog noNetDialog = new NoNetDialog(context, R.style.inputRoomPasswordDialog);
            noNetDialog.show();
            return;
        }
        if (null == handler) {
            handler = new Handler(Looper.getMainLooper(), this);
        }
        if (null == feedBack) {
            feedBack = new Feedback(context);
        }
        if (progressDialog == null) {
            progressDialog = new DialogSysTip(context);
            progressDialog.noButtonStyle();
            progressDialog.setCancelable(false);
            String content = context.getString(R.string.hst_sending);
            progressDialog.setContent(content);

        }
        progressDialog.show();
        // File work and upload stay off the UI thread; only handler messages cross back to it.
        ThreadManager.getInstance().execute(() -> {
            try {
                File file = feedBack.resetTempDir();
                // A null temp directory ends the upload at once with message 102, which
                // handleMessage turns into the failure dialog.
                if (file == null) {
                    Utils.logD("111111111111111111->18");
                    handler.sendEmptyMessage(102);
                    return;
                }
                // Steps must stay in this order: write the feedback XML into the temp directory,
                // zip the logs there, then upload the result.
                feedBack.createFeedbackXML(file, "", "", "User Upload", null);
                feedBack.zipLogFile(file);
                // The handler is passed on; handleMessage is the only place in this class that
                // acts on codes 101, 103 and 104.
                feedBack.upload2PrivateFtp(handler);

            } catch (Throwable throwable) {
                Logger.error(TAG, throwable);
                Utils.logD("111111111111111111->19");
                handler.sendEmptyMessage(102);
            }
        });
    }

    private void startTokenLogin() {
        String baseUrl = ServerManager.getInstance().getAddress("WS_USER_CENTER");
        StringBuilder urlBuilder = new StringBuilder();
        String accessToken = PlatformConfig.getInstance().getToken();
        urlBuilder.append(baseUrl)
                .append("?accessToken=")
                .append(accessToken)
                .append("&origin=")
                .append("android");
        String url = urlBuilder.toString();
        // 日志中不输出访问令牌
        Logger.error(TAG, baseUrl);
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
    }


    /**
     * Acts as a toggle: a showing dialog is dismissed, otherwise the stored choice is reloaded
     * first so the radio button matches the latest saved value.
     */
    private void showReceiveVideoTypeDialog() {
        if (receiveVideoTypeDialog.isShowing()) {
            receiveVideoTypeDialog.dismiss();
        } else {
            receiveVideoType = XmlUtil.getReceiveVideo(context);
            receiveVideoTypeDialog.setRadioButtonCheck(receiveVideoType);
            receiveVideoTypeDialog.show();
        }
    }

    /**
     * Values other than 0, 1 or 2 leave the current label unchanged.
     */
    public void displayReceiveVideoType(int type) {
        switch (type) {
            case RECEIVE_VIDEO_NO:
                tvReceiveVideo.setText(context.getString(R.string.hst_receive_video_no));
                break;
            case RECEIVE_VIDEO_WIFI:
                tvReceiveVideo.setText(context.getString(R.string.hst_receive_video_wifi));
                break;
            case RECEIVE_VIDEO_BOTH:
                tvReceiveVideo.setText(context.getString(R.string.hst_receive_video_wifi_and_data));
                break;
            default:
                break;
        }
    }

    /**
     * Ignores messages once the hosting activity is no longer active, so no dialog is shown on a
     * closed window. Code 102 swaps progress for the failure dialog, 103 for the success dialog,
     * 104 shows the upload text with 0%, and 101 shows the upload text alone. Returns false in
     * every case.
     */
    @Override
    public boolean handleMessage(Message msg) {
        Activity activity = UiHelper.scanForActivity(context);
        if (!UiHelper.isActivityActive(activity)) {
            return false;
        }
        if (msg.what == 102) {
            Utils.logD("111111111111111111->20");
            if (null != progressDialog && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            showUploadResultDialog(false);
        } else if (msg.what == 104) {
            if (null != progressDialog && progressDialog.isShowing()) {
                progressDialog.setContent(getContext().getString(R.string.hst_startUpload) + 0 +"%");
            }
        } else if (msg.what == 103) {
            if (null != progressDialog && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            showUploadResultDialog(true);
        } else if (msg.what == 101) {
            if (null != progressDialog) {
                String content = context.getString(R.string.hst_startUpload);
                progressDialog.setContent(content);
            }

        }
        return false;
    }


    /**
     * Each result dialog is built on first use and reused. Success has a single confirm button
     * that dismisses it; failure offers cancel, which dismisses, and retry, which runs
     * startToUploadLog again and shows the progress dialog anew.
     */
    private void showUploadResultDialog(boolean isSuccess) {
        if (isSuccess) {
            if (uploadSuccessDialog == null) {
                uploadSuccessDialog = new DialogSysTip(context, R.style.inputRoomPasswordDialog);
                uploadSuccessDialog.setContent(R.string.upload_log_completed);
                uploadSuccessDialog.singButtonStyle();
                uploadSuccessDialog.setLeftButtonText(R.string.meetingui_confirm);//确定
                uploadSuccessDialog.setListener(new DialogSysTip.IOnClickListener() {
                    @Override
                    public void leftButtonClick() {
                        if (null != uploadSuccessDialog) {
                            uploadSuccessDialog.dismiss();
                        }
                    }

                    @Override
                    public void rightButtonClick() {

                    }
                });
            }
            uploadSuccessDialog.show();
        } else {
            if (uploadFailedDialog == null) {
                uploadFailedDialog = new DialogSysTip(context, R.style.inputRoomPasswordDialog);
                uploadFailedDialog.setContent(R.string.upload_log_failed);
                uploadFailedDialog.setLeftButtonText(R.string.hst_cancel);// 取消
                uploadFailedDialog.setRightButtonText(R.string.hst_tryout);//重试
                uploadFailedDialog.setListener(new DialogSysTip.IOnClickListener() {
                    @Override
                    public void leftButtonClick() {
                        if (uploadFailedDialog != null) {
                            uploadFailedDialog.dismiss();
                        }
                    }

                    @Override
                    public void rightButtonClick() {
                        startToUploadLog();
                    }
                });
            }
            uploadFailedDialog.show();
        }
    }

    /**
     * Re-reads stored state when a matching BaseDto arrives. CheckStateListener posts these same
     * events, but setChecked with an unchanged value does not call the listener again, so the
     * round trip ends here.
     */
    @Subscribe
    public void onEventMainThread(BaseDto dto) {
        switch (dto.getType()) {
            case BaseDto.AV_SWITCH_STATE_CHANGED:
                switchMic.setChecked(AppCache.isCustomAudioEnable());
                switchVideo.setChecked(AppCache.isCustomVideoEnable());
                audioEnhancement.setChecked(AppCache.isCustomAudioEnhancementEnable());
                localVideoPreview.setChecked(AppCache.isCustomLocalVideoPreviewEnable());
                break;
            case BaseDto.DIS_SWITCH_STATE_CHANGED:
                boolean callSetting = ShareUtil.getBoolean(context, "callSetting", true);
                disturbCheckBox.setChecked(callSetting);
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing here; subclasses may override it to refresh the server label.
     */
    public void updateServerSettingText() {
    }


    /**
     * Stores each checkbox change in its backing preference and, for the call and audio/video
     * switches, posts the matching event so other screens and this view can resync.
     */
    private class CheckStateListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Both static flags take the new value. Turning rotation on posts SCREEN_ROTATE_OPENED
            // on the main thread 100 ms later; turning it off posts nothing.
            if (buttonView == screenRotateCheckBox) {
                screenRotateIsOpen = isChecked;
                lastScreenRotateIsOpen = screenRotateIsOpen;
                if (screenRotateIsOpen) {
                    HandlerUtils.postDelayedToMain(() -> EventBus.getDefault().post(new BaseDto(BaseDto.SCREEN_ROTATE_OPENED)), 100);
                }
            } else if (buttonView == disturbCheckBox) {
                // Saved under "callSetting" before the event is posted, so subscribers that
                // re-read the key see the new value.
                ShareUtil.setShare(context, "callSetting", isChecked);
                EventBus.getDefault().post(new BaseDto(BaseDto.DIS_SWITCH_STATE_CHANGED));
            } else if (buttonView == switchMic) {
                // The four audio/video switches each store their own AppCache flag but post the
                // same AV_SWITCH_STATE_CHANGED event.
                AppCache.setCustomAudioState(isChecked);
                EventBus.getDefault().post(new BaseDto(BaseDto.AV_SWITCH_STATE_CHANGED));
            } else if (buttonView == switchVideo) {
                AppCache.setCustomVideoState(isChecked);
                EventBus.getDefault().post(new BaseDto(BaseDto.AV_SWITCH_STATE_CHANGED));
            } else if (buttonView == audioEnhancement) {
                AppCache.setCustomAudioEnhancementState(isChecked);
                EventBus.getDefault().post(new BaseDto(BaseDto.AV_SWITCH_STATE_CHANGED));
            } else if (buttonView == localVideoPreview) {
                AppCache.setCustomLocalVideoPreviewState(isChecked);
                EventBus.getDefault().post(new BaseDto(BaseDto.AV_SWITCH_STATE_CHANGED));
            } else if (buttonView == cbSuspensionWindow) {
                // Turning the floating window on stores true only with overlay permission. Without
                // it the permission dialog is shown and the box is toggled back off, which
                // re-enters this listener with false and stores false. Turning it off stores false
                // directly.
                if (isChecked) {
                    if (suspensionFrameUtil.requestOverlayPermission()) {
                        AppCache.setVideoFloatingWindowDisplayState(isChecked);
                    } else {
                        suspensionFrameUtil.showPermissionDialog();
                        cbSuspensionWindow.toggle();
                    }
                } else {
                    AppCache.setVideoFloatingWindowDisplayState(isChecked);
                }
            }
        }
    }
}
