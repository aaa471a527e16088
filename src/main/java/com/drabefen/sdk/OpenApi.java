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

/**
 * FastMeetingSDK forwards to an OpenApiImpl through this interface.
 */
public interface OpenApi {

    /**
     * FastMeetingSDK passes httpHost, httpPort, appKey, platform, compatible and port in these
     * positions, so position decides meaning here.
     */
    void init(Application application,String appId, String secret ,String appKey, Platform platform, int crop, int cameraID);

    void setServer(String httpHost, String httpPort, SetServerCallback setServerCallback);

    void login(String server,String httpPort,String deviceName, LoginStateCallback loginStateCallback);

    void logout();
    void logoutPaas();

    void updateUserInfo(String name, UpdateDeviceNameCallback updateDeviceNameCallback);

    void joinMeeting(JoinMeetingParam joinParam, JoinMeetingCallback joinMeetingCallback);

    void makeCall(String roomName,List<Long>userIdList, OnlineCallCallback onlineCallCallback);

    void hangup(int userID,List<Long> roleIds);

    /**
     * Variant that also takes a map of string lists.
     */
    void answerCall(long showID, long confKey, InviteData inviteData, String DeviceName, String Serial,
                    String confId, Map<String, List<String>> mapContact,
                    JoinMeetingCallback joinMeetingCallback);

    /**
     * Same as above without the map.
     */
    void answerCall(long showID, long confKey, InviteData inviteData, String DeviceName, String Serial, String confId,
                          JoinMeetingCallback joinMeetingCallback);

    void rejectCall(long entityType, long entityLevel);

    void addOnlineStateCallBack(OnlineStateCallback onlineStateCallback);

    void removeOnlineStateCallback(OnlineStateCallback onlineStateCallback);

    void addInviteStateCallback(InviteStateCallback inviteStateCallback);

    void removeInviteStateCallback(InviteStateCallback inviteStateCallback);

    /**
     * Results are not returned here.
     */
    void queryUserState(long userid[]);

    void hasRight(String rigth, QueryUserRightCallback queryUserRightCallback);

    String serverType();

    MeetingModule getMeetingModule();

    void getRoomInfo(MyRoomCallback myRoomCallback, String httpHost, String httpPort, String userKey);


}
