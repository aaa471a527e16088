package com.drabefen.sdk;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.ixrodor.meeting.MeetingModule;
import com.drabefen.nativeapi.adaptor.InviteData;
import com.drabefen.nativeapi.adaptor.Platform;
import com.drabefen.sdk.callback.InviteStateCallback;
import com.drabefen.sdk.callback.JoinMeetingCallback;
import com.drabefen.sdk.callback.LoginStateCallback;
import com.drabefen.sdk.callback.MyRoomCallback;
import com.drabefen.sdk.callback.OnlineCallCallback;
import com.drabefen.sdk.callback.OnlineStateCallback;
import com.drabefen.sdk.callback.QueryUserRightCallback;
import com.drabefen.sdk.callback.SetServerCallback;
import com.drabefen.sdk.callback.UpdateDeviceNameCallback;
import com.drabefen.sdk.fastmeeting.LoginManagerCallback;
import com.drabefen.sdk.fastmeeting.LoginManagerProxy;
import com.drabefen.sdk.open.pojo.JoinMeetingParam;

import java.util.List;
import java.util.Map;

/**
 * Facade: OpenApi calls go to OpenApiImpl and LoginManagerApi calls go to LoginManagerApiImpl.
 */
public class FastMeetingSDK implements OpenApi, LoginManagerApi {

    private static FastMeetingSDK fastMeetingSDK;

    /**
     * Created lazily on first call with no locking.
     */
    public static FastMeetingSDK getInstance() {
        if (fastMeetingSDK == null) {
            fastMeetingSDK = new FastMeetingSDK();
        }
        Log.e("CloudMeetingSDK", "getInstance");
        return fastMeetingSDK;
    }

    /**
     * Reports LoginManagerProxy state, not whether init here has run.
     */
    public boolean isInitialize() {
        return LoginManagerProxy.INSTANCE.isInitialize();
    }

    private FastMeetingSDK() {
    }

    private OpenApi openApi;
    private LoginManagerApi loginManagerApi;
    private Application application;
    private String appKey;

    /**
     * Null until init has been called.
     */
    public Context getContext() {
        return application;
    }

    public String getAppKey() {
        return appKey;
    }



    {
        // The instance initializer runs before the constructor body, so the delegates exist before
        // init.
        openApi = new OpenApiImpl();
        loginManagerApi = new LoginManagerApiImpl();
    }

    @Override
    public void init(Application application, String httpHost, String httpPort, String appKey, Platform platform, int compatible, int port) {
        this.application = application;
        this.appKey = appKey;
        openApi.init(application, httpHost, httpPort, appKey, platform, compatible, port);
    }

    @Override
    public void setServer(String httpHost, String httpPort, SetServerCallback setServerCallback) {
        openApi.setServer(httpHost, httpPort, setServerCallback);
    }


    @Override
    public void login(String host, String port, String appId, LoginStateCallback loginStateCallback) {
        openApi.login(host, port, appId, loginStateCallback);
    }

    @Override
    public void logout() {
        openApi.logout();
    }

    @Override
    public void logoutPaas() {
        openApi.logoutPaas();
    }

    @Override
    public void updateUserInfo(String name, UpdateDeviceNameCallback updateDeviceNameCallback) {
        openApi.updateUserInfo(name, updateDeviceNameCallback);
    }

    @Override
    public void joinMeeting(JoinMeetingParam joinParam, JoinMeetingCallback joinMeetingCallback) {
        openApi.joinMeeting(joinParam, joinMeetingCallback);
    }

    @Override
    public void makeCall(String userName, List<Long> userIds, OnlineCallCallback onlineCallCallback) {
        openApi.makeCall(userName, userIds, onlineCallCallback);
    }

    @Override
    public void hangup(int stateType, List<Long> userIds) {
        openApi.hangup(stateType, userIds);
    }

