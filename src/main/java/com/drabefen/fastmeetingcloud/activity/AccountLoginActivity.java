/*
 * Login screen for signing in with an account and password or a phone number and SMS code, plus QQ
 * and WeChat sign-in and a customer-service room join. Clicks go through one no-repeat listener
 * that dispatches by view id, and text watchers keep the login and get-code buttons enabled only
 * while the active mode's fields are filled. Every login path builds an Intent and hands it to
 * loginManagerDialog, and a successful LOGIN step reported through onSuccess finishes the
 * activity. The SMS path chains two HTTP calls, a mobile status check and then the code request,
 * and a 60-second countdown blocks re-requesting. isAccountLogin selects which field pair
 * startLogin, the input checks and the saved credentials use.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.drabefen.common.util.LauncherAppThreadPoolExecutor;
import com.drabefen.fastmeetingcloud.AppCache;
import com.drabefen.fastmeetingcloud.EventDto.BaseDto;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.callback.NoRepeatClickListener;
import com.drabefen.fastmeetingcloud.dialog.InputPasswordDialog;
import com.drabefen.fastmeetingcloud.dialog.RegisterTipDialog;
import com.drabefen.fastmeetingcloud.dialog.StandardDialog;
import com.drabefen.fastmeetingcloud.domain.GlobalData;
import com.drabefen.fastmeetingcloud.domain.JoinRoomParam;
import com.drabefen.fastmeetingcloud.domain.QQLoginResponse;
import com.drabefen.fastmeetingcloud.loginManager.dialog.LoginManagerDialog;
import com.drabefen.fastmeetingcloud.model.DropTextWatcher;
import com.drabefen.fastmeetingcloud.okhttp.HttpCallback;
import com.drabefen.fastmeetingcloud.okhttp.HttpRequest;
import com.drabefen.sdk.repository.BaseResponse;
import com.drabefen.fastmeetingcloud.sdk.CloudMeetingOpenApiImpl;
import com.drabefen.fastmeetingcloud.util.JsonUtils;
import com.drabefen.fastmeetingcloud.util.ProtocolError;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.fastmeetingcloud.util.WriteLoginParamUtils;
import com.drabefen.fastmeetingcloud.wxapi.WXControl;
import com.drabefen.log.Logger;
import com.drabefen.manager.util.NetUtils;
import com.drabefen.manager.util.NetworkXML;
import com.drabefen.manager.util.ScreenUtils;
import com.drabefen.manager.util.ValidatorUtil;
import com.drabefen.sdk.PlatformConfig;
import com.drabefen.sdk.annotation.FsProcessStep;
import com.drabefen.sdk.repository.bean.CurrentUserInfo;
import com.drabefen.sdk.repository.bean.LoginResponse;
import com.drabefen.sdk.server.ServerManager;
import com.drabefen.webview.WebViewActivity;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 通过FastMeetingCloud账户登录
 */
public class AccountLoginActivity extends LinkEnterFinishActivity implements IUiListener {

    private static final String TAG = "AccountLogin2Activity";

    /**
     * Only the fallback branch of onActivityResult compares against this; a result under this
     * request code with a non-zero code that matched no earlier branch is turned into a toast
     * through ProtocolError.
     */
    private static final int ACTIVITY_RESULT_REQUEST_CODE = 0;

    public static final String LOGIN_RESULT_ACTION = "com.drabefen.fastmeetingcloud.LOGOUT";

    /**
     * 手机号密码登录 or 账号密码登录
     */
    private boolean isAccountLogin = true;

    /**
     * Opens registerTipDialog via the shared click listener, and also from the "phone not
     * registered" dialog shown after a failed mobile check.
     */
    @BindView(R.id.btn_register)
    Button btnApplyAccount;

    @BindView(R.id.btn_login)
    Button btnLogin;

    @BindView(R.id.btn_back)
    ImageView btnBack;

    @BindView(R.id.et_username)
    EditText edtTxtUsername;

    /**
     * Background views behind the four input boxes; the focus listeners swap each between the
     * normal and highlighted drawable as its EditText gains or loses focus.
     */
    @BindView(R.id.view_account_id)
    View viewAccountId;

    @BindView(R.id.view_account_pass)
    View viewAccountPass;

    @BindView(R.id.edt_phone_number)
    EditText edtPhoneNumber;

    @BindView(R.id.view_phone_number_id)
    View viewPhoneId;

    @BindView(R.id.view_phone_verify_code)
    View viewPhonePass;

    @BindView(R.id.edt_verify_code)
    EditText edtVerifyCode;

