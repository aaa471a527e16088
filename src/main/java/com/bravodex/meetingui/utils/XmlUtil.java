/*
 * Static read and write helpers for one MMKV store, opened by id on every call and used through
 * the SharedPreferences interface. Every getter returns a fixed default when the context is null.
 * Apart from that null check, the context is used only by the package lookup in getApkVersion.
 * Every setter does nothing on a null context, and several also skip empty strings, so a stored
 * value cannot be cleared through them. Writes go through commit() in some setters and apply() in
 * others. showGider combines the introduce flag with a comparison of the stored version against
 * the installed versionName, which setVersion records.
 */
package com.bravodex.meetingui.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.bravodex.meetingui.Log;
import com.tencent.mmkv.MMKV;

public class XmlUtil {
    /**
     * Log tag used for the package lookup failure and the native crash flag logs.
     */
    private static final String TAG = "XmlUtil";
    /**
     * Store id shared by every key; changing it makes every getter fall back to its default.
     */
    private static String XML_TABLE = "HstXml";

    /**
     * The string values, not the field names, are what gets persisted, so editing a value such as
     * "mardGiude" loses the data already stored under it.
     */
    private static String XML_ITEM_INTRODUCE_NEED = "introduceNeed";
    private static String XML_ITEM_ROOM_ID = "room_id";
    private static String XML_ITEM_NICK_NAME = "nick_name";
    private static String XML_ITEM_USERNAME = "username";
    private static String XML_ITEM_USER_ID = "userId";
    private static String XML_ITEM_VERSION = "version";
    private static String XML_ITEM_CAHT_MSG = "chatMsg";
    private static String XML_ITEM_MAIN_GUIDE = "mainGuide";
    private static String XML_ITEM_DATANET_REMIND = "dataNetRemind";
    private static String XML_ITEM_RECEIVE_VIDEO = "receiveVideo";
    private static String XML_ITEM_NATIVE_CRASH = "nativeCrash";
    private static String XML_ITEM_FIRST_TRYOUT_DIALOG = "firstTryoutDialog";
    private static String XML_ITEM_USER_LEVEL = "userLevel";
    private static String XML_ITEM_NEED_UPDATE = "needUpdate";
    private static String XML_ITEM_SPEECH = "speech";
    private static String XML_ITEM_FIRST_SHOW_POPUP = "firstShowPopup";
    private static String XML_ITEM_ROOM_NAME = "room_name";
    private static String XML_ITEM_MARK_GUIDE = "mardGiude";
    private static String XML_ITEM_SOUND = "soundSwitch";
    private static String XML_ITEM_CRASH_TIME = "crash_time";
    private static String XML_ITEM_POST_FILE_NAME = "postCrashFile";
    private static String XML_ITEM_APK_TYPE = "apk_type";
    private static String XML_ITEM_DEVICE_ID = "deviceId";
    private static String XML_ITEM_ACCOUNT_SAVE = "accountSave";
    /**
     * Key for the first-guide flag, read by isShowFirstGuide and written only as true by
     * setShowFirstGuide.
     */
    private static String XML_FIRST_GUIDE = "first_guide";

    /**
     * Returns false both for a null context and for a key that was never written.
     */
    public static boolean getSpeechMode(Context context){
        boolean result = false;
        if(context == null){
            return result;
        }
        SharedPreferences sp = MMKV.mmkvWithID(XML_TABLE, Context.MODE_PRIVATE);
        result = sp.getBoolean(XML_ITEM_SPEECH,false);
        return result;
    }

