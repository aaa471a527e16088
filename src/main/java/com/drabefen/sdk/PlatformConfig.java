/*
 * Holds process-wide login and session state in a singleton built by init; getInstance throws
 * until init has been called. Login info, user info, the online param and the login name are
 * loaded lazily from FastMeetingCache JSON when the field is null, and their setters write back to
 * that cache. When ServerManager reports a third meeting, the token, login info, user info and
 * company id come from the static ThirdPlatformConfig instead of these fields. releaseGlobalData
 * resets the login-related fields and their cached copies in one call.
 */
package com.drabefen.sdk;

import android.text.TextUtils;

import com.blankj.utilcode.util.TimeUtils;
import com.drabefen.nativeapi.adaptor.PaasOnlineParam;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.drabefen.sdk.repository.bean.ConfigLocalDto;
import com.drabefen.sdk.repository.bean.CurrentUserInfo;
import com.drabefen.sdk.repository.bean.LoginInfo;
import com.drabefen.sdk.repository.bean.LoginResponse;
import com.drabefen.sdk.repository.bean.PreRoomInfo;
import com.drabefen.sdk.server.ServerManager;
import com.drabefen.sdk.utils.FastMeetingCache;
import com.drabefen.sdk.utils.JsonUtils;

import java.util.Calendar;

/**
 * 保存全局变量
 */
public class PlatformConfig {

    //login name
    private String loginName;
    //用户登录密码
    private String password;
    //用户昵称名称
    private String userName;
    //企业id
    private int companyId;

    /**
     * Written only by setManagerUnlockTime and read only by getAdminUnlockTime.
     */
    private int adminUnlockTime;


    private LoginResponse loginResponse;

    private LoginInfo loginInfo;

    private CurrentUserInfo currentUserInfo;

    private PaasOnlineParam paasOnlineParam;

    private PreRoomInfo preRoomInfo;

    private boolean onlineStatus;

    /**
     * Setting this to false also drops the in-memory loginInfo.
     */
    private boolean loginStatus;

    private String joinMeetingUnlockTime;

    private final String oauthId;

    private final String oauthValue;

    /**
     * Replaced on every init call, which discards whatever state the previous instance held.
     */
    private static PlatformConfig instance;

    private FastMeetingCache fastMeetingCache;

    /**
     * Static, but it is recreated together with the instance in each init call.
     */
    private static ThirdPlatformConfig thirdPlatformConfig;

    /**
     * private PlatformConfig constructor.
     */
    private PlatformConfig(String oauthId, String oauthValue) {
        this.oauthId = oauthId;
        this.oauthValue = oauthValue;
        // Each instance gets its own cache object, which backs the lazy getters below.
        fastMeetingCache = new FastMeetingCache();
    }

    /**
     * 初始化.
     */
    public static void init(String oauthId, String oauthValue) {
        // Calling init again replaces both the instance and the third-platform config.
        instance = new PlatformConfig(oauthId, oauthValue);
        thirdPlatformConfig = new ThirdPlatformConfig();
    }

    /**
     * 获取 PlatformConfig 单例.
     */
    public static PlatformConfig getInstance() {
        if (instance == null) {
            // Thrown explicitly, so any access made before init fails fast with this message.
            throw new NullPointerException("call init() first");
        }
        return instance;
    }

    /**
     * 获取 token.
     */
    public String getToken() {
        String token = "";
        // Falls back to an empty string when there is no login info; getAccessToken returns null
        // in the same case.
        if (ServerManager.getInstance().isThirdMeeting()) {
            token = thirdPlatformConfig.getToken();
        } else {
            if (getLoginInfo() != null) {
                token = loginInfo.getToken();
            }
        }
        return token;
    }

    public FastMeetingCache getFastMeetingCache() {
        return fastMeetingCache;
    }

    public boolean isLoginStatus() {
        return loginStatus;
    }

    public boolean isOnlineStatus() {
        return onlineStatus;
    }

    public int getCompanyId(){
        return companyId;
    }

    public PreRoomInfo getPreRoomInfo() {
        return preRoomInfo;
    }

    public void setPreRoomInfo(PreRoomInfo preRoomInfo) {
        this.preRoomInfo = preRoomInfo;
    }

    public void setLoginStatus(boolean loginStatus) {
        this.loginStatus = loginStatus;
        // Only the field is cleared and the cached JSON stays as it is, so the next getLoginInfo
        // call restores it from the cache unless setLoginInfo(null) also ran.
        if (!loginStatus) {
            this.loginInfo = null;
        }
    }

    public LoginResponse getLoginResponse() {
        return loginResponse;
    }

    public void setLoginResponse (LoginResponse loginResponse){
        this.loginResponse = loginResponse;
    }

