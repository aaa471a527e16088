/*
 * Holds the login data for a third-party meeting as plain in-memory fields with getters and
 * setters; nothing here is saved to disk or checked. Some setters carry a "Third" prefix that
 * their getters lack, so setThirdCompanyId pairs with getCompanyId and setThirdPreRoomInfo pairs
 * with getPreRoomInfo.
 */
package com.drabefen.sdk;

import com.drabefen.sdk.repository.bean.ConfigLocalDto;
import com.drabefen.sdk.repository.bean.CurrentUserInfo;
import com.drabefen.sdk.repository.bean.LoginInfo;
import com.drabefen.sdk.repository.bean.PreRoomInfo;

/**
 * 第三方会议（ServerManager.isThirdMeeting）时的登录数据，只保存在内存中
 */
public class ThirdPlatformConfig {

    private String userName;
    private String token;
    /**
     * Stays 0 until setThirdCompanyId is called.
     */
    private int companyId;
    private LoginInfo loginInfo;
    private CurrentUserInfo currentUserInfo;
    private PreRoomInfo preRoomInfo;
    private ConfigLocalDto localConfig;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setThirdCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public LoginInfo getLoginInfo() {
        return loginInfo;
    }

    public void setLoginInfo(LoginInfo loginInfo) {
        this.loginInfo = loginInfo;
    }

    public CurrentUserInfo getCurrentUserInfo() {
        return currentUserInfo;
    }

    /**
     * 第三方登录的用户，与 getCurrentUserInfo 相同
     */
    public CurrentUserInfo getThirdUserInfo() {
        // Reads the same field as getCurrentUserInfo, so one setCurrentUserInfo call changes what
        // both methods return.
        return currentUserInfo;
    }

    public void setCurrentUserInfo(CurrentUserInfo currentUserInfo) {
        this.currentUserInfo = currentUserInfo;
    }

    public PreRoomInfo getPreRoomInfo() {
        return preRoomInfo;
    }

    public void setThirdPreRoomInfo(PreRoomInfo preRoomInfo) {
        this.preRoomInfo = preRoomInfo;
    }

    public void setLocalConfig(ConfigLocalDto localConfig) {
        this.localConfig = localConfig;
    }
}
