/*
 * Entry activity for an account login request from another app. onCreate, login and
 * startLoginActivity follow the same pattern as the room activity: login forwards all extras to
 * LoginManagerActivity with action intent_app_room_action, or opens StartUpActivity when there are
 * no extras. loginByApp instead requires a username and password, stores any supplied server
 * address and port, and writes defaults into the bundle for missing ones.
 */
package com.drabefen.fastmeetingcloud.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.drabefen.common.util.LauncherAppThreadPoolExecutor;
import com.drabefen.fastmeetingcloud.activity.LoginManagerActivity;
import com.drabefen.fastmeetingcloud.activity.StartUpActivity;
import com.drabefen.sdk.configcenter.ConfigModel;
import com.drabefen.fastmeetingcloud.util.WriteLoginParamUtils;
import com.drabefen.log.Logger;
import com.drabefen.manager.util.HandlerUtils;
import com.drabefen.sdk.server.ServerManager;

public class StartTheMiddleTierActivity extends Activity {
    private static final String TAG = "MiddleTierActivity";

    private Bundle bundle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defers login until the executor's queued task runs, then runs it on the main thread.
        LauncherAppThreadPoolExecutor.getInstance().addTaskByDependInit(() -> HandlerUtils.postToMain(StartTheMiddleTierActivity.this::login));
    }

    private void login() {
        if (getIntent() == null || getIntent().getExtras() == null) {
            startActivity(new Intent(StartTheMiddleTierActivity.this, StartUpActivity.class));
            finish();
        } else {
            Intent intent = new Intent(this, LoginManagerActivity.class);
            intent.setAction("intent_app_room_action");
            intent.putExtras(getIntent().getExtras());
            startActivity(intent);
            finish();
        }
    }

    /**
     * On a missing intent, missing extras, or an empty username or password, it falls back to
     * StartUpActivity; otherwise it updates stored server settings and the bundle only.
     */
    private void loginByApp() {
        Log.e("TAG", "loginByApp");
        Intent intent = getIntent();
        if (intent == null) {
            startLoginActivity(null);
            return;
        }

        bundle = intent.getExtras();
        if (bundle == null) {
            startLoginActivity(null);
            return;
        }

        ConfigModel.getInstance().freshFeatureVersion();

        // 用户名
        String username = bundle.getString(ThirdLoginConstant.BUNDLE_USERNAME);
        // 密码
        String password = bundle.getString(ThirdLoginConstant.BUNDLE_PASSWORD);
        // 服务器地址
        String serverAddress = bundle.getString(ThirdLoginConstant.BUNDLE_SERVER_ADDRESS);
        //服务器端口
        String serverPort = bundle.getString(ThirdLoginConstant.BUNDLE_SERVER_PORT);

        // Both values must be non-empty; for example, a username with an empty password goes to
        // the startup screen.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            //如果密码或者用户名为空,返回启动页面
            startLoginActivity(null);
        } else {
            // 如果传递的ip不为空，保存IP
            if (!TextUtils.isEmpty(serverAddress)) {
                WriteLoginParamUtils.setServerAddress(serverAddress);
            } else {
                // A missing address is filled in the bundle with the "SERVER" address rather than
                // being saved through WriteLoginParamUtils.
                bundle.putString(ThirdLoginConstant.BUNDLE_SERVER_ADDRESS, ServerManager.getInstance().getAddress("SERVER"));
            }
            // 如果传递的端口不为空，保存端口
            if (!TextUtils.isEmpty(serverPort)) {
                try {
                    // A non-numeric port makes Long.valueOf throw; the exception is logged, and
                    // the bundle keeps the original string.
                    WriteLoginParamUtils.setServerPort(Long.valueOf(serverPort));
                } catch (Exception e) {
                    Logger.error(TAG, e);
                }
            } else {
                // putString requires a String, so DEFAULT_PORT is a String constant here.
                bundle.putString(ThirdLoginConstant.BUNDLE_SERVER_PORT, ServerManager.DEFAULT_PORT);
            }
        }
    }

    private void startLoginActivity(Bundle bundle) {
        Log.e("TAG", "startLoginActivity-->1");
        Intent intent;
        if (bundle != null) {
            intent = new Intent(this, LoginManagerActivity.class);
            // Uses action intent_app_action, unlike the intent_app_room_action sent by login and
            // by the room activity.
            intent.setAction("intent_app_action");
            intent.putExtras(bundle);
        } else {
            intent = new Intent(this, StartUpActivity.class);
        }

        startActivity(intent);
        finish();
    }

    /**
     * The username and password keys have the same string values as BUNDLE_LOGIN_USERNAME and
     * BUNDLE_LOGIN_PAASWORD in the room activity's constants.
     */
    public interface ThirdLoginConstant {
        // 用户名
        String BUNDLE_USERNAME = "userName";
        // 密码
        String BUNDLE_PASSWORD = "userPwd";
        // 服务器地址
        String BUNDLE_SERVER_ADDRESS = "svrAddress";
        // 服务器端口
        String BUNDLE_SERVER_PORT = "svrPort";
    }
}
