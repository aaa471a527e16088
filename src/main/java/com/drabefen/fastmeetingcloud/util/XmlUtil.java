/*
 * Persists app settings and login details in MMKV through static getter and setter pairs, each
 * pair bound to one key string from the fields below. The speech-mode pair uses the no-argument
 * defaultMMKV(), while every other item opens defaultMMKV with Context.MODE_PRIVATE and XML_TABLE,
 * so a getter and its setter must keep the same call to see the same value. Each getter supplies
 * its own default for a missing key, and several return that default for a null context without
 * touching storage. showGider combines the stored introduce flag with a comparison of the stored
 * and installed version names, which setVersion updates.
 */
package com.drabefen.fastmeetingcloud.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.drabefen.log.Logger;
import com.tencent.mmkv.MMKV;

/**
 * 通过 MMKV 保存与读取配置数据
 */
public class XmlUtil {

    private static final String TAG = "XmlUtil";

    /**
     * Each key string is the name written to storage, so changing a value such as "mardGiude" or
     * "chatMsg" leaves data saved under the old name unread.
     */
    private static String XML_ITEM_VERSION = "version";

    /**
     * Passed as the second argument of every defaultMMKV call except the speech-mode pair.
     */
    private static String XML_TABLE = "HstXml";

    /********************************Item******************************/
    private static String XML_ITEM_INTRODUCE_NEED = "introduceNeed";

    private static String XML_ITEM_RECEIVE_VIDEO = "receiveVideo";

    private static String XML_ITEM_MAIN_GUIDE = "mainGuide";

    private static String XML_ITEM_MARK_GUIDE = "mardGiude";

    private static String XML_ITEM_SOUND = "soundSwitch";

    private static String XML_ITEM_SPEECH = "speech";

    private static String XML_ITEM_CAHT_MSG = "chatMsg";

    private static String XML_ITEM_DATANET_REMIND = "dataNetRemind";

    private static String XML_ITEM_ACCOUNT_SAVE = "accountSave";

    private static String XML_ITEM_FIRST_TRYOUT_DIALOG = "firstTryoutDialog";

    private static String XML_ITEM_NEED_UPDATE = "needUpdate";

    private static String XML_ITEM_FIRST_SHOW_POPUP = "firstShowPopup";

    private static String XML_ITEM_NATIVE_CRASH = "nativeCrash";

    /**************************登录*************************/
    private static String XML_ITEM_USERNAME = "username";
    private static String XML_ITEM_USER_ID = "userId";
    private static String XML_ITEM_USER_LEVEL = "userLevel";
    private static String XML_ITEM_ROOM_ID = "room_id";
    private static String XML_ITEM_ROOM_NAME = "room_name";
    private static String XML_ITEM_NICK_NAME = "nick_name";
    private static String XML_ITEM_APK_TYPE = "apk_type";
    private static String XML_ITEM_DEVICE_ID = "deviceId";

    /**
     * Holds milliseconds since the epoch, written by saveCrashTime.
     */
    private static String XML_ITEM_CRASH_TIME = "crash_time";

    private static String XML_ITEM_POST_FILE_NAME = "postCrashFile";

    /**
     * 获取语音模式
     */
    public static boolean getSpeechMode(Context context) {
        // Reads through the no-argument defaultMMKV(), unlike the other getters, so the value is
        // only seen by setSpeechMode's matching call; an unset key reads false.
        MMKV kv = MMKV.defaultMMKV();
        return kv.getBoolean(XML_ITEM_SPEECH, false);
    }

    /**
     * 设置语音模式
     */
    public static void setSpeechMode(Context context, boolean mode) {
        MMKV kv = MMKV.defaultMMKV();
        kv.putBoolean(XML_ITEM_SPEECH, mode);
        kv.commit();
    }

    /**
     * 获取声音开关值
     */
    public static boolean getSoundSwitch(Context context) {
        // The sound switch reads false until something has been saved.
        MMKV kv = MMKV.defaultMMKV(Context.MODE_PRIVATE, XML_TABLE);
        return kv.getBoolean(XML_ITEM_SOUND, false);
    }

