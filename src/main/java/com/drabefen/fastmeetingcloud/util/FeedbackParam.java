/*
 * Gathers text for a feedback report. Time, OS, CPU, memory, camera count and product version come
 * straight from shared helpers. getRunInfoByState builds a semicolon-separated key:value line from
 * the cached login data, the login state and, when online, the given room user's audio and data
 * states.
 */
package com.drabefen.fastmeetingcloud.util;

import android.content.Context;

import com.drabefen.manager.application.ApplicationInstance;
import com.drabefen.sdk.utils.ClientConfigUtils;
import com.drabefen.manager.util.DateUtils;
import com.drabefen.sdk.utils.DeviceUtils;
import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.adaptor.RoomUserInfo;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.drabefen.sdk.PlatformConfig;
import com.drabefen.sdk.online.PaasOnlineManager;

public class FeedbackParam {
    // 当前时间
    public String getCurrentTime() {
        return DateUtils.getCurrentTime();
    }

    public String getOSVersion() {
        return DeviceUtils.getOSVersion();
    }

    public String getCPUInfo() {
        return DeviceUtils.getCPUInfo();
    }

    public String getMemoryInfo() {
        return DeviceUtils.getMemoryInfo(ApplicationInstance.getInstance().getApplicationContext());
    }

    /**
     * 	版本相关信息
     */

    public String getProductId(){
       return ClientConfigUtils.getProductId();
    }

    public String getProductName(){
       return ClientConfigUtils.getProductName();
    }

    public String getClientConfigAPPVersion(){
       return ClientConfigUtils.getClientConfigAPPVersion();
    }

    /**
     * 应用运行信息
     * LoginSrvAddr-登录服务器地址
     * UserName-登录用户名
     * UserID-登录用户ID
     * Right-用户权限等级
     * AudioState-语音状态
     * DataState-共享方式
     * RoomID-房间号
     * RoomName-房间名
     */
    public String getRunInfoByState(RoomUserInfo roomUserInfo) {

        // For a logged-out, offline call, the result is
        // LoginSrvAddr:<server>;UserName:;UserID:-1;Right:;AudioState:;DataState:;RoomID:0;RoomName:null.
        // In both branches, RoomName is last and has no trailing semicolon.
        StringBuilder paramBuilder = new StringBuilder(512);
        // The cached LoginParam is dereferenced unconditionally, so it must be present even when
        // logged out.
        LoginParam loginParam = ConfDataContainer.getInstance().getLoginInfoFromCache();
        // ---- 服务器地址
        paramBuilder.append("LoginSrvAddr:" + loginParam.strLastServerAddr + ";");

        // ---- 当前用户信息
        Context context = ApplicationInstance.getInstance().getApplicationContext();
        boolean isLoginStatus = PlatformConfig.getInstance().isLoginStatus();
        if (isLoginStatus) {
            paramBuilder.append("UserName:" + XmlUtil.getUsername(context) + ";");
            paramBuilder.append("UserID:" + XmlUtil.getUserId(context) + ";");
            paramBuilder.append("Right:" + XmlUtil.getUserLevel(context) + ";");
        } else {
            paramBuilder.append("UserName:;UserID:-1;Right:;");
        }

        boolean isOnline = PaasOnlineManager.getInstance().isOnline();
        // ---- 房间信息和语音状态
        if (isOnline && roomUserInfo != null) {
            // The casts make the audio and data states print as integers.
            paramBuilder.append("AudioState:" + (int) roomUserInfo.audioChannel.state + ";");
            paramBuilder.append("DataState:" + (int) roomUserInfo.dataState + ";");
            paramBuilder.append("RoomID:" + loginParam.dwLoginRoomID + ";");
            paramBuilder.append("RoomName:" + loginParam.strLastLoginRoomName);
        } else {
            paramBuilder.append("AudioState:;DataState:;RoomID:0;RoomName:null");
        }

        return paramBuilder.toString();
    }


    public String getCameraNumberToString() {
        return DeviceUtils.getCameraNumberToString();
    }

}
