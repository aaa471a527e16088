/*
 * Declares the result callbacks of a setup flow: activation, entrance and local configuration,
 * server address lists, room booking info, network settings, login and token refresh, user info,
 * platform names, private-cloud login and PaaS authorization. Every method has an empty default
 * body, so an implementer overrides only the results it needs. Results arrive as repository bean
 * objects or as plain strings, lists and maps.
 */
package com.drabefen.sdk.flow;

import com.drabefen.sdk.repository.bean.ActiveDeviceModel;
import com.drabefen.sdk.repository.bean.ConfigLocalDto;
import com.drabefen.sdk.repository.bean.CurrentUserInfo;
import com.drabefen.sdk.repository.bean.LoginInfo;
import com.drabefen.sdk.repository.bean.NetCharacteristic;
import com.drabefen.sdk.repository.bean.PaasAuthInfo;
import com.drabefen.sdk.repository.bean.PreRoomInfo;
import com.drabefen.sdk.repository.bean.ServerAddress;

import java.util.List;
import java.util.Map;

/**
 * Implementations can be partial: MeetingProFlowResultListener in this package acts on the
 * address, config, room, login and user info results and leaves onActive at its default.
 */
public interface FlowResultListener {

    default void onActive(ActiveDeviceModel activeDeviceModel) {
    }

    /**
     * 获取入口配置信息
     */
    default void onEntranceConfigRep(String type, String id, String address) {

    }

    /**
     * 获取服务器地址模型列表
     */
    default void onGetAddress(List<ServerAddress> list, String[] cloudCompany, String companyId, boolean isThirdNet) {

    }

    /**
     * 获取本地配置信息
     */
    default void onGetLocalConfig(ConfigLocalDto localConfigDto) {

    }

    /**
     * 获取第三方会议的预约会议信息
     */
    default void onThirdGetRoomInfo(PreRoomInfo preRoomInfo) {

    }

    /**
     * 获取预定会议的预约会议信息
     */
    default void onGetRoomInfo(PreRoomInfo preRoomInfo) {

    }

    /**
     * 获取网络配置信息
     */
    default void onGetNetConfig(List<NetCharacteristic> list) {

    }

    /**
     * 刷新 token
     */
    default void refreshToken(LoginInfo loginInfo) {

    }

    /**
     * 登录
     *
     * @param loginInfo    登录信息
     * @param accountName  登录账号
     * @param password     登录密码
     * @param responseData 其他信息
     */
    default void onLogin(LoginInfo loginInfo, String accountName, String password, String responseData) {

    }

    /**
     * Ysh 登录
     */
    default void onYshLogin(LoginInfo loginInfo) {

    }

    /**
     * 获取用户信息回调
     */
    default void onGetUserInfo(CurrentUserInfo userInfo) {

    }

    /**
     * 获取平台名称回调
     */
    default void onGetPlatformName(Map<String, List<String>> stringListMap) {

    }

    /**
     * 获取私有云登录信息
     */
    default void onPrivateLogin(String sessionId, String account, String password) {

    }

    /**
     * paas鉴权
     */
    default void onPaasOauth(PaasAuthInfo paasAuthInfo) {

    }

}
