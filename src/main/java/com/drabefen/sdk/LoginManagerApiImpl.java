package com.drabefen.sdk;

import com.drabefen.sdk.fastmeeting.LoginManagerCallback;
import com.drabefen.sdk.fastmeeting.LoginManagerProxy;
import com.drabefen.sdk.open.pojo.JoinMeetingParam;

/**
 * Stateless. Every instance forwards to the single LoginManagerProxy.INSTANCE, so all instances
 * share its state.
 */
public class LoginManagerApiImpl implements LoginManagerApi {
    @Override
    public void fastLogin(String account, String number, String host) {
        // Forwards to the proxy's login method with arguments in the same order.
        LoginManagerProxy.INSTANCE.login(account, number, host);
    }

    @Override
    public void fastMeeting(Boolean isAudioOn, Boolean isVideoOn, JoinMeetingParam joinMeetingParam) {
        // Forwards to the proxy's joinMeeting method.
        LoginManagerProxy.INSTANCE.joinMeeting(isAudioOn, isVideoOn, joinMeetingParam);
    }

    @Override
    public void queryAddress(String account, String thirdId, Boolean isSkipHrPage) {
        LoginManagerProxy.INSTANCE.queryAddress(account, thirdId, isSkipHrPage);
    }

    @Override
    public void initialize(LoginManagerCallback callback) {
        LoginManagerProxy.INSTANCE.initialize(callback);
    }

    @Override
    public void updateServer() {
        LoginManagerProxy.INSTANCE.updateServer();
    }

    @Override
    public void linkMeeting(String accountOrId, String serverAddress, String password, Boolean needQueryAddr, Boolean isAudioOn, Boolean isVideoOn, JoinMeetingParam joinMeetingParam) {
        // Forwards to thirdMeeting with the same argument order.
        LoginManagerProxy.INSTANCE.thirdMeeting(accountOrId, serverAddress, password, needQueryAddr, isAudioOn, isVideoOn, joinMeetingParam);
    }

    @Override
    public void autoLogin(boolean autoLogin) {
        LoginManagerProxy.INSTANCE.autoLogin(autoLogin);
    }

    @Override
    public void onLoginManagerDestroy() {
        LoginManagerProxy.INSTANCE.onLoginManagerDestroy();
    }

    @Override
    public void continueTask() {
        LoginManagerProxy.INSTANCE.continueTask();
    }

    @Override
    public void clearTask() {
        LoginManagerProxy.INSTANCE.clearTask();
    }

    @Override
    public void cancelMeeting() {
        LoginManagerProxy.INSTANCE.cancelMeeting();
    }

    @Override
    public void cancelMeetingAndExitRoom() {
        LoginManagerProxy.INSTANCE.cancelMeetingAndExitRoom();
    }

    @Override
    public void yshGovWechatLogin(GovWechatLoginParam param) {
        LoginManagerProxy.INSTANCE.yshGovWechatLogin(param);
    }
}
