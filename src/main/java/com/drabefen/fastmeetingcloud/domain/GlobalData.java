/*
 * Process-wide static holder for login, user, product, room and server state; its private
 * constructor prevents instances. Values live only in memory: they reset with the process and are
 * shared by all callers without synchronization. Most members are plain getter and setter pairs.
 * getAccessToken and getCompanyId derive values from stored objects and return null when those are
 * absent. getBindingLoginResponse reads PlatformConfig instead of a field, and parseFtpServer
 * rebuilds the server list from config-center addresses.
 */
package com.drabefen.fastmeetingcloud.domain;

import com.drabefen.fastmeetingcloud.model.configCenter.ServerAddressResultDto;
import com.drabefen.nativeapi.adaptor.PaasOnlineParam;
import com.drabefen.sdk.GovWechatLoginParam;
import com.drabefen.sdk.PlatformConfig;
import com.drabefen.sdk.repository.bean.CurrentUserInfo;
import com.drabefen.sdk.repository.bean.LoginResponse;
import com.drabefen.sdk.repository.bean.PreRoomInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用进程内的全局登录与入会数据
 */
public class GlobalData {

    /**
     * 应用是否从启动页正常启动（而不是被系统回收后恢复）
     */
    private static boolean normalStartEnd = false;
    /**
     * 是否已登录云平台账号
     */
    private static boolean loginPass = false;
    /**
     * Starts as an empty object rather than null, so getPassInfo returns non-null unless
     * setPaasInfo is given null.
     */
    private static PaasOnlineParam paasInfo = new PaasOnlineParam();
    private static HttpLoginInfo httpLoginInfo;
    private static CurrentUserInfo currentUserInfo;
    private static PreRoomInfo preRoomInfo;
    private static ProductInfo productInfo;
    private static MeetingRoomInfo roomInfo;
    private static GovWechatLoginParam wechatLoginParam;
    /**
     * Starts true, and this class has no setter for it, so isModifySwitch reports true.
     */
    private static boolean modifySwitch = true;
    private static boolean oldPrivateServer = false;
    private static boolean privateAccountLogin = false;
    private static boolean isAccountLogin = false;
    private static boolean isMeetingEnter = false;
    /**
     * Starts empty and is replaced as a whole by parseFtpServer.
     */
    private static List<String> ftpServers = new ArrayList<>();

    private GlobalData() {
    }

    public static boolean isNormalStartEnd() {
        return normalStartEnd;
    }

    public static void setNormalStartEnd(boolean normalStartEnd) {
        GlobalData.normalStartEnd = normalStartEnd;
    }

    public static boolean getLoginPass() {
        return loginPass;
    }

    public static void setLoginPass(boolean loginPass) {
        GlobalData.loginPass = loginPass;
    }

    public static PaasOnlineParam getPassInfo() {
        return paasInfo;
    }

    public static void setPaasInfo(PaasOnlineParam paasOnlineParam) {
        paasInfo = paasOnlineParam;
    }

    public static HttpLoginInfo getHttpLoginInfo() {
        return httpLoginInfo;
    }

    public static void setHttpLoginInfo(HttpLoginInfo info) {
        httpLoginInfo = info;
    }

    /**
     * Returns null until setHttpLoginInfo stores a non-null value, and returns null again after it
     * is set back to null.
     */
    public static String getAccessToken() {
        return httpLoginInfo == null ? null : httpLoginInfo.getAccessToken();
    }

    public static CurrentUserInfo getCurrentUserInfo() {
        return currentUserInfo;
    }

    public static void setCurrentUserInfo(CurrentUserInfo userInfo) {
        currentUserInfo = userInfo;
    }

    /**
     * 当前用户所在企业，未取得用户信息时为 null
     */
    public static Integer getCompanyId() {
        // The return type is Integer so a missing user yields null. Unboxing the result into an
        // int when no user info is stored would throw a NullPointerException.
        return currentUserInfo == null ? null : currentUserInfo.getCompanyId();
    }

    /**
     * QQ/微信登录得到的授权信息
     */
    public static LoginResponse getBindingLoginResponse() {
        // Nothing is cached here; each call asks the PlatformConfig singleton.
        return PlatformConfig.getInstance().getLoginResponse();
    }

    public static PreRoomInfo getPreRoomInfo() {
        return preRoomInfo;
    }

    public static void setPreRoomInfo(PreRoomInfo info) {
        preRoomInfo = info;
    }

    public static ProductInfo getProductInfo() {
        return productInfo;
    }

    public static void setProductInfo(ProductInfo info) {
        productInfo = info;
    }

    public static MeetingRoomInfo getRoomInfo() {
        return roomInfo;
    }

    public static void setRoomInfo(MeetingRoomInfo info) {
        roomInfo = info;
    }

    public static GovWechatLoginParam getWechatLoginParam() {
        return wechatLoginParam;
    }

    public static void setWechatLoginParam(GovWechatLoginParam param) {
        wechatLoginParam = param;
    }

    /**
     * 是否允许编辑会议室
     */
    public static boolean isModifySwitch() {
        return modifySwitch;
    }

    public static boolean isOldPrivateServer() {
        return oldPrivateServer;
    }

    public static void setIsOldPrivateServer(boolean isOld) {
        oldPrivateServer = isOld;
    }

    public static void setPrivateAccountLogin(boolean login) {
        privateAccountLogin = login;
    }

    public static void setIsAccountLogin(boolean accountLogin) {
        isAccountLogin = accountLogin;
    }

    public static void setIsMeetingEnter(boolean meetingEnter) {
        isMeetingEnter = meetingEnter;
    }

    /**
     * 记下配置中心下发的首页/错误上报服务器地址
     */
    public static void parseFtpServer(List<ServerAddressResultDto.Result.Address> addressList) {
        // A new list is filled and then assigned in one step, so ftpServers never refers to a
        // half-built list. For example, three addresses with one null URL give a two-entry list.
        // An empty input gives an empty list, and a null input throws.
        List<String> servers = new ArrayList<>();
        for (ServerAddressResultDto.Result.Address address : addressList) {
            if (address.getUrl() != null) {
                servers.add(address.getUrl());
            }
        }
        ftpServers = servers;
    }
}
