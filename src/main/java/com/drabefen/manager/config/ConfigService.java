/*
 * Persists application settings in MMKV and restores them into one shared ConfigEntity held in a
 * static field. getConfigEntityInstance creates that object on first use. loadConfig overwrites
 * its fields from storage and supplies defaults for absent keys. saveConfig writes the same fields
 * back, so the two methods must agree on key names and value types. The camera id is kept outside
 * the shared object and is read and written on its own by getSavedCameraId and saveCameraID.
 */
package com.drabefen.manager.config;

import android.content.Context;
import android.hardware.Camera.CameraInfo;
import android.text.TextUtils;

import com.drabefen.sdk.server.ConfigEntity;
import com.tencent.mmkv.MMKV;

public class ConfigService {

    private static final String DEFAULT_XML_NAME = "preferences";

    /**
     * Shared by loadConfig, saveConfig and every caller of getConfigEntityInstance; it is assigned
     * only once and afterwards only its fields change.
     */
    private static ConfigEntity configEntity;

    /**
     * 获取配置信息单例
     *
     * @return 配置信息单例
     */
    public synchronized static ConfigEntity getConfigEntityInstance() {
        // Lazy creation under the class lock, so concurrent first callers get the same object.
        if (configEntity == null) {
            configEntity = new ConfigEntity();
        }
        return configEntity;
    }

    /**
     * 从配置文件加载配置信息
     *
     * @return 返回加载好的配置文件信息
     */
    public static ConfigEntity loadConfig(String xmlTag, Context context) {
        // Fills the shared instance in place, so references to it obtained earlier see the loaded
        // values too.
        ConfigEntity configEntity = getConfigEntityInstance();
        // getName turns a null or empty tag into the default name before it is passed to MMKV.
        MMKV mmk = MMKV.defaultMMKV(Context.MODE_PRIVATE, getName(xmlTag));
        String data = "";
        boolean bData = false;
        data = mmk.getString("name", "");
        configEntity.name = data;
        data = mmk.getString("password", "");
        configEntity.password = data;
        long ldata = 0;
        ldata = mmk.getLong("roomID", 0);
        configEntity.roomID = ldata;
        data = mmk.getString("strRoomNodeID", "");
        configEntity.strRoomNodeID = data;

        // These two flags are stored as the strings "1" and "0" rather than as booleans. An absent
        // key reads as "1", so both default to true, while any stored value other than "1" reads
        // as false.
        data = mmk.getString("isSaveNameAndPw", "1");
        configEntity.isSaveNameAndPw = data.equals("1");

        data = mmk.getString("isSaveDefaultServer", "1");
        configEntity.isSaveDefaultServer = data.equals("1");

        data = mmk.getString("serverIp", "");
        configEntity.serverIp = data;
        data = mmk.getString("serverIpHistory", "");
        configEntity.serverIpHistory = data;

        bData = mmk.getBoolean("serverLoginMode", false);
        configEntity.serverLoginMode = bData;
        data = mmk.getString("meetingId", "");
        configEntity.meetingId = data;
        data = mmk.getString("nickname", "");
        configEntity.nickname = data;
        data = mmk.getString("roomName", "");
        configEntity.roomName = data;
        bData = mmk.getBoolean("showOfflineUser", false);
        configEntity.showOfflineUser = bData;

        data = mmk.getString("audioNCodec", "");
        configEntity.audioNCodec = data;

        int idata = 0;
        idata = mmk.getInt("codec", 0);
        configEntity.codec = idata;

        // Defaults on a fresh store are 640*480, video model 2, 15 frames per second and a bitrate
        // of 719000.
        data = mmk.getString("videoSize", "640*480");
        configEntity.videoSize = data;
        data = mmk.getString("serverVideoSize", "");
        configEntity.serverVideoSize = data;
        idata = mmk.getInt("videoModel", 2);
        configEntity.videoModel = idata;
        idata = mmk.getInt("videoFrameRate", 15);
        configEntity.videoFrameRate = idata;
        idata = mmk.getInt("videoBitrate", 719000);
        configEntity.videoBitrate = idata;
        bData = mmk.getBoolean("isStartByParam", false);
        configEntity.isStartByParam = bData;
        // Unlike the other flags, this one defaults to true when the key is absent.
        bData = mmk.getBoolean("isNormalExit", true);
        configEntity.isNormalExit = bData;

        bData = mmk.getBoolean("isLoginByRoomID", false);
        configEntity.isLoginByRoomID = bData;

        bData = mmk.getBoolean("isConfigValid", false);
        configEntity.isConfigValid = bData;

        bData = mmk.getBoolean("showSysTime", false);
        configEntity.showSysTime = bData;
        bData = mmk.getBoolean("denoise", false);
        configEntity.denoise = bData;

        bData = mmk.getBoolean("upsideDown", false);
        configEntity.upsideDown = bData;

        idata = mmk.getInt("encoderMode", 2);
        configEntity.encoderMode = idata;

        bData = mmk.getBoolean("horFlip", false);
        configEntity.horFlip = bData;

        idata = mmk.getInt("beautyLevel", 0);
        configEntity.beautyLevel = idata;

        return configEntity;
    }

