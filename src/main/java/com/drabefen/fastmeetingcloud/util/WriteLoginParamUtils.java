/*
 * Updates single fields of the cached login settings held by ConfDataContainer and persists them.
 * Each method reads the cached object, changes its fields, writes it back to the cache and then
 * asks the container to save from the cache. The save comes last because it persists whatever the
 * cache holds at that moment.
 */
package com.drabefen.fastmeetingcloud.util;

import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.adaptor.NetworkParam;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;

/**
 * 修改登录参数，同时写入缓存并保存到本地
 */
public class WriteLoginParamUtils {

    private WriteLoginParamUtils() {
    }

    /**
     * 是否正常退出会议室
     */
    public static void setNormalExitToCacheAndLocal(boolean isNormalExit) {
        LoginParam loginParam = ConfDataContainer.getInstance().getLoginInfoFromCache();
        loginParam.isExitNormalOnMeetingRoom = isNormalExit;
        ConfDataContainer.getInstance().setLoginInfoToCache(loginParam);
        ConfDataContainer.getInstance().saveLoginParamFromCache();
    }

    public static void setServerAddress(String serverAddress) {
        LoginParam loginParam = ConfDataContainer.getInstance().getLoginInfoFromCache();
        loginParam.isSetServerAddr = true;
        loginParam.strLoginAddrLink = "";
        // Marks the address as user-set and empties strLoginAddrLink alongside storing the new
        // address.
        loginParam.strLastServerAddr = serverAddress;
        ConfDataContainer.getInstance().setLoginInfoToCache(loginParam);
        ConfDataContainer.getInstance().saveLoginParamFromCache();
    }

    public static void setServerPort(long serverPort) {
        NetworkParam networkParam = ConfDataContainer.getInstance().getLoginNetworkParamFromCache();
        networkParam.isSetServerPort = true;
        // The long is narrowed to int, and any port from 1 to 65535 fits unchanged.
        networkParam.dwServerPort = (int) serverPort;
        ConfDataContainer.getInstance().setLoginNetworkParamToCache(networkParam);
        ConfDataContainer.getInstance().saveLoginParamFromCache();
    }
}