    /**
     * Stores the flag through commit(); the boolean result of commit() is not checked.
     */
    public static void setSpeechMode(Context context, boolean show){
        if(context == null){
            return ;
        }
        SharedPreferences sp = MMKV.mmkvWithID(XML_TABLE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(XML_ITEM_SPEECH,show);
        editor.commit();
    }

    /**
     * Same defaults as getSpeechMode: false for a null context and false when the key is unset.
     */
    public static boolean getSoundSwitch(Context context){
        boolean result = false;
        if(context == null){
            return result;
        }
        SharedPreferences sp = MMKV.mmkvWithID(XML_TABLE, Context.MODE_PRIVATE);
        result = sp.getBoolean(XML_ITEM_SOUND,false);
        return result;
    }

    public static void setSoundSwitch(Context context, boolean show){
        if(context == null){
            return ;
        }
        SharedPreferences sp = MMKV.mmkvWithID(XML_TABLE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(XML_ITEM_SOUND,show);
        editor.commit();
    }

    /**
     * Returns null for a null context but "" when nothing is stored, so callers must handle both.
     */
    public static String getAccount(Context context){
        if(context == null){
            return null;
        }
        SharedPreferences sp = MMKV.mmkvWithID(XML_TABLE, Context.MODE_PRIVATE);
        return sp.getString(XML_ITEM_ACCOUNT_SAVE, "");
    }

    /**
     * Unlike saveUserName, this has no emptiness check, so an empty account replaces the stored
     * one.
     */
    public static void setAccount(Context context, String account) {
        if(context == null){
            return ;
        }
        SharedPreferences sp = MMKV.mmkvWithID(XML_TABLE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(XML_ITEM_ACCOUNT_SAVE, account);
        editor.commit();
    }

    /**
     * Writes the flag that getIntoduceNeed reads and showGider ORs into its result.
     */
    public static void setIntoduceNeed(Context context, boolean need){
        if(context == null){
            return ;
        }
        SharedPreferences sp = MMKV.mmkvWithID(XML_TABLE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(XML_ITEM_INTRODUCE_NEED,need);
        editor.commit();
    }

    /**
     * Decides whether to show the introduction. Stored "A" and installed "B" count as a change. An
     * empty stored version always counts as a change. A failed package lookup (installed "") with
     * a stored version takes neither branch, so the result is the introduce flag alone.
     */
    public static boolean showGider(Context context){
        boolean showGider = false;
        boolean need = getIntoduceNeed(context);
        String nativeVersion = getApkVersion(context);
        String lastVersion =  getVersion(context);
        boolean versionChange = false;
        // 版本号不空
        if(!TextUtils.isEmpty(lastVersion) && !TextUtils.isEmpty(nativeVersion)){
            if(!nativeVersion.equals(lastVersion)){
                versionChange = true;
            }
        } else if(TextUtils.isEmpty(lastVersion)){
            versionChange = true;
        }
        // The introduce flag defaults to true when unset, so on a fresh store this is true even
        // without a version change.
        showGider = need || versionChange;
        return  showGider;
    }

    /**
     * Returns the installed versionName. The result is "" for a null context and stays "" if the
     * package lookup throws, because the exception is only logged.
     */
    private static String getApkVersion(Context context){
        if(context == null){
            return "";
        }
        String version = "";
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (Exception e) {
            Log.e(TAG,"catch exception");
        }
        return version;
    }

    /**
     * The last version saved by setVersion, or "" before the first save.
     */
    public static String getVersion(Context context){
        if(context == null){
            return "";
        }
        SharedPreferences sp = MMKV.mmkvWithID(XML_TABLE, Context.MODE_PRIVATE);
        return sp.getString(XML_ITEM_VERSION,"");
    }

    /**
     * Defaults to true for a null context and for an unset key, so the introduction counts as
     * needed until set otherwise.
     */
    public static boolean getIntoduceNeed(Context context){
        boolean result = true;
        if(context == null){
            return result;
        }
        SharedPreferences sp = MMKV.mmkvWithID(XML_TABLE, Context.MODE_PRIVATE);
        result = sp.getBoolean(XML_ITEM_INTRODUCE_NEED,true);
        return result;
    }

    /**
     * Records the installed versionName. After this, showGider's version test is false until the
     * installed version differs from the one stored.
     */
    public static void setVersion(Context context){
        if(context == null){
            return ;
        }
        SharedPreferences sp = MMKV.mmkvWithID(XML_TABLE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        String nativeVersion = getApkVersion(context);
        editor.putString(XML_ITEM_VERSION,nativeVersion);
        editor.commit();
    }

    /**
     * @param receiveModeOptions 只保存 0、1、2
     */
    public static void setReceiveVideo(Context context, int receiveModeOptions) {
        if (context == null) {
            return;
        }
        // Any other value is ignored and the previous stored value stays. The write uses apply().
        if (receiveModeOptions == 0 || receiveModeOptions == 1 || receiveModeOptions == 2) {
            SharedPreferences sp = MMKV.mmkvWithID(XML_TABLE, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt(XML_ITEM_RECEIVE_VIDEO, receiveModeOptions);
            editor.apply();
        }
    }

    /**
     * Defaults to 2 both for a null context and when nothing has been stored.
     */
    public static int getReceiveVideo(Context context) {
        if (context == null) {
            return 2;
        }
        SharedPreferences sp = MMKV.mmkvWithID(XML_TABLE, Context.MODE_PRIVATE);
        return sp.getInt(XML_ITEM_RECEIVE_VIDEO, 2);
    }

    /**
     * The two defaults differ: a null context gives true, while an unset key gives false.
     */
    public static boolean getMainGuide(Context context){
        boolean result = true;
        if(context == null){
            return result;
        }
        SharedPreferences sp = MMKV.mmkvWithID(XML_TABLE, Context.MODE_PRIVATE);
        result = sp.getBoolean(XML_ITEM_MAIN_GUIDE,false);
        return result;
    }

    public static void setMainGuide(Context context, boolean show){
        if(context == null){
            return ;
        }
        SharedPreferences sp = MMKV.mmkvWithID(XML_TABLE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(XML_ITEM_MAIN_GUIDE,show);
        editor.commit();
    }

    /**
     * Same split as getMainGuide: true for a null context, false for an unset key.
     */
    public static boolean getMarkGuide(Context context){
        boolean result = true;
        if(context == null){
            return result;
        }
        SharedPreferences sp = MMKV.mmkvWithID(XML_TABLE, Context.MODE_PRIVATE);
        result = sp.getBoolean(XML_ITEM_MARK_GUIDE,false);
        return result;
    }

    public static void setMarkGuide(Context context, boolean show){
        if(context == null){
            return ;
        }
        SharedPreferences sp = MMKV.mmkvWithID(XML_TABLE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(XML_ITEM_MARK_GUIDE,show);
        editor.commit();
    }

    /**
     * Returns null for a null context but "" when no message is stored.
     */
    public static String getChatMsg(Context context){
        if(context == null){
            return null;
        }
        SharedPreferences sp = MMKV.mmkvWithID(XML_TABLE, Context.MODE_PRIVATE);
        return sp.getString(XML_ITEM_CAHT_MSG, "");
    }

    public static void setChatMsg(Context context, String msg){
        if(context == null){
            return ;
        }
        SharedPreferences sp = MMKV.mmkvWithID(XML_TABLE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(XML_ITEM_CAHT_MSG,msg);
        editor.commit();
    }

    /**
     * Defaults to true for a null context and for an unset key.
     */
    public static boolean getDataRemind(Context context){
        boolean result = true;
        if(context == null){
            return result;
        }
        SharedPreferences sp = MMKV.mmkvWithID(XML_TABLE, Context.MODE_PRIVATE);
        result = sp.getBoolean(XML_ITEM_DATANET_REMIND,true);
        return result;    }

    public static void setDataRemind(Context context, boolean need){
        if(context == null){
            return ;
        }
        SharedPreferences sp = MMKV.mmkvWithID(XML_TABLE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(XML_ITEM_DATANET_REMIND,need);
        editor.commit();
    }

    /**
     * Defaults to true, so the dialog counts as first-time until setFirstShowTryoutDialog stores
     * false.
     */
    public static boolean isFirstShowTryoutDialog(Context context) {
        if (context == null) return true;
        SharedPreferences sp = MMKV.mmkvWithID(XML_TABLE, Context.MODE_PRIVATE);
        return sp.getBoolean(XML_ITEM_FIRST_TRYOUT_DIALOG, true);
    }

    public static void setFirstShowTryoutDialog(Context context, boolean isFirst) {
        if (context == null) return;
        SharedPreferences sp = MMKV.mmkvWithID(XML_TABLE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(XML_ITEM_FIRST_TRYOUT_DIALOG, isFirst);
        editor.apply();
    }

    /**
     * Written with apply(); getNeedUpdateFlag reads false until this stores true.
     */
    public static void setNeedUpdateFlag(Context context, boolean need) {
        if (context == null) {
            return;
        }
        SharedPreferences sp = MMKV.mmkvWithID(XML_TABLE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(XML_ITEM_NEED_UPDATE, need);
        editor.apply();
    }

    public static boolean getNeedUpdateFlag(Context context) {
        if (context == null) {
            return false;
        }
        SharedPreferences sp = MMKV.mmkvWithID(XML_TABLE, Context.MODE_PRIVATE);
        return sp.getBoolean(XML_ITEM_NEED_UPDATE, false);
    }

    /**
     * Defaults to true for a null context and for an unset key, like the tryout dialog flag.
     */
    public static boolean isFirstShowJoinPopup(Context context) {
        if (context == null) return true;
        SharedPreferences sp = MMKV.mmkvWithID(XML_TABLE, Context.MODE_PRIVATE);
        return sp.getBoolean(XML_ITEM_FIRST_SHOW_POPUP, true);
    }

    public static void setFirstShowJoinPopup(Context context, boolean isFirst) {
        if (context == null) return ;
        SharedPreferences sp = MMKV.mmkvWithID(XML_TABLE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(XML_ITEM_FIRST_SHOW_POPUP, isFirst);
        editor.apply();
    }

    /**
     * Logs every write before committing it.
     */
    public static void setNativeCrashFlag(Context context, boolean hasCrashed) {
        if (context == null) {
            return;
        }
        Log.i(TAG,"setNativeCrashFlag() flag=" + hasCrashed);
        SharedPreferences sp = MMKV.mmkvWithID(XML_TABLE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(XML_ITEM_NATIVE_CRASH, hasCrashed);
        editor.commit();
    }

    /**
     * A null context gives true while an unset key gives false; the value read is logged.
     */
    public static boolean getNativeCrashFlag(Context context) {
        if (context == null) {
            return true;
        }
        SharedPreferences sp = MMKV.mmkvWithID(XML_TABLE, Context.MODE_PRIVATE);
        boolean flag = sp.getBoolean(XML_ITEM_NATIVE_CRASH, false);
        Log.i(TAG,"getNativeCrashFlag() flag=" + flag);
        return flag;
    }

    /**
     * Null or empty names are ignored, so the previous name stays stored.
     */
    public static void saveUserName(Context context, String userName) {
        if (context == null || TextUtils.isEmpty(userName)) {
            return;
        }
        SharedPreferences sp = MMKV.mmkvWithID(XML_TABLE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(XML_ITEM_USERNAME, userName);
        editor.apply();
    }

    public static String getUsername(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences sp = MMKV.mmkvWithID(XML_TABLE, Context.MODE_PRIVATE);
        return sp.getString(XML_ITEM_USERNAME, "");
    }
    /**
     * No emptiness check; getUserId returns "-1" when no id is stored or the context is null.
     */
    public static void saveUserId(Context context, String userid) {
        if (context == null) {
            return;
        }
        SharedPreferences sp = MMKV.mmkvWithID(XML_TABLE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(XML_ITEM_USER_ID, userid);
        editor.commit();
    }

    public static String getUserId(Context context) {
        if (context == null) {
            return "-1";
        }
        SharedPreferences sp = MMKV.mmkvWithID(XML_TABLE, Context.MODE_PRIVATE);
        return sp.getString(XML_ITEM_USER_ID, "-1");
    }

    /**
     * Empty levels are ignored; getUserLevel returns "" when none is stored.
     */
    public static void saveUserLevel(Context context, String userLevel) {
        if (context == null || TextUtils.isEmpty(userLevel)) {
            return;
        }
        SharedPreferences sp = MMKV.mmkvWithID(XML_TABLE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(XML_ITEM_USER_LEVEL, userLevel);
        editor.apply();
    }

    public static String getUserLevel(Context context) {
        if(context == null) return "";
        SharedPreferences sp = MMKV
                .mmkvWithID(XML_TABLE, Context.MODE_PRIVATE);
        return sp.getString(XML_ITEM_USER_LEVEL, "");
    }

    /**
     * Empty room ids are ignored and the earlier id remains.
     */
    public static void saveRoomId(Context context, String roomId) {
        if (context == null || TextUtils.isEmpty(roomId)) {
            return;
        }
        SharedPreferences sp = MMKV.mmkvWithID(XML_TABLE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(XML_ITEM_ROOM_ID, roomId);
        editor.apply();
    }

    public static String getRoomId(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences sp = MMKV.mmkvWithID(XML_TABLE, Context.MODE_PRIVATE);
        return sp.getString(XML_ITEM_ROOM_ID, "");
    }

    /**
     * Empty names are ignored; non-empty names are stored through commit().
     */
    public static void saveRoomName(Context context, String roomName) {
        if (context == null || TextUtils.isEmpty(roomName)) {
            return;
        }
        SharedPreferences sp = MMKV.mmkvWithID(XML_TABLE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(XML_ITEM_ROOM_NAME, roomName);
        editor.commit();
    }

    public static String getRoomName(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences sp = MMKV.mmkvWithID(XML_TABLE, Context.MODE_PRIVATE);
        return sp.getString(XML_ITEM_ROOM_NAME, "");
    }

    /**
     * Empty nicknames are ignored and the stored one is kept.
     */
    public static void saveNickName(Context context, String nickName) {
        if (context == null || TextUtils.isEmpty(nickName)) {
            return;
        }
        SharedPreferences sp = MMKV.mmkvWithID(XML_TABLE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(XML_ITEM_NICK_NAME, nickName);
        editor.apply();
    }

    public static String getNickName(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences sp = MMKV.mmkvWithID(XML_TABLE, Context.MODE_PRIVATE);
        return sp.getString(XML_ITEM_NICK_NAME, "");
    }

    /**
     * A plain boolean with no check on its value; getApkType reads false until it is set.
     */
    public static void saveApkType(Context context, boolean flag) {
        if (context == null) {
            return;
        }
        SharedPreferences sp = MMKV.mmkvWithID(XML_TABLE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(XML_ITEM_APK_TYPE, flag);
        editor.apply();
    }

    public static boolean getApkType(Context context) {
        if (context == null) {
            return false;
        }
        SharedPreferences sp = MMKV.mmkvWithID(XML_TABLE, Context.MODE_PRIVATE);
        return sp.getBoolean(XML_ITEM_APK_TYPE, false);
    }

    /**
     * Empty device ids are ignored, so the first stored id stays until a non-empty one replaces
     * it.
     */
    public static void setDeviceId(Context context, String deviceId) {
        if (context == null || TextUtils.isEmpty(deviceId)) {
            return;
        }
        SharedPreferences sp = MMKV.mmkvWithID(XML_TABLE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(XML_ITEM_DEVICE_ID, deviceId);
        editor.commit();
    }

    public static String getDeviceId(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences sp = MMKV.mmkvWithID(XML_TABLE, Context.MODE_PRIVATE);
        return sp.getString(XML_ITEM_DEVICE_ID, "");
    }

    /**
     * Stores the current wall-clock time in milliseconds from System.currentTimeMillis.
     */
    public static void saveCrashTime(Context context) {
        if (context == null) {
            return;
        }
        SharedPreferences sp = MMKV.mmkvWithID(XML_TABLE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        long time = System.currentTimeMillis();
        editor.putLong(XML_ITEM_CRASH_TIME, time);
        editor.commit();
    }

    /**
     * Returns -1 when no crash time has been saved or the context is null.
     */
    public static long getCrashTime(Context context) {
        if (context == null) {
            return -1;
        }
        SharedPreferences sp = MMKV.mmkvWithID(XML_TABLE, Context.MODE_PRIVATE);
        return sp.getLong(XML_ITEM_CRASH_TIME, -1);
    }


    /**
     * Empty file names are ignored; getPostCrashFileName returns "" when none is stored.
     */
    public static void setPostCrashFileName(Context context, String fileName) {
        if (context == null || TextUtils.isEmpty(fileName)) {
            return;
        }
        SharedPreferences sp = MMKV.mmkvWithID(XML_TABLE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(XML_ITEM_POST_FILE_NAME, fileName);
        editor.commit();
    }

    public static String getPostCrashFileName(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences sp = MMKV.mmkvWithID(XML_TABLE, Context.MODE_PRIVATE);
        return sp.getString(XML_ITEM_POST_FILE_NAME, "");
    }

    /**
     * False by default; GuidController treats true as meaning the guide has already been completed
     * and skips it.
     */
    public static boolean isShowFirstGuide(Context context) {
        if (context == null) {
            return false;
        }
        SharedPreferences sp = MMKV.mmkvWithID(XML_TABLE, Context.MODE_PRIVATE);
        return sp.getBoolean(XML_FIRST_GUIDE, false);
    }

    /**
     * Stores true through commit(); no method in this class writes false to this key.
     */
    public static void setShowFirstGuide(Context context) {
        if (context == null) {
            return;
        }
        SharedPreferences sp = MMKV.mmkvWithID(XML_TABLE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(XML_FIRST_GUIDE, true);
        editor.commit();
    }
}