    /**
     * 设置声音开关值
     */
    public static void setSoundSwitch(Context context, boolean switchValue) {
        MMKV kv = MMKV.defaultMMKV(Context.MODE_PRIVATE, XML_TABLE);
        kv.putBoolean(XML_ITEM_SOUND, switchValue);
        kv.commit();
    }

    /**
     * 获取账号保存Key
     */
    public static String getAccount(Context context) {
        MMKV kv = MMKV.defaultMMKV(Context.MODE_PRIVATE, XML_TABLE);
        // An unsaved account reads as an empty string.
        return kv.getString(XML_ITEM_ACCOUNT_SAVE, "");
    }

    /**
     * 设置账号保存Key
     */
    public static void setAccount(Context context, String account) {
        MMKV kv = MMKV.defaultMMKV(Context.MODE_PRIVATE, XML_TABLE);
        kv.putString(XML_ITEM_ACCOUNT_SAVE, account);
        kv.commit();
    }

    /**
     * 设置是否引导Key
     *
     * @param boolValue true:需要， false:不需要
     */
    public static void setIntoduceNeed(Context context, boolean boolValue) {
        // getIntoduceNeed defaults to true, so the guide keeps showing through showGider until
        // this stores false.
        MMKV kv = MMKV.defaultMMKV(Context.MODE_PRIVATE, XML_TABLE);
        kv.putBoolean(XML_ITEM_INTRODUCE_NEED, boolValue);
        kv.commit();
    }

    /**
     * 是否显示引导：需要引导，或保存的版本为空或与当前APK版本不同
     */
    public static boolean showGider(Context context) {
        // Decides from the stored version v and installed version c. If both are set and they
        // differ, it shows; if v is empty, it shows; if v is set but c is empty, it does not. The
        // introduce flag, true until set false, forces a show in every case. E.g. v "2.1" and c
        // "2.2" shows, while after setIntoduceNeed(false) and setVersion the two match and the
        // result is false.
        boolean introduceNeed = getIntoduceNeed(context);
        String versionCurrent = getApkVersion(context);
        String version = getVersion(context);
        boolean showFlag = false;
        if (!TextUtils.isEmpty(version) && !TextUtils.isEmpty(versionCurrent)) {
            if (!versionCurrent.equals(version)) {
                showFlag = true;
            }
        } else if (TextUtils.isEmpty(version)) {
            showFlag = true;
        } else {
            showFlag = false;
        }
        return introduceNeed || showFlag;
    }

    /**
     * Returns "" for a null context or when the PackageManager lookup throws; otherwise it returns
     * whatever versionName holds.
     */
    private static String getApkVersion(Context mContext) {
        if (mContext == null) {
            return "";
        }
        String version = "";

        try {
            PackageInfo manager = mContext.getPackageManager().getPackageInfo(
                    mContext.getPackageName(), 0);
            version = manager.versionName;
        } catch (Exception e) {
            Logger.error(TAG, "catch exception");
        }

        return version;
    }

    public static String getVersion(Context mContext) {
        MMKV kv = MMKV.defaultMMKV(Context.MODE_PRIVATE, XML_TABLE);
        return  kv.getString(XML_ITEM_VERSION, "");
    }

    public static boolean getIntoduceNeed(Context context) {
        MMKV kv = MMKV.defaultMMKV(Context.MODE_PRIVATE, XML_TABLE);
        // Defaults to true, so a fresh install asks for the guide.
        return  kv.getBoolean(XML_ITEM_INTRODUCE_NEED, true);
    }

    /**
     * 保存APK版本
     */
    public static void setVersion(Context mContext) {
        MMKV kv = MMKV.defaultMMKV(Context.MODE_PRIVATE, XML_TABLE);
        // Stores the installed version name, so showGider stops showing on version grounds until
        // the APK's versionName changes.
        kv.putString(XML_ITEM_VERSION, getApkVersion(mContext));
        kv.commit();
    }

