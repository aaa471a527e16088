/*
 * Gives Java code one shared instance through which it reaches native session state: every member
 * except the constructor and getInstance is a native method. init is called once when a session
 * begins, and MeetingCore.init calls it only after loading native libraries, running initJNI and
 * starting the message looper; release ends the session. Parameter objects such as VideoParam and
 * AudioParam are pushed down through apply methods, and getters return objects built on the native
 * side. Several set...ToCache methods pair with a matching get...FromCache.
 */
package com.drabefen.nativeapi.interfaces;

import com.drabefen.nativeapi.adaptor.AudioParam;
import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.adaptor.NetworkParam;
import com.drabefen.nativeapi.adaptor.PaasOnlineParam;
import com.drabefen.nativeapi.adaptor.RoomConfig;
import com.drabefen.nativeapi.adaptor.RoomInfo;
import com.drabefen.nativeapi.adaptor.VideoParam;
import com.drabefen.nativeapi.adaptor.WbFileListItem;

/**
 * 底层数据容器
 */
public class ConfDataContainer {

    /**
     * Created when the class loads, so getInstance never returns null and every caller shares this
     * object; the private constructor prevents a second one.
     */
    private static ConfDataContainer s_Container = new ConfDataContainer();

    private ConfDataContainer() {
    }

    public static ConfDataContainer getInstance() {
        return s_Container;
    }

    /**
     * 初始化，会话开始时调用一次
     *
     * @param dataPath    数据目录
     * @param language    语言环境
     * @param identifier  公司唯一标识
     * @param databaseKey 数据库密钥
     * @return 成功或失败
     */
    public native boolean init(String dataPath, String language, String identifier, String databaseKey);

    /**
     * 释放资源,会话结束时调用一次
     */
    public native void release();

    public native void setNetworkType(int type);

    public native void exitMeetingRoom();

    /*本地视频参数保存到底层参数中*/
    public native boolean applyVideoParam(final VideoParam videoparam);

    /*本地音频参数保存到底层参数中*/
    public native void applyAudioParam(final AudioParam audioParam);

    public native int getLocalAudioEnergy();

    public native int getSourceAudioEnergy(long i);

    public native boolean setAudioPlayState(boolean state);

    public native void setAudioMute(boolean state);

    //暂停或恢复对指定用户的音频接收
    public native void startRecvUserAudio(long id);

    public native void stopRecvUserAudio(long id);

    public native boolean startAudioCapture();


    /**
     * Returns a VideoParam produced natively for the given id, the same class whose fields
     * applyVideoParam sends down.
     */
    public native VideoParam getVideoState(long id);

    public native void setTerminalNetworkType(int i);

    //设置ID对应的录屏显示模式
    public native boolean setLayoutCode(String roomId, short layout);

    public native int setLayoutWindowCount(String roomId, int count);

    /**
     * This class keeps no fields of its own, so a LoginParam set here can be read back only
     * through getLoginInfoFromCache.
     */
    public native void setLoginInfoToCache(LoginParam info);

    public native boolean setLayoutCodeForPlacingContent(String roomId);

    public native LoginParam getLoginInfoFromCache();

    public native void saveLoginParamFromCache();

    //停止媒体共享
    public native void stopMediaShare(long code);

    public native int testProxy(NetworkParam param);

    public native boolean setProxy(NetworkParam param);

    public native void setLoginNetworkParamToCache(NetworkParam param);

    public native NetworkParam getLoginNetworkParamFromCache();

    public native int getRoomFileListSize();

    public native boolean setCurrentRoomInfoByRoomID(long id, String password);

    public native boolean initUSBDongleShareComponent();

    public native RoomInfo getCurrentRoomInfo();

    /*设置保存配置信息*/
    public native boolean setCurrentRoomInfo(RoomInfo info);

    public native WbFileListItem[] getRoomFileList();

    public native RoomConfig getRoomConfig();

    public native int getFrontUnlockTime();

    public native void setSoundLocalizationState(int state);

    public native float startSoundLocalization(AngleCallback callback);

    public native void stopSoundLocalization();

    public native void nativeCrash();

    public native void setOnlineLoginParam(PaasOnlineParam param);

    public native PaasOnlineParam getOnlineLoginParam();

}
