/*
 * Loads and saves client settings through MMKV, using one shared ConfigEntity as the in-memory
 * copy. loadConfig overwrites every field of that shared instance from the store, falling back to
 * per-key defaults. saveConfig writes the same instance back. Callers therefore edit the returned
 * entity and then call saveConfig. The camera id is kept under its own key, beside the entity
 * fields rather than inside the entity.
 */
package com.drabefen.sdk.server;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

public class ConfigService {
    private static final String DEFAULT_XML_NAME = "preferences";

    /**
     * Lazily created and shared by every caller; loadConfig and saveConfig both read or write this
     * one instance.
     */
    private static ConfigEntity configEntity;

    /**
     * Synchronized so that concurrent first calls create only one instance; loadConfig and
     * saveConfig themselves are not synchronized.
     */
    public static synchronized ConfigEntity getConfigEntityInstance() {
        if (null == configEntity) {
            configEntity = new ConfigEntity();
        }

        return configEntity;
    }

    /**
     * Returns the shared instance after overwriting every field. Absent keys take their defaults,
     * e.g. videoSize "640*480", videoFrameRate 15, videoBitrate 719000, and videoModel and
     * encoderMode 2.
     */
    public static ConfigEntity loadConfig(String xmlName, Context context) {
        ConfigEntity entity = getConfigEntityInstance();
        // The store is opened through defaultMMKV, passing the name resolved by getName;
        // saveConfig and the camera methods open it the same way.
        MMKV mmkv = MMKV.defaultMMKV(0, getName(xmlName));
        entity.name = mmkv.getString("name","");
        entity.password = mmkv.getString("password", "");
        entity.roomID = mmkv.getLong("roomID", 0);
        entity.strRoomNodeID = mmkv.getString("strRoomNodeID", "");
        // These two flags are stored as "1"/"0" strings, not booleans, so this must match the
        // encoding in saveConfig; an absent key reads as "1", which means true.
        entity.isSaveNameAndPw = mmkv.getString("isSaveNameAndPw", "1").equals("1");
        entity.isSaveDefaultServer = mmkv.getString("isSaveDefaultServer", "1").equals("1");
        entity.serverIp = mmkv.getString("serverIp", "");
        entity.serverIpHistory = mmkv.getString("serverIpHistory", "");
        entity.serverLoginMode = mmkv.getBoolean("serverLoginMode", false);
        entity.meetingId = mmkv.getString("meetingId", "");
        entity.nickname = mmkv.getString("nickname", "");
        entity.roomName = mmkv.getString("roomName", "");
        entity.showOfflineUser = mmkv.getBoolean("showOfflineUser", false);
        entity.audioNCodec = mmkv.getString("audioNCodec", "");
        entity.codec = mmkv.getInt("codec", 0);
        entity.videoSize = mmkv.getString("videoSize", "640*480");
        entity.serverVideoSize = mmkv.getString("serverVideoSize", "");
        entity.videoModel = mmkv.getInt("videoModel", 2);
        entity.videoFrameRate = mmkv.getInt("videoFrameRate", 15);
        entity.videoBitrate = mmkv.getInt("videoBitrate", 719000);
        entity.isStartByParam = mmkv.getBoolean("isStartByParam", false);
        entity.isNormalExit = mmkv.getBoolean("isNormalExit", true);
        entity.isLoginByRoomID = mmkv.getBoolean("isLoginByRoomID", false);
        entity.isConfigValid = mmkv.getBoolean("isConfigValid", false);
        entity.showSysTime = mmkv.getBoolean("showSysTime", false);
        entity.denoise = mmkv.getBoolean("denoise", false);
        entity.upsideDown = mmkv.getBoolean("upsideDown", false);
        entity.encoderMode = mmkv.getInt("encoderMode", 2);
        entity.horFlip = mmkv.getBoolean("horFlip", false);
        entity.beautyLevel = mmkv.getInt("beautyLevel", 0);
        return entity;
    }