    /**
     * 设置视频接收模式，仅接受 0、1、2
     */
    public static void setReceiveVideo(Context context, int mode) {
        // Any other value returns without writing, so the stored mode stays one of 0, 1 or 2, or
        // is missing and reads as 2.
        if (0 != mode
                && 1 != mode
                && 2 != mode) {
            return;
        }

        MMKV kv = MMKV.defaultMMKV(Context.MODE_PRIVATE, XML_TABLE);
        kv.putInt(XML_ITEM_RECEIVE_VIDEO, mode);
        kv.apply();
    }

    /**
     * 获取视频接收模式
     */
    public static int getReceiveVideo(Context context) {
        // A null context yields the same 2 that a missing key yields.
        if (context == null) {
            return 2;
        }
        MMKV kv = MMKV.defaultMMKV(Context.MODE_PRIVATE, XML_TABLE);
        return kv.getInt(XML_ITEM_RECEIVE_VIDEO, 2);
    }

    /**
     * 获取主界面启用引导状态Key
     */
    public static boolean getMainGuide(Context context) {
        MMKV kv = MMKV.defaultMMKV(Context.MODE_PRIVATE, XML_TABLE);
        // The main and mark guide flags both read false until saved.
        return kv.getBoolean(XML_ITEM_MAIN_GUIDE, false);
    }

    /**
     * 设置主界面启用引导状态Key
     */
    public static void setMainGuide(Context context, boolean mainGuide) {
        MMKV kv = MMKV.defaultMMKV(Context.MODE_PRIVATE, XML_TABLE);
        kv.putBoolean(XML_ITEM_MAIN_GUIDE, mainGuide);
        kv.commit();
    }

    /**
     * 获取标注界面引导状态Key
     */
    public static boolean getMarkGuide(Context context) {
        MMKV kv = MMKV.defaultMMKV(Context.MODE_PRIVATE, XML_TABLE);
        return kv.getBoolean(XML_ITEM_MARK_GUIDE, false);
    }

    /**
     * 设置标注界面引导状态Key
     */
    public static void setMarkGuide(Context context, boolean mardGuide) {
        MMKV kv = MMKV.defaultMMKV(Context.MODE_PRIVATE, XML_TABLE);
        kv.putBoolean(XML_ITEM_MARK_GUIDE, mardGuide);
        kv.commit();
    }

    /**
     * 获取聊天消息
     */
    public static String getChatMsg(Context context) {
        MMKV kv = MMKV.defaultMMKV(Context.MODE_PRIVATE, XML_TABLE);
        // An unsaved chat message reads as an empty string.
        return kv.getString(XML_ITEM_CAHT_MSG, "");
    }

    /**
     * 设置聊天消息
     */
    public static void setChatMsg(Context context, String msg) {
        MMKV kv = MMKV.defaultMMKV(Context.MODE_PRIVATE, XML_TABLE);
        kv.putString(XML_ITEM_CAHT_MSG, msg);
        kv.commit();
    }

    /**
     * 获取数据网络提醒
     */
    public static boolean getDataRemind(Context context) {
        MMKV kv = MMKV.defaultMMKV(Context.MODE_PRIVATE, XML_TABLE);
        // Unlike most flags, the data network reminder defaults to true, so it is on until set
        // false.
        return kv.getBoolean(XML_ITEM_DATANET_REMIND, true);
    }

    /**
     * 设置数据网络提醒
     */
    public static void setDataRemind(Context context, boolean remind) {
        MMKV kv = MMKV.defaultMMKV(Context.MODE_PRIVATE, XML_TABLE);
        kv.putBoolean(XML_ITEM_DATANET_REMIND, remind);
        kv.commit();
    }

    public static boolean isFirstShowTryoutDialog(Context mContext) {
        // A null context gives true, the same value as a missing key.
        if (mContext == null) {
            return true;
        }
        MMKV kv = MMKV.defaultMMKV(Context.MODE_PRIVATE, XML_TABLE);
        return kv.getBoolean(XML_ITEM_FIRST_TRYOUT_DIALOG, true);
    }

    public static void setFirstShowTryoutDialog(Context mContext,boolean flag) {
        MMKV kv = MMKV.defaultMMKV(Context.MODE_PRIVATE, XML_TABLE);
        kv.putBoolean(XML_ITEM_FIRST_TRYOUT_DIALOG, flag);
        kv.apply();
    }

