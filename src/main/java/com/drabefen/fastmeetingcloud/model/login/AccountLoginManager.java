/*
 * Drives a login through a PteCloudLogin and moves to the next configured server when the failure
 * code means the server cannot be reached. Each login starts again at index 0, writes that server
 * into ServerManager and creates a fresh PteCloudLogin. Any other error, or running out of
 * servers, goes to the caller's callback.
 */
package com.drabefen.fastmeetingcloud.model.login;

import com.drabefen.log.Logger;
import com.drabefen.sdk.flow.PteCloudLogin;

import java.util.ArrayList;
import java.util.List;

/**
 * 私有云账号登录（会议内核登录服务器）。设置了服务器列表时，连接失败会依次换下一个服务器重试。
 * 回调都在主线程。
 */
public class AccountLoginManager {
    private static final String TAG = "AccountLoginManager";

    /**
     * PteCloudLogin 的会话创建失败和超时码，表示服务器连不上
     */
    private static final int CODE_SESSION_FAIL = 101;
    private static final int CODE_TIMEOUT = 666;

    public interface OnLoginCallback {
        void onLoginSuccess();

        void onLoginFailed(int errorCode);
    }

    public interface OnLoginCanceledCallback {
        void onLoginCanceled();
    }

    private static final AccountLoginManager INSTANCE = new AccountLoginManager();

    private final List<ServerParam> servers = new ArrayList<>();
    /**
     * Index into servers of the server being tried. Each login resets it to 0, and only the retry
     * path advances it.
     */
    private int serverIndex = 0;
    private PteCloudLogin pteCloudLogin;

    private AccountLoginManager() {
    }

    public static AccountLoginManager getInstance() {
        return INSTANCE;
    }

    /**
     * 设置登录时依次尝试的服务器
     */
    public void setServers(List<ServerParam> serverList) {
        servers.clear();
        if (serverList != null) {
            servers.addAll(serverList);
        }
    }

    public void login(String userName, String password, OnLoginCallback callback) {
        serverIndex = 0;
        useCurrentServer();
        start(callback).login(userName, password);
    }

    /**
     * 用保存的账号密码登录，没有保存时直接回调失败
     */
    public void loginByLastCache(OnLoginCallback callback) {
        serverIndex = 0;
        useCurrentServer();
        // A false return means no saved credentials. The new login object is released and the
        // caller gets -1 at once.
        if (!start(callback).login()) {
            release();
            callback.onLoginFailed(-1);
        }
    }

    public void cancelLogin(OnLoginCanceledCallback callback) {
        release();
        if (callback != null) {
            callback.onLoginCanceled();
        }
    }

    private void useCurrentServer() {
        // With an empty list, or an index past its end, ServerManager keeps whatever server it
        // already had.
        if (serverIndex < servers.size()) {
            ServerParam server = servers.get(serverIndex);
            ServerManager.getInstance().setCurServer(server.serverAddress, server.serverPort);
        }
    }

    private PteCloudLogin start(OnLoginCallback callback) {
        // Releasing first leaves at most one PteCloudLogin alive. This holds even when the retry
        // path calls start from inside the previous object's callback.
        release();
        pteCloudLogin = new PteCloudLogin();
        pteCloudLogin.setLoginCallback(new PteCloudLogin.OnLoginCallback() {
            @Override
            public void onLoginSuccess() {
                callback.onLoginSuccess();
            }

            @Override
            public void onLoginFailed(int errType) {
                // Example with servers A, B, C: A times out with 666, so the index becomes 1, B is
                // set and a new attempt starts with the no-argument login. If C also fails with
                // 101 or 666, that code reaches the caller.
                if ((errType == CODE_SESSION_FAIL || errType == CODE_TIMEOUT) && serverIndex + 1 < servers.size()) {
                    serverIndex++;
                    Logger.info(TAG, "login fail " + errType + ", try server " + serverIndex);
                    useCurrentServer();
                    start(callback).login();
                } else {
                    callback.onLoginFailed(errType);
                }
            }

            @Override
            public void onNeedUpdate(boolean isAutoUpdate, String extendHead, String[] descrsAndUrls) {
                Logger.info(TAG, "server asks for update, auto=" + isAutoUpdate);
            }
        });
        return pteCloudLogin;
    }

    private void release() {
        if (pteCloudLogin != null) {
            pteCloudLogin.release();
            pteCloudLogin = null;
        }
    }
}