    /**
     * 保存配置文件
     *
     * @param xmlTag  配置名称，为空时使用默认名称
     * @param context 上下文
     */
    public static void saveConfig(String xmlTag, Context context) {
        // Each value is read through getConfigEntityInstance, so if loadConfig never ran, a new
        // instance is created and its initial field values are written.
        MMKV mmk = MMKV.defaultMMKV(Context.MODE_PRIVATE, getName(xmlTag));
        // 保存昵称，密码，roomID，是否保存用户名密码，是否保存服务器地址，服务器ip地址，服务器历史ip地址地址，机构登陆，会议ID
        mmk.putString("name", getConfigEntityInstance().name);
        mmk.putString("password", getConfigEntityInstance().password);
        mmk.putLong("roomID", getConfigEntityInstance().roomID);
        mmk.putString("strRoomNodeID", getConfigEntityInstance().strRoomNodeID);

        // Written as "1"/"0" strings to match loadConfig, which reads these two keys with
        // getString and the default "1".
        mmk.putString("isSaveNameAndPw", getConfigEntityInstance().isSaveNameAndPw ? "1" : "0");

        mmk.putString("isSaveDefaultServer", getConfigEntityInstance().isSaveDefaultServer ? "1" : "0");

        mmk.putString("serverIp", getConfigEntityInstance().serverIp);
        mmk.putString("serverIpHistory", getConfigEntityInstance().serverIpHistory);
        mmk.putBoolean("serverLoginMode", getConfigEntityInstance().serverLoginMode);
        mmk.putString("meetingId", getConfigEntityInstance().meetingId);

        mmk.putString("nickname", getConfigEntityInstance().nickname);
        mmk.putString("strRoomNodeID", getConfigEntityInstance().strRoomNodeID);

        // 保存房间名称，是否显示离线用户，高级设置中的编解码等设置
        mmk.putString("roomName", getConfigEntityInstance().roomName);
        mmk.putBoolean("showOfflineUser", getConfigEntityInstance().showOfflineUser);
        mmk.putString("audioNCodec", getConfigEntityInstance().audioNCodec);
        mmk.putInt("codec", getConfigEntityInstance().codec);
        // 视频大小，传输模式，帧率，码率
        mmk.putString("videoSize", getConfigEntityInstance().videoSize);
        mmk.putString("serverVideoSize", getConfigEntityInstance().serverVideoSize);
        mmk.putInt("videoModel", getConfigEntityInstance().videoModel);
        mmk.putInt("videoFrameRate", getConfigEntityInstance().videoFrameRate);
        mmk.putInt("videoBitrate", getConfigEntityInstance().videoBitrate);

        mmk.putBoolean("isStartByParam", getConfigEntityInstance().isStartByParam);
        mmk.putBoolean("isNormalExit", getConfigEntityInstance().isNormalExit);
        mmk.putBoolean("isLoginByRoomID", getConfigEntityInstance().isLoginByRoomID);
        mmk.putBoolean("isConfigValid", getConfigEntityInstance().isConfigValid);

        mmk.putBoolean("showSysTime", getConfigEntityInstance().showSysTime);
        mmk.putBoolean("denoise", getConfigEntityInstance().denoise);
        mmk.putBoolean("upsideDown", getConfigEntityInstance().upsideDown);

        mmk.putInt("encoderMode", getConfigEntityInstance().encoderMode);
        mmk.putBoolean("horFlip", getConfigEntityInstance().horFlip);
        mmk.putInt("beautyLevel", getConfigEntityInstance().beautyLevel);
        mmk.apply();
    }

    /**
     * Returns the tag when it has text, otherwise DEFAULT_XML_NAME; for example, both null and ""
     * give "preferences".
     */
    private static String getName(String xmlTag) {
        String configName = DEFAULT_XML_NAME;
        if(!TextUtils.isEmpty(xmlTag)) {
            configName = xmlTag;
        }
        return configName;
    }

    /**
     * Reads the value stored by saveCameraID under the same tag, defaulting to
     * CameraInfo.CAMERA_FACING_FRONT when nothing was saved.
     */
    public static int getSavedCameraId(String xmlTag, Context context) {
        MMKV mmk = MMKV.defaultMMKV(Context.MODE_PRIVATE, getName(xmlTag));
        return mmk.getInt("cameraID", CameraInfo.CAMERA_FACING_FRONT);
    }

    /**
     * 保存设置的摄像头
     *
     * @param context  上下文
     * @param cameraId 摄像头id
     */
    public static void saveCameraID(String xmlTag, Context context, int cameraId) {

        // Stored under the cameraID key, which loadConfig and saveConfig do not touch, so saving
        // the whole config leaves the camera choice as it is.
        MMKV mmk = MMKV.defaultMMKV(Context.MODE_PRIVATE, getName(xmlTag));
        mmk.putInt("cameraID", cameraId);
        mmk.apply();
    }
}
