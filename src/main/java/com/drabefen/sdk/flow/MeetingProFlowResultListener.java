/*
 * Applies the results of the setup flow to the SDK's shared singletons: server addresses go to
 * ServerManager, configuration to PlatformConfig, ConfigModel and ConfigChannelModel, and login
 * results to PlatformConfig and the login parameters cached in ConfDataContainer. Several
 * callbacks branch on ServerManager's third-meeting and current-FM-server flags, writing either
 * the third-platform part of PlatformConfig or its main fields. Login callbacks follow one order:
 * read the cached LoginParam, change it, put it back into the cache, then persist the cache.
 */
package com.drabefen.sdk.flow;

import android.content.Context;

import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.drabefen.sdk.PlatformConfig;
import com.drabefen.sdk.configcenter.ConfigChannelModel;
import com.drabefen.sdk.configcenter.ConfigModel;
import com.drabefen.sdk.kit.logger.Log;
import com.drabefen.sdk.repository.bean.ConfigLocalDto;
import com.drabefen.sdk.repository.bean.CurrentUserInfo;
import com.drabefen.sdk.repository.bean.LoginInfo;
import com.drabefen.sdk.repository.bean.NetCharacteristic;
import com.drabefen.sdk.repository.bean.PaasAuthInfo;
import com.drabefen.sdk.repository.bean.PreRoomInfo;
import com.drabefen.sdk.repository.bean.ServerAddress;
import com.drabefen.sdk.server.ServerManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeetingProFlowResultListener implements FlowResultListener {

    /**
     * Page name marking the room-info H5 address; the same text is replaced by "share" in that URL
     * to build the share page address.
     */
    private static final String KEY_ROOM_INFO = "roomInfo";

    private Context context;

    public MeetingProFlowResultListener(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void onEntranceConfigRep(String type, String id, String address) {
        Log.debug("ConfigCenter", "onEntranceConfigRep platformType: " + type + ". address: " + address);
        // Only a "public" entrance on a non-FM server re-adds the cached last server address as a
        // public server; other types are only logged.
        if ("public".equals(type) && !ServerManager.getInstance().isCurFMServer()) {
            LoginParam loginParam = ConfDataContainer.getInstance().getLoginInfoFromCache();
            ServerManager.getInstance().addPublicServer(loginParam.strLastServerAddr);
        }
    }

    @Override
    public void onGetAddress(List<ServerAddress> list, String[] cloudCompany, String companyId, boolean isThirdNet) {
        // Collects type-to-URL pairs and hands them to ServerManager in one call at the end; a
        // later entry of the same type overwrites an earlier one.
        HashMap<String, String> addressMap = new HashMap<>();

        // Resets the FTP addresses before the loop, which may fill them again from an ERR_HOMEPAGE
        // entry.
        ServerManager.getInstance().clearFtpAddress();
        for (ServerAddress serverAddress : list) {
            // Entries with a null or empty address list contribute nothing.
            if (serverAddress.getAddresses() != null && serverAddress.getAddresses().size() >= 1) {
                if (serverAddress.isMultiAddress()) {
                    // 如果是多线路服务器列表
                    if (serverAddress.getClientNetworkType() != -1) {
                        // Reached only when the type is not -1; a -1 leaves the terminal network
                        // type as it was.
                        int networkType = serverAddress.getClientNetworkType();
                        ConfDataContainer.getInstance().setTerminalNetworkType(networkType);
                    }
                    // Joins every non-null URL with semicolons, e.g. addresses "a", null, "b" give
                    // "a;b"; if all are null the type maps to an empty string.
                    StringBuilder url = new StringBuilder();
                    for (ServerAddress.Address address : serverAddress.getAddresses()) {
                        if (address.getUrl() != null) {
                            if (url.length() > 0) {
                                url.append(";");
                            }
                            url.append(address.getUrl());
                        }
                    }
                    addressMap.put(serverAddress.getType(), url.toString());
                    // Multi-address entries skip the type-specific handling below, even for
                    // MEETING_H5_PAGE or ERR_HOMEPAGE.
                    continue;
                }
                // 关键字段MEETING_H5_PAGE
                if ("MEETING_H5_PAGE".equals(serverAddress.getType())) {
                    for (ServerAddress.Address address : serverAddress.getAddresses()) {
                        Map<String, Object> attrs = address.getAttrs();
                        if (attrs != null && "PC".equals(attrs.get("terminal"))) {
                            // PC端
                            attrs.get("page");
                        } else if (attrs != null && "MOBILE".equals(attrs.get("terminal"))) {
                            // 移动端
                            Object page = attrs.get("page");
                            // For the roomInfo page the same URL is stored as the user-info page
                            // and, with every "roomInfo" replaced by "share", as the share page,
                            // so "/h5/roomInfo?id=1" becomes "/h5/share?id=1".
                            if ("register".equals(page)) {
                                // 注册
                                addressMap.put("MEETING_H5_REGISTER_PAGE", address.getUrl());
                            } else if ("meetingDetail".equals(page)) {
                                // 会议详情
                                addressMap.put("MEETING_H5_MEETING_DETAIL_PAGE", address.getUrl());
                            } else if ("createMeeting".equals(page)) {
                                // 创建会议
                                addressMap.put("MEETING_H5_CREATE_MEETING_PAGE", address.getUrl());
                            } else if ("fileShare".equals(page)) {
                                // 文件共享
                                addressMap.put("MEETING_H5_FILE_SHARE_PAGE", address.getUrl());
                            } else if (KEY_ROOM_INFO.equals(page)) {
                                //用户信息
                                addressMap.put("MEETING_H5_USER_INFO_PAGE", address.getUrl());

                                //会议分享
                                addressMap.put("MEETING_H5_PAGE_SHARE", address.getUrl().replace("roomInfo", "share"));
                            }
                        }
                    }
                } else if ("ERR_HOMEPAGE".equals(serverAddress.getType())) {
                    // Error homepage addresses are kept as a list in ServerManager and are not put
                    // into the map.
                    List<ServerAddress.Address> addresses = serverAddress.getAddresses();
                    ServerManager.getInstance().saveFtpAddress(addresses);
                } else {
                    // Any other type keeps only its first address URL.
                    addressMap.put(serverAddress.getType(), serverAddress.getAddresses().get(0).getUrl());
                }
            }
        }

        // The map goes either to the third-party network API addresses or to the main addresses,
        // never both.
        if (isThirdNet) {
            ServerManager.getInstance().setThirdNetApiAddress(addressMap);
        } else {
            ServerManager.getInstance().updateAddress(addressMap);
        }
    }

    @Override
    public void onGetLocalConfig(ConfigLocalDto localConfigDto) {
        PlatformConfig.getInstance().setLocalConfig(localConfigDto);
        // When the received config is flagged latest, the copy already in the file is pushed to
        // the frame core; otherwise the new one is written to the file first and then pushed, so
        // file and core match.
        if (localConfigDto.isLatest()) {
            ConfigModel.getInstance().setToFrameCore(ConfigModel.getInstance().getLocalConfigFromFile());
        } else {
            ConfigModel.getInstance().setLocalConfigToFile(localConfigDto);
            ConfigModel.getInstance().setToFrameCore(localConfigDto);
        }
    }

    @Override
    public void onThirdGetRoomInfo(PreRoomInfo preRoomInfo) {
        // A null result is swapped for an empty PreRoomInfo so the setters below still run.
        if (preRoomInfo == null) {
            preRoomInfo = new PreRoomInfo();
        }
        PlatformConfig.getInstance().getThirdPlatformConfig().setThirdCompanyId(preRoomInfo.getCompanyId());
        PlatformConfig.getInstance().getThirdPlatformConfig().setThirdPreRoomInfo(preRoomInfo);
    }

    @Override
    public void onGetRoomInfo(PreRoomInfo preRoomInfo) {
        if (preRoomInfo == null) {
            preRoomInfo = new PreRoomInfo();
        }
        PlatformConfig.getInstance().setCompanyId(preRoomInfo.getCompanyId());
        PlatformConfig.getInstance().setPreRoomInfo(preRoomInfo);
    }

    @Override
    public void onGetNetConfig(List<NetCharacteristic> list) {
        // A null list leaves the channel config as it was; otherwise the model is cleared and
        // refilled from the map built out of the list.
        if (list == null) {
            return;
        }
        ConfigChannelModel configChannelModel = ConfigChannelModel.getInstance();
        configChannelModel.clear();
        configChannelModel.setConfigByMap(NetCharacteristic.resultToMap(list));
    }

    @Override
    public void refreshToken(LoginInfo loginInfo) {
        // Updates the token in PlatformConfig and in the cached login parameters; the cache is
        // written back before saveLoginParamFromCache so the persisted copy carries the new token.
        LoginParam loginParam = ConfDataContainer.getInstance().getLoginInfoFromCache();
        PlatformConfig.getInstance().setLoginInfo(loginInfo);
        loginParam.token = loginInfo.getToken();
        ConfDataContainer.getInstance().setLoginInfoToCache(loginParam);
        ConfDataContainer.getInstance().saveLoginParamFromCache();
    }

    @Override
    public void onLogin(LoginInfo loginInfo, String accountName, String password, String responseData) {
        LoginParam loginParam = ConfDataContainer.getInstance().getLoginInfoFromCache();
        // Third-meeting logins store name and credentials in the third-platform config and leave
        // the cached password untouched.
        if(ServerManager.getInstance().isThirdMeeting()){
            PlatformConfig.getInstance().getThirdPlatformConfig().setLoginInfo(loginInfo);
            PlatformConfig.getInstance().getThirdPlatformConfig().setUserName(accountName);
            // The password is stored as the token first and replaced by the login token on a
            // non-FM server.
            PlatformConfig.getInstance().getThirdPlatformConfig().setToken(password);
            if (!ServerManager.getInstance().isCurFMServer()) {
                PlatformConfig.getInstance().getThirdPlatformConfig().setToken(loginInfo.getToken());
            }
        } else {
            loginParam.strUserPassword = password;
            PlatformConfig.getInstance().setLoginInfo(loginInfo);
            PlatformConfig.getInstance().setUserName(accountName);
            PlatformConfig.getInstance().setPassword(password);
            PlatformConfig.getInstance().setLoginName(accountName);
            // On a non-FM server the login token replaces the password in both the cached
            // parameters and PlatformConfig, while the account name is still kept.
            if (!ServerManager.getInstance().isCurFMServer()) {
                loginParam.strUserPassword = loginInfo.getToken();
                PlatformConfig.getInstance().setPassword(loginInfo.getToken());
            }
        }

        // Both branches end by saving the login token into the cached parameters and persisting
        // them.
        loginParam.token = loginInfo.getToken();
        ConfDataContainer.getInstance().setLoginInfoToCache(loginParam);
        ConfDataContainer.getInstance().saveLoginParamFromCache();

    }

    @Override
    public void onYshLogin(LoginInfo loginInfo) {
        // A null login result changes neither PlatformConfig nor the cache.
        if (loginInfo != null) {
            PlatformConfig.getInstance().setLoginInfo(loginInfo);
            LoginParam loginParam = ConfDataContainer.getInstance().getLoginInfoFromCache();
            loginParam.token = loginInfo.getToken();
            ConfDataContainer.getInstance().setLoginInfoToCache(loginParam);
            ConfDataContainer.getInstance().saveLoginParamFromCache();
        }
    }

    @Override
    public void onGetUserInfo(CurrentUserInfo userInfo) {
        // User info and its company id go to the third-platform config during a third meeting and
        // to the main config otherwise.
        if (ServerManager.getInstance().isThirdMeeting()) {
            PlatformConfig.getInstance().getThirdPlatformConfig().setCurrentUserInfo(userInfo);
            PlatformConfig.getInstance().getThirdPlatformConfig().setThirdCompanyId(userInfo.getCompanyId());
        } else {
            PlatformConfig.getInstance().setCurrentUserInfo(userInfo);
            PlatformConfig.getInstance().setCompanyId(userInfo.getCompanyId());
        }

    }

    /**
     * Platform name, PaaS authorization and private login results are accepted and ignored, as
     * with the interface defaults.
     */
    @Override
    public void onGetPlatformName(Map<String, List<String>> stringListMap) {
    }

    @Override
    public void onPaasOauth(PaasAuthInfo paasAuthInfo) {
    }

    @Override
    public void onPrivateLogin(String sessionId, String account, String password) {
    }

}
