/*
 * Keeps the SDK's current server choice and resolves API addresses for it, as one process-wide
 * instance. init must run first: it stores the application context, builds the server,
 * API-address, FTP and third-party caches, loads default addresses from a network XML asset and
 * registers the client config's default servers. getAddress looks a key up in third-party mode
 * first, then in the server-issued addresses, then in the XML defaults, and joins relative paths
 * to a prefix. setManualServer and setCurDefaultFmServer write the chosen host and port into the
 * shared login and network parameter caches and persist them.
 */
package com.drabefen.sdk.server;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.adaptor.NetworkParam;
import com.drabefen.nativeapi.interfaces.ConfConfig;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.drabefen.sdk.PlatformConfig;
import com.drabefen.sdk.configcenter.ConfigModel;
import com.drabefen.sdk.repository.bean.FtpInfo;
import com.drabefen.sdk.repository.bean.ServerAddress;
import com.drabefen.sdk.utils.FileUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServerManager {

    private static final String TAG = "ServerManager";

    /**
     * Port that setManualServer uses when the port text can't be parsed as an integer.
     */
    public static final String DEFAULT_PORT = "1089";

    private Context context;
    /**
     * Default addresses read from the network XML asset in init; null until init runs, so every
     * getter that reads it needs init first.
     */
    private Map<String, String> defNetApiAddress;
    private ServerAddressCache serverAddressCache;
    private NetApiAddressCache netApiAddressCache;
    private FtpAddressCache ftpAddressCache;
    private ThirdServerManager thirdServerManager;

    private String yshUrl;
    /**
     * Stays 0 until setServerState is called; getServerState maps 1 and 2 to a Boolean and any
     * other value to null.
     */
    private int serverState = 0;

    /**
     * Holder class: INSTANCE is created on the first getInstance call, and class loading makes
     * that creation happen once.
     */
    private static class Singleton {
        private static final ServerManager INSTANCE = new ServerManager();
    }

    public static ServerManager getInstance() {
        return Singleton.INSTANCE;
    }

    public void setServerLink(String mServerLink) {
        LoginParam loginParam = ConfDataContainer.getInstance().getLoginInfoFromCache();
        loginParam.isSetServerAddr = true;
        loginParam.strLastServerAddr = mServerLink.replace("TCP:", "");
        ConfDataContainer.getInstance().setLoginInfoToCache(loginParam);
    }

    public String getYshUrl() {
        return yshUrl;
    }

    private ServerManager() {
        // empty
    }

    public void setYshUrl(String yshUrl) {
        this.yshUrl = yshUrl;
    }

    public void init(Context context, int networkXmlId) {
        Log.e("TAG", "initServer");

        // Only the first call does any work; later calls return early even with a different
        // context or XML id.
        if (this.context != null) {
            return;
        }

        // The application context is kept so the long-lived instance does not hold on to an
        // activity.
        this.context = context.getApplicationContext();

        // The caches must exist before initPublicServer, which adds entries to serverAddressCache.
        serverAddressCache = new ServerAddressCache();
        netApiAddressCache = new NetApiAddressCache();
        thirdServerManager = new ThirdServerManager();
        ftpAddressCache = new FtpAddressCache();

        // 初始化默认的私有云地址
        initDefaultAddress(networkXmlId);

        // 初始化公有云地址
        initPublicServer();
    }

    // 第三方接口
    public boolean isThirdMeeting() {
        return thirdServerManager.isThird();
    }

    public void setThird(boolean third) {
        thirdServerManager.setThird(third);
    }

    public void setServerState(int serverState) {
        this.serverState = serverState;
    }

    /**
     * Example: after setServerState(2) this returns false, but before any call (state 0) it
     * returns null, so callers must not unbox it directly.
     */
    public Boolean getServerState() {
        if (serverState == 1) {
            return true;
        } else if (serverState == 2) {
            return false;
        } else {
            return null;
        }
    }

    /**
     * 获取免密登陆
     */
    public String getOauthId() {
        // isCurFMServer returns false, so this reads the "private_outhid" entry of the XML
        // defaults, giving null when that key is absent.
        if (isCurFMServer()) {
            return PlatformConfig.getInstance().getOauthId();

        } else {
            return defNetApiAddress.get("private_outhid");
        }
    }

    public String getOauthValue() {
        if (isCurFMServer()) {
            return PlatformConfig.getInstance().getOauthValue();

        } else {
            return defNetApiAddress.get("private_outhvalue");
        }
    }

    /**
     * 校验用户的登录方式，始终视为手动登陆
     *
     * @return true 为手动登陆
     */
    public boolean isManualSetup() {
        return true;
    }

    public void setThirdUrl(String url) {
        thirdServerManager.setUrlAndHost(url);
    }

    public String getAddress(boolean isAddPrefix, String type) {
        // In third-party mode the lookup is handed over entirely, skipping the caches, the XML
        // defaults and yshUrl.
        if (thirdServerManager.isThird()) {
            return thirdServerManager.getAddress(type);
        }

        String path = getOriginAddress(type);

        // Server-issued addresses win; the XML defaults only fill keys that the cache has missing
        // or empty.
        if (TextUtils.isEmpty(path)) {
            path = defNetApiAddress.get(type);
        }

        if (TextUtils.isEmpty(path)) {
            return "";
        }

        // yshUrl和地址合并
        if (!TextUtils.isEmpty(yshUrl)) {
            // When yshUrl is set it is the only prefix used, and the method returns here without
            // reaching the private-address step.
            if (!path.startsWith("http") && !path.startsWith("ftp")) {
                if (isAddPrefix) {
                    path = yshUrl + path;
                }
            }
            return path;
        }


        // 公有云不往前拼
        if (!Singleton.INSTANCE.isCurFMServer()) {
            // 有些地址独立部署的，完整的URL，不需要往前拼装
            if (!path.startsWith("http") && !path.startsWith("ftp")) {
                // With isCurFMServer returning false this step runs whenever yshUrl is empty; the
                // prefix is the current server's base URL, or "" when no server is selected.
                if (isAddPrefix) {
                    path = Singleton.INSTANCE.getPrivateAddress() + path;
                }
            }
        }


        return path;
    }

    public String getAddress(String type) {
        return getAddress(true, type);
    }

    public FtpInfo getFtpInfo() {
        return ftpAddressCache.getFtpInfo();
    }

    public String getHomePageAddr() {
        // isCurFMServer returns false, so the result is getPrivateAddress, that is, the current
        // server's base URL.
        if (Singleton.INSTANCE.isCurFMServer()) {
            return getAddress(true, "INTERFACE_HOMEPAGE");

        } else {
            return Singleton.INSTANCE.getPrivateAddress();

        }
    }

    /**
     * 获取域名, 公有云的错误上报域名需要写死,所以地址需要做区分
     */
    public String getErrAddress(String urlName) {
        // isManualSetup returns true, so the first branch is always taken: the server-issued
        // address with no XML fallback and no prefix, or "" when the key is missing.
        if (isManualSetup() || !isCurFMServer()) {
            return getOriginAddress(urlName);
        } else {
            return ErrorReportAddress.getErrAddress(urlName);
        }
    }

    public void saveFtpAddress(List<ServerAddress.Address> addressList) {
        ftpAddressCache.saveFtpAddress(addressList);
    }

    public void clearFtpAddress() {
        ftpAddressCache.setFtpInfo(null);
    }

    public String getBaseUrl() {
        // Returns "" rather than null when no server is selected.
        ServerAddressInfo currentServer = currentServer();
        if (currentServer == null) {
            return "";
        }
        return currentServer.getBaseUrl();
    }

    public int getCompanyId() {
        if (isThirdMeeting()) {
            return PlatformConfig.getInstance().getThirdPlatformConfig().getCompanyId();
        } else {
            return PlatformConfig.getInstance().getCompanyId();
        }
    }

    public String getPrivateAddress() {
        // isManualSetup returns true, so this always falls through to getBaseUrl.
        if (!isManualSetup()) {
            return defNetApiAddress.get("configCenterUrl");
        } else {
            return getBaseUrl();
        }
    }

    public String getPrivateAddress(String host) {
        // Reads the XML defaults by the given key, so any key of that map works here.
        return defNetApiAddress.get(host);
    }

    public void resetServer() {
        // isManualSetup returns true, so the branch depends only on whether any address is cached;
        // with none, the login state is cleared through setCurDefaultFmServer.
        if (isManualSetup() && !serverAddressCache.getAddresses().isEmpty()) {
            // 手动重置到默认的私有服务器
            ServerAddressInfo address = serverAddressCache.getAddresses().get(0);
            // The first cached address is treated as the default private server; isSave false
            // leaves the manual-setup flag as it was.
            setManualServer(address.getHost(), address.getPort(), false);
        } else {
            // 重置到默认的公有云服务器
            setCurDefaultFmServer();
        }
    }

    public ServerAddressInfo currentServer() {
        return serverAddressCache.currentServer();
    }

    public List<ServerAddressInfo> addresses() {
        return serverAddressCache.getAddresses();
    }


    public void addServer(String name, String displayName, String ip, String port, String group) {
        ServerAddressInfo fmServerParam = new ServerAddressInfo(name, displayName, ip, port, group);
        serverAddressCache.saveOrUpdateServer(fmServerParam);
    }

    public void addPublicServer(String serverUrl) {
        serverAddressCache.addPublicServer(serverUrl);
    }


    public boolean isCurFMServer() {
        return false;
    }

    public void removeServer(ServerAddressInfo fmServerParam) {
        serverAddressCache.remove(fmServerParam);
    }

    public void setCurDefaultFmServer() {
        // Clears the host, login link and forced-login flag and turns off the explicit port; both
        // caches are updated before saveLoginParamFromCache so the save writes the cleared values.
        LoginParam loginParam = ConfDataContainer.getInstance().getLoginInfoFromCache();
        loginParam.isSetServerAddr = false;
        loginParam.strLoginAddrLink = "";
        loginParam.strLastServerAddr = "";
        ConfigService.getConfigEntityInstance().serverIp = "";
        loginParam.isForceLoginPaas = false;
        ConfDataContainer.getInstance().setLoginInfoToCache(loginParam);

        NetworkParam mNetworkParam = ConfDataContainer.getInstance().getLoginNetworkParamFromCache();
        mNetworkParam.isSetServerPort = false;
        ConfDataContainer.getInstance().setLoginNetworkParamToCache(mNetworkParam);
        ConfDataContainer.getInstance().saveLoginParamFromCache();

        // Only after the save are feature versions refreshed and the manual-setup flag cleared.
        ConfigModel.getInstance().freshFeatureVersion();
        serverAddressCache.setManualSetup(false);
    }

    /**
     * 设置实例的地址
     *
     * @param serverAddress 服务器地址
     * @param port          服务器端口
     * @param isSave        是否保存，是否是手动设置登录
     */
    public void setManualServer(String serverAddress, String port, boolean isSave) {

        // 检查合法性
        if (TextUtils.isEmpty(serverAddress)) {
            // A null or empty host throws before any state changes, so a rejected call leaves the
            // login caches untouched.
            throw new IllegalArgumentException("input host is illegal!");
        }

        int portCode;

        try {
            // A null or non-numeric port such as "abc" falls back to 1089 instead of failing; a
            // number outside 0 to 65535, such as "70000" or "-1", throws below.
            portCode = Integer.parseInt(port);
        } catch (Exception e) {
            e.printStackTrace();
            portCode = Integer.parseInt(DEFAULT_PORT);
        }

        if (portCode < 0 || portCode > 65535) {
            throw new IllegalArgumentException("input port is illegal!");
        }

        // The host goes into the login cache and the port into the network cache, both are
        // persisted by saveLoginParamFromCache, and then the config entity's serverIp is set.
        LoginParam loginParam = ConfDataContainer.getInstance().getLoginInfoFromCache();
        loginParam.isSetServerAddr = true;
        loginParam.strLoginAddrLink = "";
        loginParam.strLastServerAddr = serverAddress;
        loginParam.isForceLoginPaas = false;
        ConfDataContainer.getInstance().setLoginInfoToCache(loginParam);

        NetworkParam mNetworkParam = ConfDataContainer.getInstance().getLoginNetworkParamFromCache();
        mNetworkParam.isSetServerPort = true;
        mNetworkParam.dwServerPort = portCode;
        ConfDataContainer.getInstance().setLoginNetworkParamToCache(mNetworkParam);
        ConfDataContainer.getInstance().saveLoginParamFromCache();
        ConfigService.getConfigEntityInstance().serverIp = serverAddress;

        // Only a saving call marks manual setup; false leaves the flag unchanged, which
        // resetServer depends on.
        if (isSave) {
            serverAddressCache.setManualSetup(true);
        }
    }

    public void setManualServer(String serverAddress, String port) {
        setManualServer(serverAddress, port, true);
    }



    public void updateAddress(Map<String, String> addressMap) {
        // Third-party mode is switched off before the empty check, so even a null or empty map
        // sends getAddress back to the normal caches.
        thirdServerManager.setThird(false);

        if (addressMap == null || addressMap.isEmpty()) {
            return;
        }

        com.drabefen.sdk.kit.logger.Log.debug(TAG, "updateAddress size=" + addressMap.size());

        // 更新地址
        netApiAddressCache.updateAddress(addressMap);
    }

    private void initPublicServer() {
        // Each default server in the client config is registered as a public server; a null list
        // adds none.
        String[] lsDefServer = ConfConfig.getInstance().readClientConfig().lsDefServer;
        if (lsDefServer != null) {
            for (String serverUrl : lsDefServer) {
                serverAddressCache.addPublicServer(serverUrl);
            }
        }
    }

    private void initDefaultAddress(int networkXmlId) {
        defNetApiAddress = FileUtils.readAssetNetworkXml(context, networkXmlId);
    }

    public void setThirdNetApiAddress(HashMap<String, String> addressMap) {
        // Turns third-party mode on, so getAddress resolves every key through this map until
        // updateAddress or setThird(false) switches it off.
        thirdServerManager.setThird(true);
        thirdServerManager.setThirdNetApiAddress(addressMap);
    }

    private String getOriginAddress(String type) {
        // A missing key gives "" rather than null, which getAddress treats as empty and then fills
        // from the XML defaults.
        String url = netApiAddressCache.getApiAddress(type, "");
        com.drabefen.sdk.kit.logger.Log.debug(TAG, "getAddress key=" + type + " url=" + url);
        return url;
    }

}
