/*
 * Drives meeting-room startup through one StartupRoomConfState, which the private constructor
 * wires to this object as its notify target. Each entry point fills the cached LoginParam, saves
 * it, sets the current RoomInfo and then calls startupMeetingRoom. A password prompt resumes
 * through startupWhenInputRoomPassword. Every engine notification is forwarded to the callback
 * given to setStartupRoomCallback, but only while that callback reports isInterfaceActive, so
 * events for a screen that is no longer active are dropped.
 */
package com.drabefen.sdk.utils;

import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.adaptor.RoomInfo;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.drabefen.nativeapi.interfaces.StartupRoomConfState;
import com.drabefen.nativeapi.interfaces.StartupRoomConfStateNotify;
import com.drabefen.sdk.kit.logger.Log;
import com.drabefen.sdk.server.ServerManager;

/**
 * 启动会议室：写入登录参数和房间号后由 native 启动会议室，启动过程的通知转给当前回调
 */
public class StartupRoomManager implements StartupRoomConfStateNotify {

    private static final String TAG = "StartupRoomManager";

    // 登录类型：1 为账号，2 为匿名
    private static final int LOGIN_TYPE_ACCOUNT = 1;
    private static final int LOGIN_TYPE_ANONYMOUS = 2;

    /**
     * Eager singleton: the single startup state and its notify wiring are created when the class
     * is initialized.
     */
    private static final StartupRoomManager INSTANCE = new StartupRoomManager();

    private final StartupRoomConfState startupRoomConfState = new StartupRoomConfState();
    /**
     * volatile so a callback set on one thread is seen by notifications arriving on another; null
     * means events are dropped.
     */
    private volatile StartupRoomCallback startupRoomCallback;

    public interface StartupRoomCallback {
        void onUserCancel();

        void onSessionClosed();

        void onSessionCreateFailed();

        void onState(int state);

        void inputRoomPassword(boolean isPrimary);

        void onNeedUpdate(boolean isMustUpdate, String updateMessage, String[] urlGroup);

        void onActionResult(int ret);

        boolean isInterfaceActive();

        void onComponentFail(String errCode);
    }

    public static StartupRoomManager getInstance() {
        return INSTANCE;
    }

    private StartupRoomManager() {
        // Registers this object, so every engine notification reaches the forwarding overrides
        // below.
        startupRoomConfState.initAction(this);
    }

    public StartupRoomConfState getStartupRoomConfState() {
        return startupRoomConfState;
    }

    public void setStartupRoomCallback(StartupRoomCallback callback) {
        startupRoomCallback = callback;
    }

    /**
     * 已登录账号入会
     */
    public boolean enterMeeting(long roomId, String userName, String password, int joinType) {
        // Starts from the cached login parameters, so any field not set here keeps its cached
        // value.
        LoginParam param = ConfDataContainer.getInstance().getLoginInfoFromCache();
        param.userLoginType = LOGIN_TYPE_ACCOUNT;
        param.isLoginWithUnRegister = false;
        param.strRoomPassword = password;
        param.joinRoomType = joinType;
        // A null or empty name keeps the cached nickname instead of overwriting it.
        if (userName != null && !userName.isEmpty()) {
            param.strLastNickName = userName;
        }
        return startup(param, roomId);
    }

    /**
     * 经指定节点入会
     */
    public boolean enterMeeting(long roomId, String nodeId) {
        // Only the server link changes; the cached parameters go to startup with just the room ID
        // replaced.
        ServerManager.getInstance().setServerLink(nodeId);
        return startup(ConfDataContainer.getInstance().getLoginInfoFromCache(), roomId);
    }

    /**
     * 匿名入会
     */
    public boolean enterMeetingByAnon(long roomId, String userName, String password) {
        LoginParam param = ConfDataContainer.getInstance().getLoginInfoFromCache();
        param.userLoginType = LOGIN_TYPE_ANONYMOUS;
        param.isLoginWithUnRegister = true;
        // Unlike the account path, the nickname is written even when it is null or empty.
        param.strLastNickName = userName;
        param.strRoomPassword = password;
        return startup(param, roomId);
    }

