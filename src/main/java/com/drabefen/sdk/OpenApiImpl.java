/*
 * Exposes the SDK's public operations by passing each call on to a new flow object, a shared
 * singleton manager or a callback registry. The only state kept here is the Application stored by
 * init, which setServer and answerCall hand to their flows, so init has to run before those two
 * are used. logout clears cached rights, global login data and the online session, in that order.
 * answerCall builds a join request from the invite code and the cached user name, accepts the
 * invite, and then starts the terminal join flow.
 */
package com.drabefen.sdk;

import android.app.Application;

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
import com.drabefen.sdk.flow.premeeting.CallFlow;
import com.drabefen.sdk.flow.premeeting.JoinMeetingFlow;
import com.drabefen.sdk.flow.premeeting.LoginFlow;
import com.drabefen.sdk.flow.premeeting.MyRoomFlow;
import com.drabefen.sdk.flow.premeeting.SetServerFlow;
import com.drabefen.sdk.flow.premeeting.TerminalJoinMeetingFlow;
import com.drabefen.sdk.flow.premeeting.UpdateUserInfoFlow;
import com.drabefen.sdk.model.InviteStateCallbackImp;
import com.drabefen.sdk.model.OnlineStateCallbackImp;
import com.drabefen.sdk.model.UserRightModel;
import com.drabefen.sdk.online.PaasOnlineManager;
import com.drabefen.sdk.open.pojo.JoinMeetingParam;
import com.drabefen.sdk.repository.bean.CurrentUserInfo;
import com.drabefen.sdk.utils.FastMeetingInit;

import java.util.List;
import java.util.Map;

public class OpenApiImpl implements OpenApi {

    /**
     * Stays null until init runs; setServer and answerCall pass it to their flows unchanged.
     */
    private Application application;

    @Override
    public void init(Application application, String oauthId, String oauthValue,String appKey,
                     Platform platform, int configResId, int networkResId) {
        this.application = application;
        // The platform setup gets the credentials, platform and resource ids; appKey is not
        // forwarded.
        FastMeetingInit.init(application, oauthId, oauthValue, platform, configResId, networkResId);
    }

    @Override
    public void setServer(String domain, String port, SetServerCallback callback) {
        // A new flow object is created on each call, so no flow state carries over between calls.
        new SetServerFlow(application).setServer(domain,port,callback);
    }

    @Override
    public void login(String grantType, String username, String password, LoginStateCallback callback) {
        new LoginFlow().login(grantType, username,password, callback);
    }

    @Override
    public void logout() {
        // Clears user rights first, then the PlatformConfig global data (user info, login info,
        // pre-room info, login response, login status, local config), and last ends the online
        // session.
        UserRightModel.getInstance().clear();
        PlatformConfig.getInstance().releaseGlobalData();
        PaasOnlineManager.getInstance().logoutPaas();
    }

    @Override
    public void logoutPaas() {
        // Ends only the online session and leaves rights and login data in place, unlike logout.
        PaasOnlineManager.getInstance().logoutPaas();
    }

    @Override
    public void joinMeeting(JoinMeetingParam param, JoinMeetingCallback callback) {
        // Takes its context from FastMeetingSDK rather than from the Application stored by init,
        // and reads the anonymous flag from the param itself.
        new JoinMeetingFlow(FastMeetingSDK.getInstance().getContext())
                .joinMeeting(param, param.isAnonymous(), callback);
    }

    @Override
    public void updateUserInfo(String name, UpdateDeviceNameCallback callback) {
        new UpdateUserInfoFlow().updateUserInfo(name,callback);
    }

    @Override
    public void makeCall(String meetingName, List<Long> userIds, OnlineCallCallback callback) {
        // Passes a fixed 1 as the third argument on every call made through this method.
        new CallFlow().callCompanyUsers(meetingName, userIds, 1, callback);
    }

    @Override
    public void hangup(int type, List<Long> userIds) {
        // The type and user ids are forwarded unchanged to the online manager.
        PaasOnlineManager.getInstance().abandonInvite(type, userIds);
    }

    @Override
    public void answerCall(long ownerId, long inviteId, InviteData inviteData, String loginType,
                           String userId, String serialNumber, Map<String, List<String>> serverPlatformNames,
                           JoinMeetingCallback callback) {
        // A null invite returns at once: the callback is not invoked and the invite is neither
        // accepted nor rejected.
        if (inviteData == null) {
            return;
        }
        // The nickname stays an empty string when no user info is held in memory or in the cache.
        CurrentUserInfo currentUserInfo = PlatformConfig.getInstance().getCurrentUserInfo();
        String nickName = "";
        if (currentUserInfo != null){
            nickName = currentUserInfo.getUserName();
        }
        // The request carries the invite code, the nickname, an empty string and 1; its anonymous
        // flag is then read back from the request itself.
        JoinMeetingParam param = new JoinMeetingParam(inviteData.getInviteCode(), nickName, "", 1);
        // The invite is accepted (true) before the join flow starts, not after it finishes.
        PaasOnlineManager.getInstance().acceptInvite(ownerId, inviteId, true);
        // The two trailing nulls are passed on to the terminal join flow as they are.
        new TerminalJoinMeetingFlow(application)
                .joinMeeting(param, param.isAnonymous(), loginType, userId, serialNumber, serverPlatformNames,
                        null, null, callback);
    }

    @Override
    public void answerCall(long ownerId, long inviteId, InviteData inviteData, String loginType,
                           String userId, String serialNumber, JoinMeetingCallback callback) {
        // This overload passes null for serverPlatformNames.
        answerCall(ownerId, inviteId, inviteData, loginType, userId, serialNumber, null, callback);
    }

    @Override
    public void rejectCall(long ownerId, long inviteId) {
        // Rejecting reuses acceptInvite, passing false as the flag.
        PaasOnlineManager.getInstance().acceptInvite(ownerId, inviteId, false);
    }

    @Override
    public void addOnlineStateCallBack(OnlineStateCallback callback) {
        // Callbacks are stored in a shared singleton and outlive this object; remove them with the
        // same instance.
        OnlineStateCallbackImp.getInstance().addOnlineStateCallback(callback);
    }

    @Override
    public void removeOnlineStateCallback(OnlineStateCallback callback) {
        OnlineStateCallbackImp.getInstance().removeOnlineStateCallback(callback);
    }

    @Override
    public void addInviteStateCallback(InviteStateCallback callback) {
        InviteStateCallbackImp.getInstance().addInviteStateCallback(callback);
    }

    @Override
    public void removeInviteStateCallback(InviteStateCallback callback) {
        InviteStateCallbackImp.getInstance().removeInviteStateCallback(callback);
    }

    @Override
    public void queryUserState(long[] userIds) {
        // Nothing is returned here; the ids are handed to the online manager as given.
        PaasOnlineManager.getInstance().queryUserState(userIds);
    }

    @Override
    public void hasRight(String rightName, QueryUserRightCallback callback) {
        UserRightModel.getInstance().hasRight(rightName, callback);
    }

    @Override
    public String serverType() {
        // Throws NullPointerException if PlatformConfig.init has not run yet.
        return PlatformConfig.getInstance().getFastMeetingCache().getServerType();
    }

    @Override
    public MeetingModule getMeetingModule() {
        return MeetingModule.getInstance();
    }

    @Override
    public void getRoomInfo(MyRoomCallback callback, String serverType, String serverName, String serverList) {
        new MyRoomFlow().getMyRoom(callback,serverType,serverName,serverList);
    }

}
