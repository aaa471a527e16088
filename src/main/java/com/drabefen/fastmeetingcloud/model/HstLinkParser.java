/*
 * Reads a meeting link's query string into fields that callers read after parserUri. It returns
 * true only when at least one server was parsed and the link is a complete account or guest login.
 * The server list is rebuilt on each call.
 */
package com.drabefen.fastmeetingcloud.model;

import android.net.Uri;
import android.text.TextUtils;

import com.drabefen.fastmeetingcloud.model.login.ServerManager;
import com.drabefen.fastmeetingcloud.model.login.ServerParam;
import com.drabefen.fastmeetingcloud.util.Constant;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析会议链接。链接的查询参数：linkServer（地址:端口，多个以 ';' 分隔）、linkType
 * （account 账号登录，guest 会议号入会）、linkRoomId、linkRoomPwd、linkUserName、linkUserPwd、
 * keyUmd5Pwd（是否使用临时密钥）。
 */
public class HstLinkParser {
    private static final String TYPE_ACCOUNT = "account";
    private static final String TYPE_GUEST = "guest";

    private final List<ServerParam> servers = new ArrayList<>();
    private String linkType;
    private long roomId = -1;
    private String roomPassword;
    private String userName;
    private String userPassword;
    private int keyUmd5Pwd = 0;

    /**
     * @return 链接带有服务器，且是账号登录或会议号入会时为 true
     */
    public boolean parserUri(Uri uri) {
        // Cleared first, so reusing the parser does not pile up servers from an earlier link.
        servers.clear();
        // Android's Uri.getQueryParameter throws on opaque URIs such as "mailto:x", so those are
        // rejected before any lookup.
        if (uri == null || uri.isOpaque()) {
            return false;
        }
        String serverList = uri.getQueryParameter(Constant.INTENT_LINK_SERVER);
        if (!TextUtils.isEmpty(serverList)) {
            for (String server : serverList.split(";")) {
                // "s1:8080; s2" gives (s1, "8080") and (s2, DEFAULT_PORT). The port stays a
                // string. Entries with an empty host, such as ":80" or an empty item between ';',
                // are skipped.
                String[] parts = server.trim().split(":");
                if (!TextUtils.isEmpty(parts[0])) {
                    servers.add(new ServerParam(parts[0], parts.length > 1 ? parts[1] : ServerManager.DEFAULT_PORT));
                }
            }
        }
        linkType = uri.getQueryParameter(Constant.INTENT_LINK_TYPE);
        roomPassword = uri.getQueryParameter(Constant.INTENT_LINK_ROOMPWD);
        userName = uri.getQueryParameter(Constant.INTENT_LINK_USERNAME);
        userPassword = uri.getQueryParameter(Constant.INTENT_LINK_USERPWD);
        // A missing or non-numeric room id becomes -1, which isGuestLogin rejects.
        roomId = parseLong(uri.getQueryParameter(Constant.INTENT_LINK_ROOMID), -1);
        // A missing or invalid value gives 0.
        keyUmd5Pwd = (int) parseLong(uri.getQueryParameter("keyUmd5Pwd"), 0);
        return !servers.isEmpty() && (isAccountLogin() || isGuestLogin());
    }

    private static long parseLong(String value, long defaultValue) {
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public List<ServerParam> getServers() {
        return servers;
    }

    public boolean isPrivateServer() {
        // True whenever a server was parsed, even when parserUri returned false because the login
        // type was incomplete.
        return !servers.isEmpty();
    }

    public boolean isAccountLogin() {
        // An account link needs type "account" plus both a user name and a password.
        return TYPE_ACCOUNT.equals(linkType) && !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(userPassword);
    }

    public boolean isGuestLogin() {
        // A guest link needs type "guest" and a room id greater than 0. The room password is not
        // required.
        return TYPE_GUEST.equals(linkType) && roomId > 0;
    }

    /**
     * 会议号，链接中没有时为 -1
     */
    public long getRoomId() {
        return roomId;
    }

    public String getRoomPassword() {
        return roomPassword;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public int getKeyUmd5Pwd() {
        return keyUmd5Pwd;
    }
}