    public void setOnlineStatus(boolean onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public LoginInfo getLoginInfo() {
        if (ServerManager.getInstance().isThirdMeeting()) {
            return thirdPlatformConfig.getLoginInfo();
        } else {
            if (loginInfo == null) {
                String cacheLoginInfo = fastMeetingCache.getLoginInfo();
                // An empty cached string leaves the field null, so the method returns null; every
                // call retries the cache until a value is found.
                if (!cacheLoginInfo.isEmpty()) {
                    loginInfo = JsonUtils.parseJson(cacheLoginInfo, LoginInfo.class);
                }
            }
            return loginInfo;
        }
    }

    public CurrentUserInfo getCurrentUserInfo() {
        if (ServerManager.getInstance().isThirdMeeting()) {
            return thirdPlatformConfig.getCurrentUserInfo();
        } else {
            if (currentUserInfo == null) {
                String cacheUserInfo = fastMeetingCache.getUserInfo();
                if (! cacheUserInfo.isEmpty()) {
                    currentUserInfo = JsonUtils.parseJson(cacheUserInfo, CurrentUserInfo.class);
                }
            }
            return currentUserInfo;
        }
    }

    /**
     * 获取企业id.
     */
    public int getRealCompId() {
        if (ServerManager.getInstance().isThirdMeeting()) {
            // Third-platform lookup order: the user info's company id, then the pre-room info's,
            // then the config's own companyId.
            if (thirdPlatformConfig.getCurrentUserInfo() != null) {
                return thirdPlatformConfig.getCurrentUserInfo().getCompanyId();
            } else if (thirdPlatformConfig.getPreRoomInfo() != null) {
                return thirdPlatformConfig.getPreRoomInfo().getCompanyId();
            } else {
                return thirdPlatformConfig.getCompanyId();
            }
        } else {
            // Restores the user info from the cache when needed. preRoomInfo must therefore be set
            // whenever no user info is held in memory or in the cache.
            if (getCurrentUserInfo() == null) {
                return preRoomInfo.getCompanyId();
            } else {
                // The field read here was filled by the getCurrentUserInfo call above, either in
                // memory or restored from the cache.
                return currentUserInfo.getCompanyId();
            }
        }
    }

    public ThirdPlatformConfig getThirdPlatformConfig() {
        return thirdPlatformConfig;
    }

    /**
     * 保存用户信息.
     */
    public void setCurrentUserInfo(CurrentUserInfo currentUserInfo) {
        this.currentUserInfo = currentUserInfo;
        // A null user is stored as an empty string, which the lazy getter treats as nothing
        // cached.
        fastMeetingCache.setUserInfo(currentUserInfo != null ? JsonUtils.toJsonString(currentUserInfo) : "");
    }

    /**
     * 保存登录信息.
     */
    public void setLoginInfo(LoginInfo loginInfo) {
        this.loginInfo = loginInfo;
        if (loginInfo != null) {
            // The timestamp is written onto the caller's object itself, before it is serialized.
            loginInfo.setCurrentTimeStamp(System.currentTimeMillis());
        }
        // Unlike setCurrentUserInfo, a null is handed straight to JsonUtils rather than being
        // replaced with an empty string.
        fastMeetingCache.setLoginInfo(JsonUtils.toJsonString(loginInfo));
    }

    public PaasOnlineParam getPaasOnlineParam() {
        if (paasOnlineParam == null) {
            String cachePaasOnlineParam = fastMeetingCache.getPaasOnlineParam();
            if (!cachePaasOnlineParam.isEmpty()) {
                paasOnlineParam = JsonUtils.parseJson(cachePaasOnlineParam, PaasOnlineParam.class);
            }
        }
        return paasOnlineParam;
    }

    public void setPaasOnlineParam(PaasOnlineParam paasOnlineParam) {
        this.paasOnlineParam = paasOnlineParam;
        // The param is serialized to the cache as given, including null.
        fastMeetingCache.setPaasOnlineParam(JsonUtils.toJsonString(paasOnlineParam));
    }

    public String getLoginName() {
        if (loginName == null) {
            // Read from the cache only while the field is null; after that the in-memory value is
            // returned.
            loginName = fastMeetingCache.getLoginName();
        }
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
        fastMeetingCache.setLoginName(loginName);
    }

    public String getOauthId() {
        return oauthId;
    }

    public String getOauthValue() {
        return oauthValue;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    /**
     * 获取默认名称.
     */
    public String getName() {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // Builds a name from the current epoch milliseconds; for example, a clock reading of
        // 123456 ms gives "user_123456".
        return "user_" + currentTime;
    }

    /**
     * 释放global数据.
     */
    public void releaseGlobalData() {
        // Clears user and login info both in memory and in the cache, and pre-room info and the
        // login response in memory only; it then sets the login status to false and clears the
        // third-platform local config. The online param and the login name are left untouched.
        setCurrentUserInfo(null);
        setLoginInfo(null);
        setPreRoomInfo(null);
        setLoginResponse(null);
        setLoginStatus(false);
        setLocalConfig(null);
    }

    public void setLocalConfig(ConfigLocalDto configLocalDto) {
        thirdPlatformConfig.setLocalConfig(configLocalDto);
    }

    /**
     * 获取 accessToken
     */
    public String getAccessToken() {
        // Returns null, not an empty string, when no login info exists; it honours the
        // third-meeting switch through getLoginInfo.
        String accessToken = null;
        LoginInfo loginInfo = getLoginInfo();
        if (loginInfo != null) {
            accessToken = loginInfo.getToken();
        }
        return accessToken;
    }

    public void setJoinMeetingUnlockTime(String joinMeetingUnlockTime) {
        this.joinMeetingUnlockTime = joinMeetingUnlockTime;
    }

    public String getJoinMeetingUnlockTime() {
        // A value set explicitly takes priority; otherwise the unlock time in seconds is read from
        // ConfDataContainer, and 0 there means none, so null is returned.
        if (!TextUtils.isEmpty(joinMeetingUnlockTime)) {
            return joinMeetingUnlockTime;
        } else {
            int unlockTime = ConfDataContainer.getInstance().getFrontUnlockTime();
            if (unlockTime == 0) {
                return null;
            }
            // The 1000L forces long arithmetic: 3,000,000 s × 1000 = 3,000,000,000 ms, which would
            // overflow int.
            return TimeUtils.millis2String(unlockTime * 1000L);
        }
    }

    public void setManagerUnlockTime(int adminUnlockTime) {
        this.adminUnlockTime = adminUnlockTime;
    }

    public int getAdminUnlockTime() {
        return adminUnlockTime;
    }
}
