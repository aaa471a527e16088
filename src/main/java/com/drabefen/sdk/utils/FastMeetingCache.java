/*
 * Persists login-related strings in one shared preferences file under fixed keys. Each setter
 * writes straight through and each getter reads back with an empty-string default, so no value is
 * held in memory. User name and password have setters but no getters here, and the password is
 * stored only after AES encryption with the app-wide key from AppCache.
 */
package com.drabefen.sdk.utils;

import com.drabefen.fastmeetingcloud.AppCache;
import com.drabefen.manager.util.encrypt.AesUtil;

import javax.crypto.Cipher;

/**
 * SDK 登录数据的持久化缓存，未保存的项为空串
 */
public class FastMeetingCache {

    private static final String SP_NAME = "SDK_FastMeetingCache";

    /**
     * These names are the stored keys; renaming one leaves values already saved under the old name
     * unread.
     */
    private static final String KEY_LOGIN_INFO = "loginInfo";
    private static final String KEY_USER_INFO = "userInfo";
    private static final String KEY_PAAS_ONLINE_PARAM = "paasOnlineParam";
    private static final String KEY_LOGIN_NAME = "loginName";
    private static final String KEY_USER_NAME = "userName";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_SERVER_TYPE = "serverType";

    /**
     * Every instance is opened with the same file name, SP_NAME.
     */
    private final SharedPreferencesHelper spHelper = new SharedPreferencesHelper(SP_NAME);

    public String getLoginInfo() {
        return spHelper.getString(KEY_LOGIN_INFO, "");
    }

    public void setLoginInfo(String loginInfo) {
        // Takes already-serialized text; the cache stores the string as given and converts
        // nothing.
        spHelper.putString(KEY_LOGIN_INFO, loginInfo);
    }

    public String getUserInfo() {
        return spHelper.getString(KEY_USER_INFO, "");
    }

    public void setUserInfo(String userInfo) {
        spHelper.putString(KEY_USER_INFO, userInfo);
    }

    public String getPaasOnlineParam() {
        return spHelper.getString(KEY_PAAS_ONLINE_PARAM, "");
    }

    public void setPaasOnlineParam(String paasOnlineParam) {
        spHelper.putString(KEY_PAAS_ONLINE_PARAM, paasOnlineParam);
    }

    public String getLoginName() {
        return spHelper.getString(KEY_LOGIN_NAME, "");
    }

    public void setLoginName(String loginName) {
        spHelper.putString(KEY_LOGIN_NAME, loginName);
    }

    public void setUserName(String userName) {
        spHelper.putString(KEY_USER_NAME, userName);
    }

    /**
     * 与 AppCache 保存的密码一样加密后存放
     */
    public void setPassword(String password) {
        // Cipher.ENCRYPT_MODE selects encryption, so the stored value is cipher text and anything
        // reading this key directly gets the encrypted string.
        spHelper.putString(KEY_PASSWORD, AesUtil.aes(password, AppCache.ENCRYPT_KEY, Cipher.ENCRYPT_MODE));
    }

    public String getServerType() {
        return spHelper.getString(KEY_SERVER_TYPE, "");
    }

    public void setServerType(String serverType) {
        spHelper.putString(KEY_SERVER_TYPE, serverType);
    }
}
