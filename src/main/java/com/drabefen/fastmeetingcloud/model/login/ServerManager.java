/*
 * Keeps the chosen login server in step across the cached login parameters, the config entity's
 * serverIp and the locally saved server list. setCurServer applies a server for the current
 * session only, while saveServerToGlobalAndLocal also saves it locally. Both go through setServer,
 * which parses the port and writes the address and port into the login and network params before
 * persisting them. resetServerByLastConfig and setServerToLatest either pick the first saved
 * server or fall back to setCurDefaultFmServer, which clears the custom-address flags.
 */
package com.drabefen.fastmeetingcloud.model.login;

import android.text.TextUtils;

import com.drabefen.log.Logger;
import com.drabefen.sdk.server.ConfigService;
import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.adaptor.NetworkParam;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;

import java.util.List;

public class ServerManager {
    public static final String DEFAULT_PORT = "1089";

    private boolean privateLinkAccountServer = false;

    /**
     * Created eagerly, and the private constructor makes getInstance the only way in.
     */
    private static ServerManager instance = new ServerManager();

    public static ServerManager getInstance() {
        return instance;
    }

    private ServerManager() {
    }

    public void saveServerToGlobalAndLocal(String address, String port) {
        setServer(address, port, true);
    }

    public void setCurServer(String address, String port) {
        setServer(address, port, false);
    }

    /**
     * An empty address or port makes this a no-op. A non-numeric port such as "abc" falls back to
     * 1089 and is saved as "1089". A numeric port outside 0..65535, such as "70000", is rejected
     * by saveServerToGlobalLoginParam, but serverIp and, when isSave is set, local storage are
     * still updated.
     */
    private void setServer(String address, String port, boolean isSave) {
        if (TextUtils.isEmpty(address) || TextUtils.isEmpty(port)) {
            return;
        }
        int portNum = 1089;
        try {
            portNum = Integer.parseInt(port);
        } catch (NumberFormatException nfe) {
            // use default
        }
        saveServerToGlobalLoginParam(address, portNum);
        ConfigService.getConfigEntityInstance().serverIp = address;
        if (isSave) {
            ServerHelper.saveAddressAndPortToLocal(address, String.valueOf(portNum));
        }
    }

    /**
     * The first saved server is used only when the user has enabled a custom server and the saved
     * list is non-empty; otherwise the default server is restored.
     */
    public void resetServerByLastConfig() {
        if (ServerHelper.getUserServerSetting() &&
                ServerHelper.getSavedServers().size() != 0) {
            ServerParam serverParam = ServerHelper.getSavedServers().get(0);
            setCurServer(serverParam.serverAddress, serverParam.serverPort);
        } else {
            setCurDefaultFmServer();
        }
    }

    void setPrivateLinkAccountServer(boolean linkAccountServer) {
        privateLinkAccountServer = linkAccountServer;
    }

    /**
     * Always returns false, so setServerToLatest always takes the saved-server branch.
     */
    public boolean isCurFMServer() {
        return false;
    }


    /**
     * Updates only the cached login info and, unlike the other setters, does not call
     * saveLoginParamFromCache.
     */
    public void setServerLink(String link) {
        LoginParam loginParam = ConfDataContainer.getInstance().getLoginInfoFromCache();
        loginParam.isSetServerAddr = true;
        loginParam.strLoginAddrLink = link;
        ConfDataContainer.getInstance().setLoginInfoToCache(loginParam);
    }

    void setServerToLatest() {
        if (isCurFMServer()) {
            // 如果当前使用的是默认服务，还原成默认的
            setCurDefaultFmServer();
        } else {
            // 如果使用的不是默认，设置为历史服务器，看是否能连上
            ServerParam serverParam = ServerHelper.getSavedServers().get(0);
            // Reads index 0 of the saved list, so at least one saved server must exist when this
            // branch runs.
            setCurServer(serverParam.serverAddress, serverParam.serverPort);
        }
    }

    /**
     * Login info and network param are each fetched, changed and written back to the cache before
     * saveLoginParamFromCache persists them. Clearing strLoginAddrLink leaves strLastServerAddr as
     * the only address that is set.
     */
    private void saveServerToGlobalLoginParam(String address, int port) {
        if (TextUtils.isEmpty(address) || port < 0 || port > 65535) {
            Logger.warn("ServerManager", "The parameter is invalid");
            return;
        }
        LoginParam loginParam = ConfDataContainer.getInstance().getLoginInfoFromCache();
        loginParam.isSetServerAddr = true;
        loginParam.strLoginAddrLink = "";
        loginParam.strLastServerAddr = address;
        ConfDataContainer.getInstance().setLoginInfoToCache(loginParam);

        NetworkParam networkParam = ConfDataContainer.getInstance()
                .getLoginNetworkParamFromCache();
        networkParam.isSetServerPort = true;
        networkParam.dwServerPort = port;
        ConfDataContainer.getInstance().setLoginNetworkParamToCache(networkParam);

        ConfDataContainer.getInstance().saveLoginParamFromCache();
    }

    /**
     * Clears the address, link and serverIp and turns off the port flag, leaving dwServerPort
     * unchanged, then persists the result the same way as saveServerToGlobalLoginParam.
     */
    public void setCurDefaultFmServer() {
        LoginParam loginParam = ConfDataContainer.getInstance().getLoginInfoFromCache();
        loginParam.isSetServerAddr = false;
        loginParam.strLoginAddrLink = "";
        loginParam.strLastServerAddr = "";
        ConfigService.getConfigEntityInstance().serverIp = "";
        ConfDataContainer.getInstance().setLoginInfoToCache(loginParam);

        NetworkParam networkParam = ConfDataContainer.getInstance()
                .getLoginNetworkParamFromCache();
        networkParam.isSetServerPort = false;
        ConfDataContainer.getInstance().setLoginNetworkParamToCache(networkParam);

        ConfDataContainer.getInstance().saveLoginParamFromCache();
    }

    public boolean isUserServerSetting() {
        return ServerHelper.getUserServerSetting();
    }

    public void setIsUserSetServer(boolean isUserSet) {
        ServerHelper.setUserServerSetting(isUserSet);
    }

    public List<ServerParam> getSavedServers() {
        return ServerHelper.getSavedServers();
    }
    public void deleteSavedServer(ServerParam serverParam) {
        ServerHelper.deleteServer(serverParam);
    }
}