    /**
     * Persists the shared instance, not a passed-in entity. If nothing has loaded or set it first,
     * the values of a fresh ConfigEntity are stored, e.g. videoFrameRate 0 rather than the
     * loader's default of 15.
     */
    public static void saveConfig(String xmlName, Context context) {
        MMKV mmkv = MMKV.defaultMMKV(0, getName(xmlName));
        mmkv.putString("name", getConfigEntityInstance().name);
        mmkv.putString("password", getConfigEntityInstance().password);
        mmkv.putLong("roomID", getConfigEntityInstance().roomID);
        mmkv.putString("strRoomNodeID", getConfigEntityInstance().strRoomNodeID);
        // Booleans are encoded as "1"/"0" strings here so that loadConfig's equals("1") check
        // reads them back.
        mmkv.putString("isSaveNameAndPw", getConfigEntityInstance().isSaveNameAndPw ? "1" : "0");
        mmkv.putString("isSaveDefaultServer", getConfigEntityInstance().isSaveDefaultServer ? "1" : "0");
        mmkv.putString("serverIp", getConfigEntityInstance().serverIp);
        mmkv.putString("serverIpHistory", getConfigEntityInstance().serverIpHistory);
        mmkv.putBoolean("serverLoginMode", getConfigEntityInstance().serverLoginMode);
        mmkv.putString("meetingId", getConfigEntityInstance().meetingId);
        mmkv.putString("nickname", getConfigEntityInstance().nickname);
        mmkv.putString("strRoomNodeID", getConfigEntityInstance().strRoomNodeID);
        mmkv.putString("roomName", getConfigEntityInstance().roomName);
        mmkv.putBoolean("showOfflineUser", getConfigEntityInstance().showOfflineUser);
        mmkv.putString("audioNCodec", getConfigEntityInstance().audioNCodec);
        mmkv.putInt("codec", getConfigEntityInstance().codec);
        mmkv.putString("videoSize", getConfigEntityInstance().videoSize);
        mmkv.putString("serverVideoSize", getConfigEntityInstance().serverVideoSize);
        mmkv.putInt("videoModel", getConfigEntityInstance().videoModel);
        mmkv.putInt("videoFrameRate", getConfigEntityInstance().videoFrameRate);
        mmkv.putInt("videoBitrate", getConfigEntityInstance().videoBitrate);
        mmkv.putBoolean("isStartByParam", getConfigEntityInstance().isStartByParam);
        mmkv.putBoolean("isNormalExit", getConfigEntityInstance().isNormalExit);
        mmkv.putBoolean("isLoginByRoomID", getConfigEntityInstance().isLoginByRoomID);
        mmkv.putBoolean("isConfigValid", getConfigEntityInstance().isConfigValid);
        mmkv.putBoolean("showSysTime", getConfigEntityInstance().showSysTime);
        mmkv.putBoolean("denoise", getConfigEntityInstance().denoise);
        mmkv.putBoolean("upsideDown", getConfigEntityInstance().upsideDown);
        mmkv.putInt("encoderMode", getConfigEntityInstance().encoderMode);
        mmkv.putBoolean("horFlip", getConfigEntityInstance().horFlip);
        mmkv.putInt("beautyLevel", getConfigEntityInstance().beautyLevel);
        mmkv.apply();
    }

    /**
     * Both a null and an empty name resolve to "preferences".
     */
    private static String getName(String xmlName) {
        return TextUtils.isEmpty(xmlName) ? DEFAULT_XML_NAME : xmlName;
    }

    /**
     * Returns 1 when no camera id has ever been saved; this value is kept outside ConfigEntity.
     */
    public static int getSavedCameraId(String xmlName, Context context) {
        MMKV mmkv = MMKV.defaultMMKV(0, getName(xmlName));
        return mmkv.getInt("cameraID", 1);
    }

    /**
     * Writes under the same "cameraID" key that getSavedCameraId reads.
     */
    public static void saveCameraID(String xmlName, Context context, int cameraCid) {
        MMKV mmkv = MMKV.defaultMMKV(0, getName(xmlName));
        mmkv.putInt("cameraID", cameraCid);
        mmkv.apply();
    }
}
