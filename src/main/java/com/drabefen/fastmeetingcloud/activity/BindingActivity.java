/*
 * Links an account given by username and password to the identity kept in PlatformConfig's login
 * response (its open id, token and login type). Tapping bind shows a progress dialog and starts a
 * three-step chain: a password login, then a fetch of the current user's info, then a bind
 * request. Each HTTP callback only stores its result in PlatformConfig and posts a message code to
 * UIHanlder, which runs the next step on the main thread. A 400 from login ends the chain with a
 * check-input toast, and any other failure ends it with an unknown-error toast. Success opens
 * BindingSuccessActivity and finishes this screen, and the bind button stays enabled only while
 * both fields hold text.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.google.gson.Gson;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.base.BaseActivity;
import com.drabefen.fastmeetingcloud.okhttp.HttpCallback;
import com.drabefen.fastmeetingcloud.okhttp.HttpRequest;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.log.Logger;
import com.drabefen.manager.util.InputUtils;
import com.drabefen.manager.util.NetUtils;
import com.drabefen.manager.util.NetworkXML;
import com.drabefen.manager.util.ScreenUtils;
import com.drabefen.manager.util.UiHelper;
import com.drabefen.sdk.PlatformConfig;
import com.drabefen.sdk.repository.bean.CurrentUserInfo;
import com.drabefen.sdk.repository.bean.CurrentUserInfoDto;
import com.drabefen.sdk.repository.bean.LoginInfo;
import com.drabefen.sdk.repository.bean.LoginResponse;

import java.io.IOException;
import java.lang.ref.WeakReference;

import okhttp3.Call;
import okhttp3.Response;

public class BindingActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    private static final String TAG = "BindingActivity";
    /**
     * Message codes that the HTTP callbacks post to UIHanlder; each one picks a single step of the
     * login, user info and bind chain in handleMessage.
     */
    private static final int MSG_LOGIN_SUCCESS = 0x01;
    private static final int MSG_PASSWORD_ERR = 0x02;
    private static final int MSG_USER_INFO = 0x03;
    private static final int MSG_BINDING_SUCCESS = 0x04;
    private static final int MSG_UNKNOW_ERR = 0x05;

    @BindView(R.id.btn_back)
    Button btnBack;
    @BindView(R.id.edt_login_user_name)
    EditText edtUsername;
    @BindView(R.id.edt_login_password)
    EditText edtPassword;
    @BindView(R.id.btn_forget_password_account)
    Button btnForget;
    @BindView(R.id.btn_binding)
    Button btnBinding;

    /**
     * Created in initData and shown for the whole chain; the password-error and unknown-error
     * branches dismiss it, and so does onDestroy.
     */
    private ProgressDialog progressDialog;

    /**
     * Built while the activity is constructed, so it is bound to the main looper; holding the
     * activity only weakly keeps a pending message from keeping a finished activity alive.
     */
    private UIHanlder uiHanlder = new UIHanlder(this);
    /**
     * First step: parses the body as LoginInfo, stores it globally, then posts MSG_LOGIN_SUCCESS
     * so the handler asks for user info.
     */
    private HttpCallback loginCallback = new HttpCallback() {
        @Override
        public void success(Call call, Response response) {
            try {
                // string() reads the whole body and may throw IOException, which posts the
                // unknown-error message instead of moving the chain forward.
                String responseBody = response.body().string();
                LoginInfo loginInfo = new Gson().fromJson(responseBody, LoginInfo.class);
                PlatformConfig.getInstance().setLoginInfo(loginInfo);
                uiHanlder.sendEmptyMessage(MSG_LOGIN_SUCCESS);
            } catch (IOException e) {
                Logger.warn(TAG, e);
                uiHanlder.sendEmptyMessage(MSG_UNKNOW_ERR);
            }
        }

        @Override
        public void fail(Call call, int statusCode) {
            // Status 400 counts as wrong credentials and gets its own toast; any other status,
            // such as 500, goes to the generic error.
            if (statusCode == 400) {
                uiHanlder.sendEmptyMessage(MSG_PASSWORD_ERR);
            }
            else {
                uiHanlder.sendEmptyMessage(MSG_UNKNOW_ERR);
            }
        }
    };
    /**
     * Second step: stores the user info unwrapped from the DTO so doBinding can read its user id
     * from PlatformConfig.
     */
    private HttpCallback userInfoCallback = new HttpCallback() {
        @Override
        public void success(Call call, Response response) {
            try {
                String responseBody = response.body().string();
                CurrentUserInfoDto currentUserInfoDto = new Gson().fromJson(responseBody, CurrentUserInfoDto.class);
                PlatformConfig.getInstance().setCurrentUserInfo(currentUserInfoDto.getUserInfo());
                uiHanlder.sendEmptyMessage(MSG_USER_INFO);
            } catch (IOException e) {
                Logger.warn(TAG, e);
                uiHanlder.sendEmptyMessage(MSG_UNKNOW_ERR);
            }
        }

        @Override
        public void fail(Call call, int statusCode) {
            uiHanlder.sendEmptyMessage(MSG_UNKNOW_ERR);
        }
    };

    /**
     * Third step: the response body is not read, and any success alone moves on to
     * BindingSuccessActivity.
     */
    private HttpCallback bindingCallback = new HttpCallback() {
        @Override
        public void success(Call call, Response response) {
            uiHanlder.sendEmptyMessage(MSG_BINDING_SUCCESS);
        }

        @Override
        public void fail(Call call, int statusCode) {
            uiHanlder.sendEmptyMessage(MSG_UNKNOW_ERR);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.setContentViewWithOrientation(this, R.layout.activity_binding);
        initData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 acts only on the first key-down, so holding the key does not call
        // finishSelf again; back leaves with the same animation as the back button.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finishSelf();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a dialog that is still showing from outliving the activity's
        // window when the screen closes mid-request.
        progressDialog.dismiss();
    }

    /**
     * Both fields share this activity as their TextWatcher, so a change in either one re-checks
     * the bind button.
     */
    private void initData() {
        btnBack.setOnClickListener(this);
        btnForget.setOnClickListener(this);
        btnBinding.setOnClickListener(this);
        edtUsername.addTextChangedListener(this);
        edtPassword.addTextChangedListener(this);

        progressDialog = new ProgressDialog(this);
        // Not cancelable, so the user cannot close it while requests are running; only the
        // handler's outcome branches or onDestroy close it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.hst_doing_binding));
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btn_back) {
            finishSelf();
        } else if (viewId == R.id.btn_binding) {
            // The keyboard is hidden and the dialog shown before requestLogin, which dismisses the
            // dialog again if the network check fails.
            InputUtils.hideSoftInput(this, v);
            progressDialog.show();
            requestLogin();
        } else if (viewId == R.id.btn_forget_password_account) {
            forgetPwdAccount();
        }
    }

    /**
     * 忘记密码
     */
    private void forgetPwdAccount() {
        try {
            // Opens the reset URL from NetworkXML in whatever app handles ACTION_VIEW; having no
            // such app, or being denied permission, shows a toast instead of crashing.
            Uri uri = Uri.parse(NetworkXML.getResetPwdUrl(this));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
        catch (ActivityNotFoundException e1) {
            Logger.error(TAG, e1);
            ToastUtils.shortToast(R.string.hst_has_no_browser);
        }
        catch (SecurityException e2) {
            Logger.error(TAG, e2);
            ToastUtils.shortToast(R.string.hst_no_permission_to_browser);
        }
    }

    private void finishSelf() {
        finish();
        // The transition override comes right after finish() so it applies to this closing
        // animation.
        overridePendingTransition(R.anim.activity_translate8, R.anim.activity_translate7);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each field needs at least one character; for example username "a" with an empty password
        // leaves the button disabled.
        boolean inputEnable = true;
        if (edtUsername.length() < 1) {
            inputEnable = false;
        }

        if (edtPassword.length() < 1) {
            inputEnable = false;
        }

        if (inputEnable) {
            btnBinding.setEnabled(true);
        }
        else {
            btnBinding.setEnabled(false);
        }
    }

    private void requestLogin() {
        // The network check comes first, and it dismisses the dialog because onClick has already
        // shown it.
        if (!NetUtils.isNetworkAvailable()) {
            progressDialog.dismiss();
            ToastUtils.shortToast(R.string.hst_netError);
            return;
        }
        String username = edtUsername.getText().toString();
        String password = edtPassword.getText().toString();
        // Empty input returns without a request; this rarely happens because afterTextChanged
        // disables the button while either field is empty.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            return;
        }
        HttpRequest httpRequest = new HttpRequest(this);
        httpRequest.loginRequest(username, password, "password", 0, loginCallback);
    }

    /**
     * Static, so it holds no hidden reference to the activity; the activity is reached only
     * through the weak reference.
     */
    private static class UIHanlder extends Handler {

        private WeakReference<BindingActivity> weakReference;

        UIHanlder(BindingActivity bindingActivity) {
            weakReference = new WeakReference<>(bindingActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            BindingActivity bindingActivity = weakReference.get();
            // Messages that arrive after the activity is gone or no longer active are dropped, so
            // no step touches a dead screen.
            if (!UiHelper.isActivityActive(bindingActivity)) {
                return;
            }

            // Codes other than the five defined ones fall through and are ignored.
            switch (msg.what) {
                case MSG_LOGIN_SUCCESS:
                    doLoginSuccess(bindingActivity);
                    break;
                case MSG_PASSWORD_ERR:
                    doPasswordError(bindingActivity);
                    break;
                case MSG_USER_INFO:
                    doBinding(bindingActivity);
                    break;
                case MSG_BINDING_SUCCESS:
                    doBindingSuccess(bindingActivity);
                    break;
                case MSG_UNKNOW_ERR:
                    doUnknowErr(bindingActivity);
                    break;
            }
        }

        private void doLoginSuccess(BindingActivity bindingActivity) {
            HttpRequest httpRequest = new HttpRequest(bindingActivity);
            httpRequest.getCurrentUserInfoRequest(bindingActivity.userInfoCallback);
        }

        private void doPasswordError(BindingActivity bindingActivity) {
            ToastUtils.shortToast(bindingActivity.getString(R.string.hst_checkInput));
            bindingActivity.progressDialog.dismiss();
        }

        /**
         * Builds the bind request from the user id stored in step two and the open id, token and
         * type of the stored login response; a missing object or any empty value ends in the
         * unknown error and nothing is sent.
         */
        private void doBinding(BindingActivity bindingActivity) {
            CurrentUserInfo currentUserInfo = PlatformConfig.getInstance().getCurrentUserInfo();
            LoginResponse loginResponse = PlatformConfig.getInstance().getLoginResponse();
            if (currentUserInfo == null || loginResponse == null) {
                doUnknowErr(bindingActivity);
                return;
            }
            String userId = currentUserInfo.getUserId();
            String openId = loginResponse.getOpenId();
            String token = loginResponse.getToken();
            // -1 marks an unmapped type; the four LoginType values map to 1 to 4, for example
            // Phone to 1 and EMail to 2, while any other value, null included, keeps -1 and stops
            // the request below.
            int type = -1;
            if (loginResponse.getType() == LoginResponse.LoginType.QQ) {
                type = 4;
            }
            else if (loginResponse.getType() == LoginResponse.LoginType.WeChat) {
                type = 3;
            }
            else if (loginResponse.getType() == LoginResponse.LoginType.EMail) {
                type = 2;
            }
            else if (loginResponse.getType() == LoginResponse.LoginType.Phone) {
                type = 1;
            }
            if (TextUtils.isEmpty(userId)
                    || TextUtils.isEmpty(openId)
                    || TextUtils.isEmpty(token)
                    || type == -1) {
                doUnknowErr(bindingActivity);
                return;
            }
            HttpRequest httpRequest = new HttpRequest(bindingActivity);
            httpRequest.bindingAccount(userId, openId, token, type, bindingActivity.bindingCallback);
        }

        /**
         * The dialog is not dismissed here; finish() leads to onDestroy, which dismisses it.
         */
        private void doBindingSuccess(BindingActivity bindingActivity) {
            bindingActivity.startActivity(new Intent(bindingActivity, BindingSuccessActivity.class));
            bindingActivity.overridePendingTransition(R.anim.activity_translate6, R.anim.activity_translate5);
            bindingActivity.finish();
        }

        /**
         * Shared ending for every failure except a 400 at login: it closes the dialog and shows a
         * generic toast.
         */
        private void doUnknowErr(BindingActivity bindingActivity) {
            bindingActivity.progressDialog.dismiss();
            ToastUtils.shortToast(R.string.hst_uknowError);
        }
    }
}
