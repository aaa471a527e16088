/*
 * Static helpers for crash bookkeeping. They format crash times into file, directory and date
 * names, store the crash time and a snapshot of the current user and room in the default MMKV
 * instance, and pass device and app queries through to other utility classes. saveUserInfo writes
 * the snapshot and getRunInfo reads it back as one semicolon-separated string. The name formats
 * here must agree with what CrashInfoUpload and CrashInfoUtil look for.
 */
package com.drabefen.manager.crash;

import android.content.Context;

import com.drabefen.log.Logger;
import com.drabefen.manager.application.ApplicationInstance;
import com.drabefen.manager.util.AppUtils;
import com.drabefen.manager.util.DateUtils;
import com.drabefen.nativeapi.adaptor.RoomInfo;
import com.drabefen.nativeapi.adaptor.RoomUserInfo;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.drabefen.sdk.utils.ClientConfigUtils;
import com.drabefen.sdk.utils.DeviceUtils;
import com.tencent.mmkv.MMKV;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.UUID;

public class CrashLogUtil {

    private static final String FORMAT_DATE_TIME = "yyyy-MM-dd-HH-mm-ss";

    /**
     * This sentinel is returned for numbers never saved; the uploader treats a negative crash time
     * as "no crash".
     */
    private static final int NULL_INT = -1;

    private static final String XML_CRASH_TIME = "crash_time";
    private static final String XML_CRASH_USERNAME = "crash_username";
    private static final String XML_CRASH_USERID = "crash_userid";
    private static final String XML_CRASH_USERLEVEL = "crash_userlevel";
    private static final String XML_CRASH_DATASTATE = "crash_datastate";
    private static final String XML_CRASH_AUDIOSTATE = "crash_audiostate";
    private static final String XML_CRASH_VIDEOSTATE = "crash_videostate";
    private static final String XML_CRASH_ROOMID = "crash_roomid";
    private static final String XML_CRASH_ROOMNAME = "crash_roomname";
    private static final String XML_CRASH_LOGINADDR = "crash_loginaddr";

    public static String getCurrentTime() {
        return DateUtils.getCurrentTime();
    }

    public static String getCrashDate(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return format.format(time);
    }

    /**
     * The UUID is name-based, derived from the bytes of the formatted time, so the same second
     * always yields the same name, in the form yyyy-MM-dd-HH-mm-ss-{uuid}.
     */
    public static String getCrashDirName(long time) {
        SimpleDateFormat format = new SimpleDateFormat(FORMAT_DATE_TIME, Locale.getDefault());
        String uuid = UUID.nameUUIDFromBytes(format.format(time).getBytes()).toString();
        return format.format(time) + "-" + "{" + (uuid) + "}";
    }

    /**
     * The resolution is one second, so two crashes within the same second map to the same file
     * name.
     */
    public static String getCrashFileName(long time) {
        SimpleDateFormat format = new SimpleDateFormat(FORMAT_DATE_TIME, Locale.getDefault());
        return "crash-" + format.format(time) + ".log";
    }

    public static long getCrashTime(Context context) {
        return MMKV.defaultMMKV().getLong(XML_CRASH_TIME, NULL_INT);
    }

    /**
     * Callers must store the same millisecond value used to name the log file, because the
     * uploader rebuilds the file name from it.
     */
    public static void setCrashTime(Context context, long time) {
        MMKV.defaultMMKV().putLong(XML_CRASH_TIME, time).commit();
    }

    public static String getOsVersion() {
        return DeviceUtils.getOSVersion();
    }

    public static String getCpuInfo() {
        return DeviceUtils.getCPUInfo();
    }

    public static String getMemoryInfo() {
        return DeviceUtils.getMemoryInfo(ApplicationInstance.getInstance().getApplicationContext());
    }

    public static String getProductId() {
        return ClientConfigUtils.getProductId();
    }

    public static String getProductName() {
        return ClientConfigUtils.getProductName();
    }

    public static String getAppVersionName() {
        return AppUtils.getAppVersionName();
    }

    /**
     * Requires userInfo, its audioChannel and vclmgr, the current room info and the cached login
     * info to be non-null. The video entry stores a channel count rather than a state, and
     * everything is committed once at the end.
     */
    public static void saveUserInfo(Context context, RoomUserInfo userInfo) {
        MMKV mmkv = MMKV.defaultMMKV();
        Logger.debug("ftpLog", "NickName" + userInfo.strNickName + " roomName : " + userInfo.dwUserID);
        mmkv.putString(XML_CRASH_USERNAME, userInfo.strNickName);
        mmkv.putLong(XML_CRASH_USERID, userInfo.dwUserID);
        mmkv.putInt(XML_CRASH_USERLEVEL, userInfo.userRight);
        mmkv.putInt(XML_CRASH_DATASTATE, userInfo.dataState);
        mmkv.putInt(XML_CRASH_AUDIOSTATE, userInfo.audioChannel.state);
        mmkv.putInt(XML_CRASH_VIDEOSTATE, userInfo.vclmgr.getChannelCount());
        RoomInfo roomInfo = ConfDataContainer.getInstance().getCurrentRoomInfo();
        mmkv.putString(XML_CRASH_ROOMNAME, roomInfo.strRoomName);
        mmkv.putLong(XML_CRASH_ROOMID, roomInfo.dwRoomID);
        mmkv.putString(XML_CRASH_LOGINADDR, ConfDataContainer.getInstance().getLoginInfoFromCache().strLoginAddrLink);
        mmkv.commit();
    }

    /**
     * Values never saved show as an empty string or -1, for example "UserID:-1;Right:-1".
     * AudioState comes before DataState here, unlike the order in which they are saved.
     */
    public static String getRunInfo(Context context) {
        MMKV mmkv = MMKV.defaultMMKV();
        return "LoginSrvAddr:" + mmkv.getString(XML_CRASH_LOGINADDR, "") + ";"
                + "UserName:" + mmkv.getString(XML_CRASH_USERNAME, "") + ";"
                + "UserID:" + mmkv.getLong(XML_CRASH_USERID, NULL_INT) + ";"
                + "Right:" + mmkv.getInt(XML_CRASH_USERLEVEL, NULL_INT) + ";"
                + "AudioState:" + mmkv.getInt(XML_CRASH_AUDIOSTATE, NULL_INT) + ";"
                + "DataState:" + mmkv.getInt(XML_CRASH_DATASTATE, NULL_INT) + ";"
                + "VideoCount:" + mmkv.getInt(XML_CRASH_VIDEOSTATE, NULL_INT) + ";"
                + "RoomID:" + mmkv.getLong(XML_CRASH_ROOMID, NULL_INT) + ";"
                + "RoomName:" + mmkv.getString(XML_CRASH_ROOMNAME, "");
    }

    public static String getCameraNumberToString() {
        return DeviceUtils.getCameraNumberToString();
    }

}
