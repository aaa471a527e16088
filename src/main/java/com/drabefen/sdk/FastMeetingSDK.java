/*
 * Single entry point that forwards each call to one of two delegates. OpenApi methods go to an
 * OpenApiImpl and LoginManagerApi methods go to a LoginManagerApiImpl, both built when the object
 * is created. init also records the Application and app key, so getContext and getAppKey can
 * return them; before init both return null. isInitialize skips the delegates and asks
 * LoginManagerProxy.INSTANCE, the same object LoginManagerApiImpl forwards to.
 */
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

public class FastMeetingSDK implements OpenApi, LoginManagerApi {

    private static FastMeetingSDK fastMeetingSDK;

    /**
     * Creates the instance on the first call and returns it afterwards; every call also writes a
     * log line.
     */
    public static FastMeetingSDK getInstance() {
        if (fastMeetingSDK == null) {
            fastMeetingSDK = new FastMeetingSDK();
        }
        Log.e("CloudMeetingSDK", "getInstance");
        return fastMeetingSDK;
    }

    public boolean isInitialize() {
        // Reads initialization state straight from LoginManagerProxy.INSTANCE, which initialize
        // reaches through LoginManagerApiImpl.
        return LoginManagerProxy.INSTANCE.isInitialize();
    }

    private FastMeetingSDK() {
    }

    private OpenApi openApi;
    private LoginManagerApi loginManagerApi;
    /**
     * Both stay null until init runs.
     */
    private Application application;
    private String appKey;

    public Context getContext() {
        return application;
    }

    public String getAppKey() {
        return appKey;
    }



    {
        // The instance initializer runs before the private constructor's body, so both delegates
        // exist before any method can be called.
        openApi = new OpenApiImpl();
        loginManagerApi = new LoginManagerApiImpl();
    }

    @Override
    public void init(Application application, String oauthId, String oauthValue, String appKey, Platform platform, int configResId, int networkResId) {
        // Kept here rather than in the delegate, so getContext and getAppKey answer from this
        // object.
        this.application = application;
        this.appKey = appKey;
        openApi.init(application, oauthId, oauthValue, appKey, platform, configResId, networkResId);
    }

    @Override
    public void setServer(String domain, String port, SetServerCallback setServerCallback) {
        openApi.setServer(domain, port, setServerCallback);
    }


    @Override
    public void login(String grantType, String username, String password, LoginStateCallback loginStateCallback) {
        openApi.login(grantType, username, password, loginStateCallback);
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
    public void makeCall(String meetingName, List<Long> userIds, OnlineCallCallback onlineCallCallback) {
        openApi.makeCall(meetingName, userIds, onlineCallCallback);
    }

    @Override
    public void hangup(int type, List<Long> userIds) {
        openApi.hangup(type, userIds);
    }

    @Override
    public void answerCall(long ownerId, long inviteId, InviteData inviteData,
                           String loginType, String userId, String serialNumber, Map<String, List<String>> serverPlatformNames,
                           JoinMeetingCallback joinMeetingCallback) {
        // The two answerCall overloads differ only by serverPlatformNames. Each one passes its
        // arguments to the delegate overload of the same shape.
        openApi.answerCall(ownerId, inviteId, inviteData,
                loginType, userId, serialNumber, serverPlatformNames,
                joinMeetingCallback);
    }

    @Override
    public void answerCall(long ownerId, long inviteId, InviteData inviteData,
                           String loginType, String userId, String serialNumber,
                           JoinMeetingCallback joinMeetingCallback) {
        openApi.answerCall(ownerId, inviteId, inviteData,
                loginType, userId, serialNumber,
                joinMeetingCallback);
    }

    @Override
    public void rejectCall(long ownerId, long inviteId) {
        openApi.rejectCall(ownerId, inviteId);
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
    public void hasRight(String rightName, QueryUserRightCallback queryUserRightCallback) {
        // The answer comes back through queryUserRightCallback, not as a return value.
        openApi.hasRight(rightName, queryUserRightCallback);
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
    public void getRoomInfo(MyRoomCallback myRoomCallback, String serverType, String serverName, String serverList) {
        openApi.getRoomInfo(myRoomCallback, serverType, serverName, serverList);
    }

    @Override
    public void fastLogin(String userName, String password, String loginType) {
        // Reaches LoginManagerProxy.INSTANCE.login through LoginManagerApiImpl.
        loginManagerApi.fastLogin(userName, password, loginType);
    }

    @Override
    public void fastMeeting(Boolean unKnownCompany, Boolean isLogin, JoinMeetingParam joinMeetingParam) {
        // Ends up in the proxy's joinMeeting with the same three arguments.
        loginManagerApi.fastMeeting(unKnownCompany, isLogin, joinMeetingParam);
    }

    @Override
    public void queryAddress(String host, String port, Boolean isSaveServer) {
        loginManagerApi.queryAddress(host, port, isSaveServer);
    }

    @Override
    public void initialize(LoginManagerCallback loginManagerCallback) {
        // The callback is handed on to LoginManagerProxy.INSTANCE.initialize.
        loginManagerApi.initialize(loginManagerCallback);
    }

    @Override
    public void updateServer() {
        loginManagerApi.updateServer();
    }

    @Override
    public void linkMeeting(String userName, String password, String loginType, Boolean unKnownCompany, Boolean isLogin,
                            Boolean isJoin, JoinMeetingParam joinMeetingParam) {
        // Ends up in the proxy's thirdMeeting with the same seven arguments in the same order.
        loginManagerApi.linkMeeting(userName, password, loginType, unKnownCompany, isLogin, isJoin, joinMeetingParam);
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
        // Passed unchanged to the proxy's yshGovWechatLogin.
        loginManagerApi.yshGovWechatLogin(param);
    }
}