    /**
     * 输入会议密码后继续启动
     */
    public void startupWhenInputRoomPassword(boolean isChairmanPassword, String password) {
        LoginParam param = ConfDataContainer.getInstance().getLoginInfoFromCache();
        param.strRoomPassword = password;
        // Writes the password to the cache and persists it before resuming, in the same
        // set-then-save order that startup uses.
        ConfDataContainer.getInstance().setLoginInfoToCache(param);
        ConfDataContainer.getInstance().saveLoginParamFromCache();
        startupRoomConfState.startupMeetingRoomWhenInputRoomPassWord(isChairmanPassword);
    }

    public void cancelStartup() {
        startupRoomConfState.cancelStartup();
    }

    public void exitRoom() {
        // Stops any startup still in progress before leaving the room.
        startupRoomConfState.cancelStartup();
        ConfDataContainer.getInstance().exitMeetingRoom();
    }

    private boolean startup(LoginParam param, long roomId) {
        // The room ID goes both into the login parameters and into a fresh RoomInfo, where only
        // dwRoomID is set.
        param.dwLoginRoomID = roomId;
        ConfDataContainer.getInstance().setLoginInfoToCache(param);
        ConfDataContainer.getInstance().saveLoginParamFromCache();
        RoomInfo roomInfo = new RoomInfo();
        roomInfo.dwRoomID = roomId;
        // If the container rejects the room, no startup is requested and false reaches the
        // enterMeeting caller, although the login cache has already been saved.
        if (!ConfDataContainer.getInstance().setCurrentRoomInfo(roomInfo)) {
            Log.error(TAG, "set room failed: " + roomId);
            return false;
        }
        startupRoomConfState.startupMeetingRoom();
        return true;
    }

    /**
     * Reads the volatile field once so the check and the later call use the same object; a missing
     * or inactive callback yields null.
     */
    private StartupRoomCallback activeCallback() {
        StartupRoomCallback callback = startupRoomCallback;
        return callback != null && callback.isInterfaceActive() ? callback : null;
    }

    @Override
    public void onUserCancel() {
        StartupRoomCallback callback = activeCallback();
        if (callback != null) {
            callback.onUserCancel();
        }
    }

    @Override
    public void onState(int state) {
        StartupRoomCallback callback = activeCallback();
        if (callback != null) {
            callback.onState(state);
        }
    }

    @Override
    public void onSessionCreateFailed() {
        StartupRoomCallback callback = activeCallback();
        if (callback != null) {
            callback.onSessionCreateFailed();
        }
    }

    @Override
    public void onSessionClosed() {
        StartupRoomCallback callback = activeCallback();
        if (callback != null) {
            callback.onSessionClosed();
        }
    }

    @Override
    public void onNeedUpdate(boolean isForce, String newVersion, String[] addresses) {
        StartupRoomCallback callback = activeCallback();
        if (callback != null) {
            callback.onNeedUpdate(isForce, newVersion, addresses);
        }
    }

    @Override
    public void onActionResult(int result) {
        StartupRoomCallback callback = activeCallback();
        if (callback != null) {
            callback.onActionResult(result);
        }
    }

    @Override
    public void onReqLockTime(int reqLockTime) {
        // Only logged; the callback interface has no matching method.
        Log.info(TAG, "onReqLockTime: " + reqLockTime);
    }

    @Override
    public void inputRoomPassword(boolean isFrontVerify) {
        StartupRoomCallback callback = activeCallback();
        if (callback != null) {
            // The engine's isFrontVerify flag arrives in the callback as isPrimary.
            callback.inputRoomPassword(isFrontVerify);
        }
    }

    @Override
    public void onComponentFail(int componentId, int errCode) {
        StartupRoomCallback callback = activeCallback();
        if (callback != null) {
            // Joins the two numbers into one string, so component 3 with error 7 becomes "3:7".
            callback.onComponentFail(componentId + ":" + errCode);
        }
    }
}