    @BindView(R.id.tv_get_verify_code)
    TextView tvGetVerifyCode;

    @BindView(R.id.edt_password)
    EditText edtTxtPassword;

    @BindView(R.id.tv_forget_password_account)
    TextView tvForgetPwdAccount;

    @BindView(R.id.ib_qq_login)
    ImageButton ibQQLogin;

    @BindView(R.id.ib_wx_login)
    ImageButton ibWXLogin;

    /**
     * Shows the label of the mode not in use; clicking it toggles isAccountLogin, so its text is
     * swapped with tvSelect in checkLoginMode.
     */
    @BindView(R.id.tv_no_select)
    TextView tvNoSelect;

    @BindView(R.id.tv_select)
    TextView tvSelect;

    @BindView(R.id.linear_account)
    LinearLayout linearAccount;

    @BindView(R.id.linear_phone)
    LinearLayout linearPhone;


    @BindView(R.id.other_way_login_container)
    LinearLayout otherWayLoginContainer;

    @BindView(R.id.iv_title_setting)
    ImageView ivSetting;

    @BindView(R.id.iv_video_customer)
    ImageView ivVideoCustomer;

    @BindView(R.id.ll_account_id)
    LinearLayout llAccountId;

    @BindView(R.id.ll_account_pass)
    LinearLayout llAccountPass;


    @BindView(R.id.ll_phone_id)
    LinearLayout llPhoneId;

    @BindView(R.id.ll_phone_pass)
    LinearLayout llPhonePass;

    /**
     * True while the SMS resend countdown runs; set on the first tick and cleared in onFinish so
     * checkoutPhoneInput keeps the get-code button disabled for the whole 60 seconds.
     */
    private boolean countingDownTime;

    /**
     * Created lazily by getTencent and reused for the SSO check, session check and login call.
     */
    private Tencent tencent;

