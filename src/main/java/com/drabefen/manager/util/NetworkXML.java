/*
 * Looks up network configuration values through the ServerManager singleton and builds the Basic
 * authorization header used by pages.
 */
package com.drabefen.manager.util;

import android.content.Context;
import android.util.Base64;

import com.drabefen.sdk.server.ServerManager;

import java.nio.charset.StandardCharsets;

/**
 * 读取网络配置（raw/network.xml 及服务器下发的地址表）中的项
 */
public class NetworkXML {

    /**
     * 忘记密码页面地址的键；相对路径时前面加当前服务器地址
     */
    private static final String KEY_RESET_PWD_PAGE = "resetPwdUrl";

    /**
     * 试用会议室号的键
     */
    private static final String KEY_TRYOUT_ROOM_ID = "tryoutRoomId";

    public static String getResetPwdUrl(Context context) {
        return ServerManager.getInstance().getAddress(KEY_RESET_PWD_PAGE);
    }

    /**
     * 试用会议室号，未配置时为 ""
     */
    public static String getTryoutRoomId(Context context) {
        String roomId = ServerManager.getInstance().getPrivateAddress(KEY_TRYOUT_ROOM_ID);
        // A missing value becomes "", so callers never get null.
        return roomId == null ? "" : roomId;
    }

    /**
     * 页面接口的认证头：Basic base64(oauthId:oauthValue)，与 sdk 请求头相同
     */
    public static String getAuthorization(Context context) {
        // For an oauthId of "a" and an oauthValue of "b", the credentials are "a:b" and the header
        // is "Basic YTpi".
        String credentials = ServerManager.getInstance().getOauthId() + ":"
                + ServerManager.getInstance().getOauthValue();
        // NO_WRAP keeps the encoded text on one line with no trailing newline, as a header value
        // needs.
        return "Basic " + Base64.encodeToString(credentials.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
