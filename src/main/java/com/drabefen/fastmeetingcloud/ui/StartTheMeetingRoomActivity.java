/*
 * Entry activity for a request from another app to join a meeting room. onCreate queues a task on
 * LauncherAppThreadPoolExecutor that posts login to the main thread. login forwards every incoming
 * extra to LoginManagerActivity with action intent_app_room_action, or opens StartUpActivity when
 * there are no extras, then finishes. loginByApp is a stricter path: it requires a room id and
 * nickname, stores any supplied server address and port, and applies either those values or the
 * defaults to ServerManager.
 */
package com.drabefen.fastmeetingcloud.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.drabefen.common.util.LauncherAppThreadPoolExecutor;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.activity.LoginManagerActivity;
import com.drabefen.fastmeetingcloud.activity.StartUpActivity;
import com.drabefen.sdk.configcenter.ConfigModel;
import com.drabefen.fastmeetingcloud.util.ServerUtils;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.fastmeetingcloud.util.WriteLoginParamUtils;
import com.drabefen.log.Logger;
import com.drabefen.manager.util.HandlerUtils;
import com.drabefen.sdk.server.ServerManager;

/**
 * 接收第三方参数进入会议室
  */
public class StartTheMeetingRoomActivity extends Activity {

    private static final String TAG = "TheMeetingRoomActivity";
    /**
     * Filled only by loginByApp with the incoming extras.
     */
    private Bundle bundle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Posting to the main thread matters because login starts activities and finishes this
        // one.
        LauncherAppThreadPoolExecutor.getInstance().addTaskByDependInit(() -> HandlerUtils.postToMain(StartTheMeetingRoomActivity.this::login));
    }

    private void login() {
        if (getIntent() == null || getIntent().getExtras() == null) {
            startActivity(new Intent(StartTheMeetingRoomActivity.this, StartUpActivity.class));
            finish();
        } else {
            Intent intent = new Intent(this, LoginManagerActivity.class);
            intent.setAction("intent_app_room_action");
            // Every extra is copied unchanged, so the receiver reads the ThirdLoginConstant keys
            // itself.
            intent.putExtras(getIntent().getExtras());
            startActivity(intent);
            finish();
        }
    }

    private void loginByApp() {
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

        // 会议房间号
        Long roomId = bundle.getLong(ThirdLoginConstant.BUNDLE_ROOMID);
        // 昵称
        String nickname = bundle.getString(ThirdLoginConstant.BUNDLE_NICKNAME);
        // 服务器地址
        String serverAddress = bundle.getString(ThirdLoginConstant.BUNDLE_SERVER_ADDRESS);
        //服务器端口
        String serverPort = bundle.getString(ThirdLoginConstant.BUNDLE_SERVER_PORT);
        // For example, roomId 0 or an empty nickname sends the user to StartUpActivity with no
        // extras.
        if (roomId == 0 || TextUtils.isEmpty(nickname)) {
            //如果房间号或者昵称为空,返回启动页面
            startLoginActivity(null);
        } else {
            // 如果传递的ip不为空，保存IP
            if (!TextUtils.isEmpty(serverAddress)) {
                WriteLoginParamUtils.setServerAddress(serverAddress);
            }
            // 如果传递的端口不为空，保存端口
            if (!TextUtils.isEmpty(serverPort)) {
                try {
                    // A non-numeric port such as "abc" makes Long.valueOf throw; the exception is
                    // logged and no port is saved.
                    WriteLoginParamUtils.setServerPort(Long.valueOf(serverPort));
                } catch (Exception e) {
                    Logger.error(TAG, e);
                }
            }

            /* ip或端口为空采用默认地址 */
            if (TextUtils.isEmpty(serverAddress) || TextUtils.isEmpty(serverPort)) {
                ServerManager.getInstance().setManualServer(
                        ServerManager.getInstance().getAddress("SERVER"), ServerManager.DEFAULT_PORT);
                startLoginActivity(bundle);
                return;
            }
            // Applied before the legality check. On an illegal pair the method only shows a toast
            // and returns, without starting another activity or finishing.
            ServerManager.getInstance().setManualServer(serverAddress, serverPort);
            // 服务器地址校验
            if (!ServerUtils.isLegalServerAddress(serverAddress) ||
                    !ServerUtils.isLegalServerPort(serverPort)) {
                ToastUtils.shortToast(R.string.hst_server_setting_illegal);
                return;
            }
        }
    }

    /**
     * A null bundle opens StartUpActivity; otherwise LoginManagerActivity opens with the room
     * action and the bundle. This activity finishes either way.
     */
    private void startLoginActivity(Bundle bundle) {
        Log.e("TAG", "startLoginActivity-->2");

        Intent intent;
        if (bundle != null) {
            intent = new Intent(this, LoginManagerActivity.class);
            intent.setAction("intent_app_room_action");
            intent.putExtras(bundle);
        } else {
            intent = new Intent(this, StartUpActivity.class);
        }

        startActivity(intent);
        finish();
    }

    /**
     * Extra keys expected from the calling app; login forwards them all, and loginByApp reads only
     * room id, nickname, address and port.
     */
    public interface ThirdLoginConstant {
        // 服务器地址
        String BUNDLE_SERVER_ADDRESS = "svrAddress";
        // 服务器端口
        String BUNDLE_SERVER_PORT = "svrPort";
        // 会议房间号
        String BUNDLE_ROOMID = "roomId";
        // 会议房间密码
        String BUNDLE_ROOM_PASSWORD = "roomPassword";
        // 会议房间昵称
        String BUNDLE_NICKNAME = "nickname";
        // 登录用户名
        String BUNDLE_LOGIN_USERNAME = "userName";
        // 登陆用户密码
        String BUNDLE_LOGIN_PAASWORD = "userPwd";
    }
}
