/*
 * Adapts LoginManagerApi onto LoginManagerProxy.INSTANCE and holds no state of its own. Every
 * method passes its arguments unchanged to one proxy method, so all instances of this class reach
 * the same proxy object.
 */
package com.drabefen.sdk;

import com.drabefen.sdk.fastmeeting.LoginManagerCallback;
import com.drabefen.sdk.fastmeeting.LoginManagerProxy;
import com.drabefen.sdk.open.pojo.JoinMeetingParam;

public class LoginManagerApiImpl implements LoginManagerApi {
    @Override
    public void fastLogin(String userName, String password, String loginType) {
        // fastLogin is served by the proxy's login.
        LoginManagerProxy.INSTANCE.login(userName, password, loginType);
    }

    @Override
    public void fastMeeting(Boolean unKnownCompany, Boolean isLogin, JoinMeetingParam joinMeetingParam) {
        // fastMeeting is served by the proxy's joinMeeting, with the three arguments in the same
        // order.
        LoginManagerProxy.INSTANCE.joinMeeting(unKnownCompany, isLogin, joinMeetingParam);
    }

    @Override
    public void queryAddress(String host, String port, Boolean isSaveServer) {
        LoginManagerProxy.INSTANCE.queryAddress(host, port, isSaveServer);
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
    public void linkMeeting(String userName, String password, String loginType, Boolean unKnownCompany, Boolean isLogin, Boolean isJoin, JoinMeetingParam joinMeetingParam) {
        // linkMeeting is served by thirdMeeting. The three Boolean flags are passed by position,
        // so reordering them here would swap their meaning.
        LoginManagerProxy.INSTANCE.thirdMeeting(userName, password, loginType, unKnownCompany, isLogin, isJoin, joinMeetingParam);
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