    public static void setNeedUpdateFlag(Context mContext,boolean flag) {
        MMKV kv = MMKV.defaultMMKV(Context.MODE_PRIVATE, XML_TABLE);
        kv.putBoolean(XML_ITEM_NEED_UPDATE, flag);
        kv.apply();
    }

    public static boolean getNeedUpdateFlag(Context mContext) {
        MMKV kv = MMKV.defaultMMKV(Context.MODE_PRIVATE, XML_TABLE);
        // The update flag reads false until setNeedUpdateFlag stores true.
        return kv.getBoolean(XML_ITEM_NEED_UPDATE, false);
    }

    public static boolean isFirstShowJoinPopup(Context mContext) {
        MMKV kv = MMKV.defaultMMKV(Context.MODE_PRIVATE, XML_TABLE);
        // No null check here; an unset key reads true.
        return kv.getBoolean(XML_ITEM_FIRST_SHOW_POPUP, true);
    }

    public static void setFirstShowJoinPopup(Context mContext,boolean flag) {
        MMKV kv = MMKV.defaultMMKV(Context.MODE_PRIVATE, XML_TABLE);
        kv.putBoolean(XML_ITEM_FIRST_SHOW_POPUP, flag);
        kv.apply();
    }

    public static void setNativeCrashFlag(Context mContext,boolean flag) {
        Logger.info(TAG, "setNativeCrashFlag() flag=" + flag);
        MMKV kv = MMKV.defaultMMKV(Context.MODE_PRIVATE, XML_TABLE);
        kv.putBoolean(XML_ITEM_NATIVE_CRASH, flag);
        kv.commit();
    }

    public static boolean getNativeCrashFlag(Context mContext) {
        // A null context returns true even though a missing key reads false.
        if (mContext == null) {
            return true;
        }
        MMKV kv = MMKV.defaultMMKV(Context.MODE_PRIVATE, XML_TABLE);
        boolean flag = kv.getBoolean(XML_ITEM_NATIVE_CRASH, false);
        Logger.info(TAG, "getNativeCrashFlag() flag=" + flag);
        return flag;
    }

    public static void saveUserName(Context mContext, String userName) {
        // A null context or empty name returns without writing, leaving the previous username in
        // place; of the other savers only saveRoomId does the same, and the rest store whatever
        // they receive.
        if (mContext == null || TextUtils.isEmpty(userName)) {
            return;
        }

        MMKV kv = MMKV.defaultMMKV(Context.MODE_PRIVATE, XML_TABLE);
        kv.putString(XML_ITEM_USERNAME, userName);
        kv.apply();
    }

    public static String getUsername(Context mContext) {
        MMKV kv = MMKV.defaultMMKV(Context.MODE_PRIVATE, XML_TABLE);
        return kv.getString(XML_ITEM_USERNAME, "");
    }

    public static void saveUserId(Context mContext, String userId) {
        MMKV kv = MMKV.defaultMMKV(Context.MODE_PRIVATE, XML_TABLE);
        kv.putString(XML_ITEM_USER_ID, userId);
        kv.commit();
    }

    public static String getUserId(Context mContext) {
        // Both a null context and a missing key yield the string "-1", not an empty string.
        if (mContext == null) {
            return "-1";
        }

        MMKV kv = MMKV.defaultMMKV(Context.MODE_PRIVATE, XML_TABLE);
        return kv.getString(XML_ITEM_USER_ID, "-1");
    }

    public static void saveUserLevel(Context mContext, String userLevel) {
        MMKV kv = MMKV.defaultMMKV(Context.MODE_PRIVATE, XML_TABLE);
        kv.putString(XML_ITEM_USER_LEVEL, userLevel);
        kv.apply();
    }

    public static String getUserLevel(Context mContext) {
        if (mContext == null) {
            return "";
        }

        MMKV kv = MMKV.defaultMMKV(Context.MODE_PRIVATE, XML_TABLE);
        return kv.getString(XML_ITEM_USER_LEVEL, "");
    }

