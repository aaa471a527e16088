/*
 * Reads and writes the room number, nickname and room password held in the cached LoginParam, and
 * persists the whole parameter set after each change.
 */
package com.drabefen.fastmeetingcloud.model.login;

import android.text.TextUtils;

import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;

/**
 * 会议号入会时输入的会议号、昵称和会议密码，保存在登录参数中
 */
public class LoginHelper {

    private LoginHelper() {
    }

    /**
     * @return {会议号, 昵称, 会议密码}，没有时为空串
     */
    public static String[] getRoomNumAndNickname() {
        LoginParam loginParam = ConfDataContainer.getInstance().getLoginInfoFromCache();
        // A room ID of 0 or less counts as unset and is shown as an empty string.
        String roomNum = loginParam.dwLoginRoomID > 0 ? String.valueOf(loginParam.dwLoginRoomID) : "";
        return new String[]{roomNum, nullToEmpty(loginParam.strLastNickName),
                nullToEmpty(loginParam.strRoomPassword)};
    }

    /**
     * 会议号为空或不是数字时保留原来的会议号
     */
    public static void saveRoomNumAndNickname(String roomNum, String nickname, String password) {
        LoginParam loginParam = ConfDataContainer.getInstance().getLoginInfoFromCache();
        // isDigitsOnly rules out signs and spaces. A 20-digit value still exceeds Long.MAX_VALUE,
        // though, so parseLong throws and the previous room ID stays.
        if (!TextUtils.isEmpty(roomNum) && TextUtils.isDigitsOnly(roomNum)) {
            try {
                loginParam.dwLoginRoomID = Long.parseLong(roomNum);
            } catch (NumberFormatException e) {
                // 超出范围的会议号不保存
            }
        }
        loginParam.strLastNickName = nullToEmpty(nickname);
        loginParam.strRoomPassword = nullToEmpty(password);
        save(loginParam);
    }

    public static void saveRoomPasswordByInputPasswordDialog(String password) {
        LoginParam loginParam = ConfDataContainer.getInstance().getLoginInfoFromCache();
        loginParam.strRoomPassword = nullToEmpty(password);
        save(loginParam);
    }

    private static void save(LoginParam loginParam) {
        // The parameters go back into the cache before saveLoginParamFromCache, which persists
        // what the cache then holds.
        ConfDataContainer.getInstance().setLoginInfoToCache(loginParam);
        ConfDataContainer.getInstance().saveLoginParamFromCache();
    }

    private static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }
}
