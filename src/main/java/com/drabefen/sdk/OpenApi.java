/*
 * Declares the account, call and meeting operations that FastMeetingSDK exposes and forwards
 * one-for-one to OpenApiImpl. Only serverType and getMeetingModule return a value. Every other
 * method returns void, and its results travel through the callback argument where one is given.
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
import com.drabefen.sdk.open.pojo.JoinMeetingParam;

import java.util.List;
import java.util.Map;

public interface OpenApi {

    /**
     * FastMeetingSDK.init keeps the Application and appKey itself and also passes all seven
     * arguments here.
     */
    void init(Application application,String oauthId, String oauthValue ,String appKey, Platform platform, int configResId, int networkResId);

    void setServer(String domain, String port, SetServerCallback setServerCallback);

    void login(String grantType,String username,String password, LoginStateCallback loginStateCallback);

    void logout();
    void logoutPaas();

    void updateUserInfo(String name, UpdateDeviceNameCallback updateDeviceNameCallback);

    void joinMeeting(JoinMeetingParam joinParam, JoinMeetingCallback joinMeetingCallback);

    void makeCall(String meetingName,List<Long>userIds, OnlineCallCallback onlineCallCallback);

    void hangup(int type,List<Long> userIds);

    /**
     * This overload adds serverPlatformNames and the next one omits it; FastMeetingSDK forwards
     * each to its own counterpart.
     */
    void answerCall(long ownerId, long inviteId, InviteData inviteData, String loginType, String userId,
                    String serialNumber, Map<String, List<String>> serverPlatformNames,
                    JoinMeetingCallback joinMeetingCallback);

    void answerCall(long ownerId, long inviteId, InviteData inviteData, String loginType, String userId, String serialNumber,
                          JoinMeetingCallback joinMeetingCallback);

    void rejectCall(long ownerId, long inviteId);

    void addOnlineStateCallBack(OnlineStateCallback onlineStateCallback);

    void removeOnlineStateCallback(OnlineStateCallback onlineStateCallback);

    void addInviteStateCallback(InviteStateCallback inviteStateCallback);

    void removeInviteStateCallback(InviteStateCallback inviteStateCallback);

    void queryUserState(long userid[]);

    /**
     * Looks up a right by name and delivers the outcome to queryUserRightCallback.
     */
    void hasRight(String rightName, QueryUserRightCallback queryUserRightCallback);

    String serverType();

    MeetingModule getMeetingModule();

    /**
     * Here the callback comes first, ahead of the three String server arguments, unlike the other
     * methods that take a callback, where it comes last.
     */
    void getRoomInfo(MyRoomCallback myRoomCallback, String serverType, String serverName, String serverList);


}