    public static void saveRoomId(Context mContext, String roomId) {
        // Same guard as saveUserName: an empty id keeps the stored room id unchanged.
        if (mContext == null || TextUtils.isEmpty(roomId)) {
            return;
        }

        MMKV kv = MMKV.defaultMMKV(Context.MODE_PRIVATE, XML_TABLE);
        kv.putString(XML_ITEM_ROOM_ID, roomId);
        kv.apply();
    }

    public static String getRoomId(Context mContext) {
        MMKV kv = MMKV.defaultMMKV(Context.MODE_PRIVATE, XML_TABLE);
        return kv.getString(XML_ITEM_ROOM_ID, "");
    }

    public static void saveRoomName(Context mContext, String roomName) {
        MMKV kv = MMKV.defaultMMKV(Context.MODE_PRIVATE, XML_TABLE);
        kv.putString(XML_ITEM_ROOM_NAME, roomName);
        kv.commit();
    }

    public static String getRoomName(Context mContext) {
        // A null context or an unsaved name both give an empty string.
        if (mContext == null) {
            return "";
        }

        MMKV kv = MMKV.defaultMMKV(Context.MODE_PRIVATE, XML_TABLE);
        return kv.getString(XML_ITEM_ROOM_NAME, "");
    }

    public static void saveNickName(Context mContext, String nickName) {
        MMKV kv = MMKV.defaultMMKV(Context.MODE_PRIVATE, XML_TABLE);
        kv.putString(XML_ITEM_NICK_NAME, nickName);
        kv.apply();
    }

    public static String getNickName(Context mContext) {
        MMKV kv = MMKV.defaultMMKV(Context.MODE_PRIVATE, XML_TABLE);
        return kv.getString(XML_ITEM_NICK_NAME, "");
    }

    public static void saveApkType(Context mContext, boolean type) {
        MMKV kv = MMKV.defaultMMKV(Context.MODE_PRIVATE, XML_TABLE);
        kv.putBoolean(XML_ITEM_APK_TYPE, type);
        kv.apply();
    }

    public static boolean getApkType(Context mContext) {
        MMKV kv = MMKV.defaultMMKV(Context.MODE_PRIVATE, XML_TABLE);
        // The APK type is kept as a boolean that reads false until saved.
        return kv.getBoolean(XML_ITEM_APK_TYPE, false);
    }

    public static void setDeviceId(Context mContext, String deviceId) {
        MMKV kv = MMKV.defaultMMKV(Context.MODE_PRIVATE, XML_TABLE);
        kv.putString(XML_ITEM_DEVICE_ID, deviceId);
        kv.commit();
    }

    public static String getDeviceId(Context mContext) {
        // A null context or a missing key both give an empty device id.
        if (mContext == null) {
            return "";
        }

        MMKV kv = MMKV.defaultMMKV(Context.MODE_PRIVATE, XML_TABLE);
        return kv.getString(XML_ITEM_DEVICE_ID, "");
    }

    public static void saveCrashTime(Context mContext) {
        MMKV kv = MMKV.defaultMMKV(Context.MODE_PRIVATE, XML_TABLE);
        // Overwrites any earlier timestamp, so only the latest saved crash time is kept.
        kv.putLong(XML_ITEM_CRASH_TIME, System.currentTimeMillis());
        kv.commit();
    }

    public static long getCrashTime(Context mContext) {
        // -1 marks both a null context and a crash time that was never saved.
        if (mContext == null) {
            return -1;
        }

        MMKV kv = MMKV.defaultMMKV(Context.MODE_PRIVATE, XML_TABLE);
        return kv.getLong(XML_ITEM_CRASH_TIME, -1);
    }

    public static void setPostCrashFileName(Context mContext, String fileName) {
        MMKV kv = MMKV.defaultMMKV(Context.MODE_PRIVATE, XML_TABLE);
        kv.putString(XML_ITEM_POST_FILE_NAME, fileName);
        kv.commit();
    }

    public static String getPostCrashFileName(Context mContext) {
        MMKV kv = MMKV.defaultMMKV(Context.MODE_PRIVATE, XML_TABLE);
        // An unsaved file name reads as an empty string.
        return kv.getString(XML_ITEM_POST_FILE_NAME, "");
    }
}