    private RegisterTipDialog registerTipDialog;
    /**
     * One listener serves every button registered in initData and picks the action by view id;
     * NoRepeatClickListener is meant to filter rapid repeat clicks before onNoRepeatClick runs.
     */
    private NoRepeatClickListener noRepeatClickListener = new NoRepeatClickListener() {

        @Override
        protected void onNoRepeatClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.btn_register) {
                registerTipDialog.show();
            } else if (viewId == R.id.btn_login) {
                // The normal-exit flag is written before the login starts, matching the back key,
                // auto-login and customer-service join paths.
                WriteLoginParamUtils.setNormalExitToCacheAndLocal(true);
                startLogin();
            } else if (viewId == R.id.btn_back) {
                startIssueActivity();
                AccountLoginActivity.this.overridePendingTransition(R.anim.activity_translate8, R.anim.activity_translate7);
            } else if (viewId == R.id.tv_forget_password_account) {
                forgetPwdAccount();
            } else if (viewId == R.id.ib_qq_login) {
                doQQLogin();
            } else if (viewId == R.id.ib_wx_login) {
                doWXLogin();
            } else if (viewId == R.id.iv_title_setting) {
                startSettingActivity();
            } else if (viewId == R.id.tv_no_select) {
                // Toggles between account and phone mode; checkLoginMode ends by applying the
                // phone-field rule to the login button, so account mode re-applies its own rule
                // right after.
                isAccountLogin = !isAccountLogin;
                checkLoginMode();
                if (isAccountLogin) {
                    checkAccountInput();
                }
            } else if (viewId == R.id.iv_video_customer) {
                showInputName();
            }
        }
    };

    /**
     * Attached to both username and password fields, so editing either recomputes whether the
     * login button is enabled in account mode.
     */
    private TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            checkAccountInput();
        }
    };

    /**
     * Shared by the phone number and verify code fields; it recomputes both the login button and
     * the get-code button on every edit.
     */
    private TextWatcher phoneNumberTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            checkoutPhoneInput();
        }
    };

    /**
     * Runs 60 seconds with a 1-second tick; it is started only after the server confirms the SMS
     * was sent, and cancelled in onDestroy.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        private String formatStr;

        @Override
        public void onTick(long millisUntilFinished) {
            if (!countingDownTime) {
                countingDownTime = true;
            }

            // The format string is built once per timer instance and cached, since the localized
            // suffix does not change between ticks.
            if (TextUtils.isEmpty(formatStr)) {
                formatStr = "%ds" + getString(R.string.hst_post_retransmission);
            }

            tvGetVerifyCode.setTextColor(getResources().getColor(R.color.textcolor_CACBCE));
            // millisUntilFinished is truncated to whole seconds, e.g. 59400 ms gives 59, shown as
            // "59s" followed by the resend text.
            tvGetVerifyCode.setText(String.format(formatStr, millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            countingDownTime = false;
            tvGetVerifyCode.setText(R.string.hst_verity_get);
            tvGetVerifyCode.setTextColor(getResources().getColor(R.color.textcolor_FF4080FF));
            // Re-running the phone check re-enables the get-code button only when the number field
            // still holds at least 11 characters.
            checkoutPhoneInput();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ScreenUtils.setContentViewWithOrientation(this, R.layout.activity_account_login);
        // Restores the selected login mode after recreation; saved in onSaveInstanceState under
        // the same key with true as the default.
        if (savedInstanceState != null) {
            isAccountLogin = savedInstanceState.getBoolean("isAccountLogin", true);
        }
        initData();
        if (loginManagerDialog == null) {
            loginManagerDialog = getLoginManagerDialog();
        }

        // Prefilling runs after initData has attached the text watchers, so setting the saved text
        // also recomputes the button states.
        getAccountPassword();
        // Registered here for the BaseDto events handled in onEventMainThread, and unregistered in
        // onDestroy.
        EventBus.getDefault().register(this);
        setSecurePage();
        autoLogin();
    }

    private void autoLogin() {
        // Hands the launcher executor a task that polls CloudMeetingOpenApiImpl every 10 ms until
        // initialization reports complete, logging each wait; the auto-login check below runs
        // right after submitting the task and does not wait for it.
        LauncherAppThreadPoolExecutor.getInstance().addTaskByDependInit(() -> {
            while (true) {
                Log.i(TAG, "app launch waiting...");
                if (CloudMeetingOpenApiImpl.isIsInitComplete()) {
                    Log.i(TAG, "app launch running...");
                    return;
                }
                try {
                    Thread.sleep(10);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Only launches that carry the autoLogin extra as true trigger an automatic login; the
        // flag passed to loginManagerDialog.autoLogin is false.
        if (getIntent().getBooleanExtra("autoLogin", false)) {
            WriteLoginParamUtils.setNormalExitToCacheAndLocal(true);
            loginManagerDialog.autoLogin(false);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isAccountLogin", isAccountLogin);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The dialog may not exist yet when a new intent arrives, so it is fetched here before
        // registerSuccessLogin can use it.
        if (loginManagerDialog == null) {
            loginManagerDialog = getLoginManagerDialog();
        }
        Log.d(TAG, "onNewIntent: " + intent.getAction());
        registerSuccessLogin(intent);
    }

    private void registerSuccessLogin(Intent intent) {
        if (intent == null) {
            return;
        }
        String account_login = "INTENT_ACTION_REGISTER_SUCCESS_LOGIN";
        // Only the register-success action is handled; any other action returns without touching
        // the fields.
        if (!account_login.equals(intent.getAction())) {
            return;
        }
        String username = intent.getStringExtra("INTENT_EXTRA_ACCOUNT_LOGING_USERNAME");
        String password = intent.getStringExtra("INTENT_EXTRA_ACCOUNT_LOGING_PASSWORD");
        // Forces account mode and fills the fields from the registration extras so startLogin
        // reads this username and password, then the visible layout is switched to match.
        isAccountLogin = true;
        edtTxtUsername.setText(username);
        edtTxtPassword.setText(password);
        startLogin();
        checkLoginMode();
    }

    private void initData() {
        // The register dialog is created once here and reused by the register button and the
        // not-registered prompt.
        registerTipDialog = new RegisterTipDialog(this, R.style.inputRoomPasswordDialog);
        btnApplyAccount.setOnClickListener(noRepeatClickListener);
        btnLogin.setOnClickListener(noRepeatClickListener);
        btnBack.setOnClickListener(noRepeatClickListener);
        tvForgetPwdAccount.setOnClickListener(noRepeatClickListener);
        ibQQLogin.setOnClickListener(noRepeatClickListener);
        ibWXLogin.setOnClickListener(noRepeatClickListener);
        tvNoSelect.setOnClickListener(noRepeatClickListener);
        ivVideoCustomer.setOnClickListener(noRepeatClickListener);
        edtTxtUsername.addTextChangedListener(inputWatcher);
        // Two watchers sit on the username field: inputWatcher for the button state and a
        // DropTextWatcher bound to the same field.
        edtTxtUsername.addTextChangedListener(new DropTextWatcher(edtTxtUsername));
        edtTxtPassword.addTextChangedListener(inputWatcher);
        ivSetting.setOnClickListener(noRepeatClickListener);
        edtPhoneNumber.addTextChangedListener(this.phoneNumberTextWatcher);
        edtVerifyCode.addTextChangedListener(this.phoneNumberTextWatcher);
        setFousListener();
    }

    public void setFousListener() {
        // Each of the four focus listeners only swaps its matching background view between the
        // focused and unfocused drawable.
        edtTxtUsername.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    viewAccountId.setBackgroundResource(R.drawable.img_bg_login_on);
                } else {
                    viewAccountId.setBackgroundResource(R.drawable.img_bg_login);
                }
            }
        });
        edtTxtPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    viewAccountPass.setBackgroundResource(R.drawable.img_bg_login_on);
                } else {
                    viewAccountPass.setBackgroundResource(R.drawable.img_bg_login);
                }
            }
        });
        edtPhoneNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    viewPhoneId.setBackgroundResource(R.drawable.img_bg_login_on);
                } else {
                    viewPhoneId.setBackgroundResource(R.drawable.img_bg_login);
                }
            }
        });
        edtVerifyCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    viewPhonePass.setBackgroundResource(R.drawable.img_bg_login_on);
                } else {
                    viewPhonePass.setBackgroundResource(R.drawable.img_bg_login);
                }
            }
        });
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.info(TAG, "onResume");
        // The WeChat button is disabled when a WeChat login request is sent, and re-enabled here
        // when the user returns to this screen.
        if (!ibWXLogin.isEnabled()) {
            ibWXLogin.setEnabled(true);
        }


        // When the current server is not the FM server, third-party login, registration, password
        // reset, mode switch and customer service are hidden and account fields may hold up to 256
        // characters; otherwise the controls are shown and input is capped at 32 characters.
        if (!ServerManager.getInstance().isCurFMServer()) {
            otherWayLoginContainer.setVisibility(View.INVISIBLE);
            btnApplyAccount.setVisibility(View.INVISIBLE);
            tvForgetPwdAccount.setVisibility(View.GONE);
            tvNoSelect.setVisibility(View.INVISIBLE);
            ivVideoCustomer.setVisibility(View.GONE);

            edtTxtUsername.setFilters(new InputFilter[]{new InputFilter.LengthFilter(256)});
            edtTxtPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(256)});

        } else {
            otherWayLoginContainer.setVisibility(View.VISIBLE);
            btnApplyAccount.setVisibility(View.VISIBLE);
            tvForgetPwdAccount.setVisibility(View.VISIBLE);
            tvNoSelect.setVisibility(View.VISIBLE);
            ivVideoCustomer.setVisibility(View.VISIBLE);

            edtTxtUsername.setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});
            edtTxtPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});
        }

        {//隐藏 极速版客服登录
            // This block runs regardless of the server check above: it hides the customer-service
            // entry, other login methods, forgot-password and register controls, and resets the
            // mode to account login each time the screen resumes.
            ivVideoCustomer.setVisibility(View.GONE);
            //隐藏 其他登录方式
            otherWayLoginContainer.setVisibility(View.INVISIBLE);
            tvForgetPwdAccount.setVisibility(View.GONE);
            btnApplyAccount.setVisibility(View.INVISIBLE);
            isAccountLogin = true;
        }
        if (!ServerManager.getInstance().isCurFMServer()) {
            isAccountLogin = true;
        }
        // checkLoginMode applies the phone rule to the login button first; in account mode
        // checkAccountInput then overrides it with the account rule.
        checkLoginMode();

        if (isAccountLogin) {
            checkAccountInput();
        } else {
            checkoutPhoneInput();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus before the base teardown and cancels the countdown afterwards
        // so no tick updates views of a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        countDownTimer.cancel();
    }

    /**
     * QQ登录控制
     *
     * @return
     */
    private Tencent getTencent() {
        if (tencent == null) {
            tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        }
        return tencent;
    }

    public void showInputName() {
        InputPasswordDialog inputPasswordDialog;
        // Dialog style depends on API level: below 23 the room-password style is used, from 23 on
        // the normal dialog style.
        if (Build.VERSION.SDK_INT < 23) {
            inputPasswordDialog = new InputPasswordDialog(this, R.style.inputRoomPasswordDialog);
        } else {
            inputPasswordDialog = new InputPasswordDialog(this, R.style.NormalDialog);
        }
        inputPasswordDialog.addButtonCallback(new InputPasswordDialog.ButtonCallback() {
            @Override
            public void okOnClick(String pwd) {
                // The entered text is used as the nickname when joining the customer-service room.
                joinCustomerServiceRoom(pwd);
            }

            @Override
            public void cancelOnClick() {
                inputPasswordDialog.dismiss();
            }
        });


        // Reconfigures the password dialog as a name prompt with its own title, hint and join
        // button text.
        inputPasswordDialog.setName(true);
        inputPasswordDialog.setTitle(getString(R.string.hst_login_full_name_noinput));
        inputPasswordDialog.setETHint(getString(R.string.hst_name));
        inputPasswordDialog.setBtnOKText(getString(R.string.hst_login_join_now));
        inputPasswordDialog.show();
    }

    public void joinCustomerServiceRoom(String nickName) {
        // The normal-exit flag is set before joining, and GlobalData's normal start/end flag is
        // cleared after the join request is issued.
        WriteLoginParamUtils.setNormalExitToCacheAndLocal(true);

        startJoinMeeting(nickName);
        GlobalData.setNormalStartEnd(false);
    }


    private void startJoinMeeting(String nickName) {
        String nickname = nickName;
        // An empty nickname falls back to the current user's display name, or to "unknown" when no
        // user info is available.
        if (nickName.isEmpty()) {
            CurrentUserInfo currentUserInfo = PlatformConfig.getInstance().getCurrentUserInfo();
            if (currentUserInfo != null)
                nickname = currentUserInfo.getDisplayName();
            else
                nickname = "unknown";
        }
        // The room number is a fixed constant converted to a string, so the emptiness and numeric
        // checks below act mainly on the nickname.
        String roomIdStr = String.valueOf(20088);
        if (TextUtils.isEmpty(roomIdStr) || TextUtils.isEmpty(nickname)) {
            return;
        }

        if (!ValidatorUtil.isNumeric(roomIdStr)) {
            ToastUtils.shortToast(R.string.RESULT_ROOM_NUM_NOT_EXIST);
            return;
        }

        // With no network a toast is shown and no join intent is built.
        if (!NetUtils.isNetworkAvailable()) {
            ToastUtils.shortToast(R.string.hst_netError);
            return;
        }
        long roomId = Long.parseLong(roomIdStr.trim());
        Intent intent = new Intent();
        intent.putExtra("roomId", roomId);
        intent.putExtra("nickname", nickname);
        intent.putExtra("meetingPassword", "");

        // Join type 2 with save flag set and both audio and video disabled on entry.
        JoinRoomParam joinRoomParam = new JoinRoomParam();
        joinRoomParam.setJoinType(2);
        joinRoomParam.setSaveFlag(true);
        joinRoomParam.setAudioEnable(false);
        joinRoomParam.setVideoEnable(false);
        intent.putExtra("join_param", joinRoomParam);

        intent.setAction("INTENT_ACTION_JOIN_MEETING");
        // A fresh LoginManagerDialog is created for the join rather than reusing the
        // loginManagerDialog field.
        LoginManagerDialog loginDialog = new LoginManagerDialog(this);
        loginDialog.joinMeeting(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the first back key event is consumed; repeats from a held key fall through to the
        // default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            WriteLoginParamUtils.setNormalExitToCacheAndLocal(true);
            startIssueActivity();
            overridePendingTransition(R.anim.activity_translate8, R.anim.activity_translate7);
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    /**
     * 切换到选择模式界面
     */
    private void startIssueActivity() {

        // Used by both the back button and the back key: opens IssueActivity, updates the secure
        // page flag and finishes this screen.
        Intent intent = new Intent();
        intent.setClass(AccountLoginActivity.this, IssueActivity.class);
        startActivity(intent);
        updateSecurePage(false);
        finish();
    }

    /**
     * 切换到设置界面
     */
    private void startSettingActivity() {

        // Unlike startIssueActivity, this keeps the login screen in the back stack so the user can
        // return from settings.
        startActivity(new Intent(this, SettingActivity.class));
        this.overridePendingTransition(R.anim.activity_translate6, R.anim.activity_translate5);
        updateSecurePage(false);
    }

    /**
     * 账号登录
     */
    private void startLogin() {

        String account = edtTxtUsername.getText().toString();
        String password = edtTxtPassword.getText().toString();
        // In phone mode the phone number stands in for the account and the SMS code for the
        // password.
        if (!isAccountLogin) {
            account = edtPhoneNumber.getText().toString();
            password = edtVerifyCode.getText().toString();
        }

        // Empty input returns silently with no toast; the login button is normally disabled in
        // that case anyway.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            return;
        }
        if (!NetUtils.isNetworkAvailable()) {
            ToastUtils.shortToast(R.string.hst_netError);
            return;
        }

        Intent intent = new Intent();
        intent.setAction("INTENT_ACCOUNT_AND_PASSWORD_LOGING");
        intent.putExtra("INTENT_EXTRA_ACCOUNT_LOGING_USERNAME", account);
        intent.putExtra("INTENT_EXTRA_ACCOUNT_LOGING_PASSWORD", password);
        // The grant type tells the login request whether the password extra is a password
        // ("password") or an SMS code ("sms_code").
        if (isAccountLogin) {
            intent.putExtra("INTENT_EXTRA_ACCOUNT_LOGING_GRANT_TYPE", "password");
        } else {
            intent.putExtra("INTENT_EXTRA_ACCOUNT_LOGING_GRANT_TYPE", "sms_code");
        }

        // The login is only started here; completion arrives later through onSuccess, which
        // finishes the activity on the LOGIN step.
        loginManagerDialog.login(intent, false);

        // Credentials are saved as soon as the request is issued, before its outcome is known.
        saveAccountPassword(account, password);
        updateSecurePage(false);
    }

    private void saveAccountPassword(String account, String password) {
        // Account mode stores both account and password; phone mode stores only the number, never
        // the SMS code.
        if (isAccountLogin) {
            AppCache.saveAccountAndPassword(this, account, password);
        } else {
            AppCache.savePhoneNumber(this, account);
        }
    }

    private void getAccountPassword() {
        edtTxtUsername.setText(AppCache.getSaveAccount(this));
        edtTxtPassword.setText(AppCache.getSavePassword(this));
        edtPhoneNumber.setText(AppCache.getSavePhoneNumber(this));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 103 only clears the verify code field and returns, so it skips the QQ
        // handoff below as well.
        if (resultCode == 103) {
            edtVerifyCode.setText("");
            return;
        } else if (resultCode == 2001) {
            ToastUtils.shortToast(getString(R.string.error_invalid_user_state));
        } else if (resultCode == 400 || resultCode == 8449) {
            if (isAccountLogin) {
                ToastUtils.shortToast(getString(R.string.hst_checkInput));
            } else {
                ToastUtils.shortToast(getString(R.string.verify_code_wrong));
            }
        } else if (requestCode == ACTIVITY_RESULT_REQUEST_CODE && resultCode != 0) {
            ToastUtils.shortToast(ProtocolError.switchResult(this, resultCode));
        }

        // QQ 登录请求码
        if (requestCode == 11101) {
            // Passes the result to the Tencent SDK with this activity as the IUiListener, so it
            // ends in onComplete, onError or onCancel.
            Tencent.onActivityResultData(requestCode, resultCode, data, this);
        }
    }

    public void checkLoginMode() {
        // Swaps the two mode labels and shows only the active input group.
        if (isAccountLogin) {
            tvNoSelect.setText(R.string.hst_mobile_number_login);
            tvSelect.setText(R.string.account_login);
            linearAccount.setVisibility(View.VISIBLE);
            linearPhone.setVisibility(View.GONE);
        } else {
            tvSelect.setText(R.string.hst_mobile_number_login);
            tvNoSelect.setText(R.string.account_login);
            linearPhone.setVisibility(View.VISIBLE);
            linearAccount.setVisibility(View.GONE);
        }

        // Runs for both modes, so in account mode the login button reflects the phone fields until
        // checkAccountInput is called.
        checkoutPhoneInput();
    }

    private void checkAccountInput() {
        // Account mode only requires both fields to be non-empty; no length or format check is
        // applied.
        boolean account = edtTxtUsername.length() > 0;
        boolean password = edtTxtPassword.length() > 0;
        btnLogin.setEnabled(account && password);
    }

    private void forgetPwdAccount() {
        try {
            // Opens the reset-password page from NetworkXML in WebViewActivity, passing title and
            // display options as extras.
            String url = NetworkXML.getResetPwdUrl(this);
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putString("title", getString(R.string.hst_forget_pwd_account));
            bundle.putBoolean("isShowTitle", true);
            bundle.putBoolean("param_issecrectpage", true);
            bundle.putInt("param_appnameresid", R.string.app_name);
            bundle.putInt("param_appbackgroundresid", R.string.hst_app_background);


            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
            updateSecurePage(false);
        } catch (ActivityNotFoundException e) {
            Logger.error(TAG, e);
            ToastUtils.shortToast(R.string.hst_has_no_browser);
        }
    }

    private void doQQLogin() {
        // Without QQ SSO support a toast is shown and nothing else happens.
        if (!getTencent().isSupportSSOLogin(this)) {
            ToastUtils.shortToast(R.string.hst_un_enable_qq);
            return;
        }
        // When the session is already valid no login is started and the button stays enabled.
        if (!getTencent().isSessionValid()) {
            // Disabled until the SDK reports back through onComplete, onError or onCancel, each of
            // which re-enables it.
            ibQQLogin.setEnabled(false);
            getTencent().login(this, "all", this);
        }
    }

    private void doWXLogin() {
        // Requires the WeChat app to be installed; the result comes back as a WEICHAT_SUCCESS
        // event, and onResume re-enables the button.
        if (!WXControl.getInstance(this).getAPI().isWXAppInstalled()) {
            ToastUtils.shortToast(R.string.hst_un_enable_wx);
            return;
        }
        ibWXLogin.setEnabled(false);
        WXControl.getInstance(this).sendLoginReq();
    }

    @Override
    public void onCancel() {
        Logger.info(TAG, "onCancel");
        ibQQLogin.setEnabled(true);
    }

    @Override
    public void onWarning(int i) {
        Logger.info(TAG, "onWarning" + i);
    }

    @Override
    public void onComplete(Object o) {
        Logger.info(TAG, "onComplete");
        // The SDK result is parsed from its string form with Gson to pull out the open id and
        // access token.
        QQLoginResponse qqResponse = new Gson().fromJson(o.toString(), QQLoginResponse.class);
        String openId = qqResponse.getOpenid();
        String token = qqResponse.getAccess_token();
        LoginResponse loginResponse = new LoginResponse();
        loginResponse.setOpenId(openId);
        loginResponse.setToken(token);
        loginResponse.setType(LoginResponse.LoginType.QQ);
        // The QQ credentials are stored in PlatformConfig before login starts; the login intent
        // itself carries only the action.
        PlatformConfig.getInstance().setLoginResponse(loginResponse);
        Intent intent = new Intent();
        intent.setAction("INTENT_QQ_WX_LOGIN");
        loginManagerDialog.login(intent, true);
        ibQQLogin.setEnabled(true);
        updateSecurePage(false);
    }

    @Override
    public void onError(UiError uiError) {
        Logger.info(TAG, "onError msg:" + uiError.errorMessage + " code:" + uiError.errorCode);
        ibQQLogin.setEnabled(true);
    }

    @OnClick(R.id.tv_get_verify_code)
    public void onGetVerifyCodeClick(View view) {
        // The number is trimmed before the status check, unlike the untrimmed value startLogin
        // uses.
        String phoneNumber = edtPhoneNumber.getText().toString().trim();
        checkMobile(phoneNumber);
    }

    private void checkoutPhoneInput() {
        // A number needs at least 11 characters and a code at least 6 before login is enabled; the
        // get-code button needs only the number and no running countdown.
        boolean account = edtPhoneNumber.length() > 10;
        boolean password = edtVerifyCode.length() > 5;
        btnLogin.setEnabled(account && password);
        tvGetVerifyCode.setEnabled(account && !countingDownTime);
    }

    private void checkMobile(String phoneNumber) {
        final HttpRequest httpRequest = new HttpRequest();
        // First step of the SMS flow: check the number's status for the "login" scene, and only
        // request a code when the server answers with result code 1.
        boolean sendSuccess = httpRequest.checkMobile("login", phoneNumber, new HttpCallback() {
            @Override
            public void success(Call call, Response response) throws Exception {
                String body = response.body().string();
                Logger.debug(TAG, body);
                BaseResponse<Object> baseResponse = JsonUtils.parseJson(body, new TypeToken<BaseResponse<Object>>() {
                }.getType());
                // 校验手机号状态
                if (baseResponse.getResCode() == 1) {//账号存在
                    getVerifyCode(phoneNumber);
                } else if (baseResponse.getResCode() == 20825) {// 账号不存在，提示注册
                    // For this result code the button is re-enabled and the user is offered
                    // registration instead of receiving a code.
                    enableVerify(true);
                    showRegisterTipsDialog();
                } else { //校验状态返回失败
                    enableVerify(true);
                    // A server message is preferred; a generic failure string is used only when
                    // the message is empty.
                    if (TextUtils.isEmpty(baseResponse.getResMessage())) {
                        toast(R.string.verify_code_failed);
                    } else {
                        toast(baseResponse.getResMessage());
                    }
                }
            }

            @Override
            public void fail(Call call, int statusCode) {
                enableVerify(true);
                toast(R.string.verify_code_failed);    //验证码获取失败,请重新获取
            }
        });
        // If the request could not be sent, only a toast is shown; otherwise the get-code button
        // is disabled until a callback re-enables it or the countdown takes over.
        if (!sendSuccess) { //发送 校验失败
            toast(R.string.verify_code_failed);
        } else {
            enableVerify(false);
        }

    }

    private void getVerifyCode(String phoneNumber) {
        final HttpRequest httpRequest = new HttpRequest();
        // Second step: requests the SMS code for the same number and scene after the status check
        // passed.
        boolean sendSuccess = httpRequest.getVerifyCode(phoneNumber, "login", new HttpCallback() {
            @Override
            public void success(Call call, Response response) throws Exception {
                String body = response.body().string();
                Logger.debug(TAG, body);
                BaseResponse<Object> baseResponse = JsonUtils.parseJson(body, new TypeToken<BaseResponse<Object>>() {
                }.getType());
                // 发送验证码
                if (baseResponse.getResCode() == 1) {//发送验证码成功
                    toast(R.string.verify_code_success);
                    // The countdown starts only after a successful send, and the button stays
                    // disabled while it runs.
                    countDownTimer.start();
                    enableVerify(false);
                } else {
                    enableVerify(true);
                    if (TextUtils.isEmpty(baseResponse.getResMessage())) {
                        toast(R.string.verify_code_failed);
                    } else {
                        toast(baseResponse.getResMessage());
                    }
                }
            }

            @Override
            public void fail(Call call, int statusCode) {
                enableVerify(true);
                toast(R.string.verify_code_failed);
            }
        });
        // A request that could not be sent re-enables the button immediately.
        if (!sendSuccess) {
            enableVerify(true);
            ToastUtils.shortToast(R.string.verify_code_failed); //验证码获取失败,请重新获取
        }
    }

    private void enableVerify(boolean enabled) {
        // Posted to the view so it is safe to call from HTTP callbacks whatever thread they run
        // on.
        tvGetVerifyCode.post(() -> tvGetVerifyCode.setEnabled(enabled));
    }


    private void showRegisterTipsDialog() {
        runOnUiThread(() -> {
            // Skips showing the dialog if the activity is finishing or destroyed by the time the
            // UI thread runs this.
            if (!isFinishing() && !isDestroyed()) {
                final StandardDialog standardDialog = new StandardDialog(AccountLoginActivity.this, StandardDialog.DialogLayout.WRAP_HEIGHT);
                standardDialog.setMsgText(R.string.phone_not_register);
                standardDialog.setCancelButtonText(R.string.abort);
                standardDialog.setOkButtonText(R.string.hst_register);
                standardDialog.setButtonClickListener(new StandardDialog.IButtonClickListener() {
                    @Override
                    public void onLeftButtonClick(View dlg) {
                        standardDialog.dismiss();
                    }

                    @Override
                    public void onRightButtonClick(View dlg) {
                        // The register dialog is shown before this prompt is dismissed, so the
                        // user moves straight into registration.
                        registerTipDialog.show();
                        standardDialog.dismiss();
                    }
                });
                standardDialog.show();
            }
        });
    }

    private void toast(int stringId) {
        toast(getString(stringId));
    }

    private void toast(String msg) {
        // Toasts are dropped once the activity is finishing or destroyed, and otherwise posted to
        // the UI thread.
        if (!isFinishing() && !isDestroyed()) {
            runOnUiThread(() -> ToastUtils.shortToast(msg));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseDto dto) {
        // WeChat success starts a third-party login with an empty intent; EXIT_CLEAR wipes all
        // four input fields.
        if (dto.getType() == BaseDto.WEICHAT_SUCCESS) {
            loginManagerDialog.login(new Intent(), true);
        } else if (dto.getType() == BaseDto.EXIT_CLEAR) {
            edtTxtUsername.setText("");
            edtTxtPassword.setText("");
            edtPhoneNumber.setText("");
            edtVerifyCode.setText("");
        }
    }

    @Override
    public void onSuccess(FsProcessStep step, Object obj, long taskId, long action) {
        // A completed LOGIN step closes this screen before the base class handles the step.
        if (step == FsProcessStep.LOGIN) {
            updateSecurePage(false);
            finish();
        }
        super.onSuccess(step, obj, taskId, action);
    }

    @Override
    public void releaseFlow(int flow) {

    }
}