    @Override
    public void answerCall(long callId, long userId, InviteData inviteData,
                           String userName, String address, String confId, Map<String, List<String>> softTerminals,
                           JoinMeetingCallback joinMeetingCallback) {
        openApi.answerCall(callId, userId, inviteData,
                userName, address, confId, softTerminals,
                joinMeetingCallback);
    }

    @Override
    public void answerCall(long callId, long userId, InviteData inviteData,
                           String userName, String address, String confId,
                           JoinMeetingCallback joinMeetingCallback) {
        openApi.answerCall(callId, userId, inviteData,
                userName, address, confId,
                joinMeetingCallback);
    }

    @Override
    public void rejectCall(long callId, long userId) {
        openApi.rejectCall(callId, userId);
    }

    @Override
    public void addOnlineStateCallBack(OnlineStateCallback onlineStateCallback) {
        openApi.addOnlineStateCallBack(onlineStateCallback);
    }

    @Override
    public void removeOnlineStateCallback(OnlineStateCallback onlineStateCallback) {
        openApi.removeOnlineStateCallback(onlineStateCallback);
    }

    @Override
    public void addInviteStateCallback(InviteStateCallback inviteStateCallback) {
        openApi.addInviteStateCallback(inviteStateCallback);
    }

    @Override
    public void removeInviteStateCallback(InviteStateCallback inviteStateCallback) {
        openApi.removeInviteStateCallback(inviteStateCallback);
    }

    @Override
    public void queryUserState(long[] userids) {
        openApi.queryUserState(userids);
    }

    @Override
    public void hasRight(String confId, QueryUserRightCallback queryUserRightCallback) {
        openApi.hasRight(confId, queryUserRightCallback);
    }

    @Override
    public String serverType() {
        return openApi.serverType();
    }

    @Override
    public MeetingModule getMeetingModule() {
        return openApi.getMeetingModule();
    }

    @Override
    public void getRoomInfo(MyRoomCallback myRoomCallback, String httpHost, String httpPort, String userKey) {
        openApi.getRoomInfo(myRoomCallback, httpHost, httpPort, userKey);
    }

    @Override
    public void fastLogin(String account, String number, String host) {
        // Forwards to LoginManagerProxy.login.
        loginManagerApi.fastLogin(account, number, host);
    }

    @Override
    public void fastMeeting(Boolean isAudio, Boolean isCamera, JoinMeetingParam joinMeetingParam) {
        // Boxed Booleans are forwarded unchanged, so null reaches the proxy.
        loginManagerApi.fastMeeting(isAudio, isCamera, joinMeetingParam);
    }

    @Override
    public void queryAddress(String account, String host, Boolean useHttps) {
        loginManagerApi.queryAddress(account, host, useHttps);
    }

    @Override
    public void initialize(LoginManagerCallback loginManagerCallback) {
        loginManagerApi.initialize(loginManagerCallback);
    }

    @Override
    public void updateServer() {
        loginManagerApi.updateServer();
    }

    @Override
    public void linkMeeting(String account, String host, String password, Boolean isAudio, Boolean isCamera,
                            Boolean isHrLink, JoinMeetingParam joinMeetingParam) {
        loginManagerApi.linkMeeting(account, host, password, isAudio, isCamera, isHrLink, joinMeetingParam);
    }

    @Override
    public void autoLogin(boolean autoLogin) {
        loginManagerApi.autoLogin(autoLogin);
    }

    @Override
    public void onLoginManagerDestroy() {
        loginManagerApi.onLoginManagerDestroy();
    }

    @Override
    public void continueTask() {
        loginManagerApi.continueTask();
    }

    @Override
    public void clearTask() {
        loginManagerApi.clearTask();
    }

    @Override
    public void cancelMeeting() {
        loginManagerApi.cancelMeeting();
    }

    @Override
    public void cancelMeetingAndExitRoom() {
        loginManagerApi.cancelMeetingAndExitRoom();
    }

    @Override
    public void yshGovWechatLogin(GovWechatLoginParam param) {
        loginManagerApi.yshGovWechatLogin(param);
    }
}
