/*
 * Keeps small pieces of app state as static helpers, so there is no instance to manage.
 * Join-meeting history is stored as a JSON list in SharedPreferencesUtils under a key that ends
 * with the current server IP, so each server has its own list. The saved account, password and
 * phone number go into the default MMKV store, encrypted with AesUtil using ENCRYPT_KEY, under
 * keys made of the host plus a fixed suffix. The custom audio and video flags are plain booleans
 * in SharedPreferencesUtils. MMKV must be initialised before any MMKV-backed method runs;
 * CloudMeetingApplication calls MMKV.initialize before its super.onCreate.
 */
package com.drabefen.fastmeetingcloud;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.drabefen.fastmeetingcloud.domain.JoinMeetingRecord;
import com.drabefen.manager.util.SharedPreferencesUtils;
import com.drabefen.manager.util.encrypt.AesUtil;
import com.drabefen.sdk.server.ConfigService;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.List;

import javax.crypto.Cipher;

public class AppCache {
    /**
     * 这个 key 存储是否判断设置默认状态
     */
    public static final String SPECIAL_KEY = "SPECIAL_KEY";

    private static final String AES_FILE_NAME = "aes_encrypted_file";
    private static final String SHARED_PREFERENCES_EDITOR_PHONE = "PHONE_NUMBER";
    private static final String SHARED_PREFERENCES_EDITOR_ACCOUNT = "ACCOUNT";
    private static final String SHARED_PREFERENCES_EDITOR_PASSWORD = "PASSWORD";

    public static final String ENCRYPT_KEY = "ENCRYPT_KEY_PLACEHOLDER";

    /**
     * Every member is static, so the constructor is private and the class is never created.
     */
    private AppCache() {

    }

    /**
     * 应用初始化状态重置
     */
    public static void init() {
        // Runs its body only once per install: the SPECIAL_KEY flag is set first, then the audio,
        // video and local preview flags are forced to false, and every later call sees the flag
        // and does nothing. The audio enhancement and floating window flags are not reset here and
        // keep their true defaults.
        if (!SharedPreferencesUtils.getBoolean(SPECIAL_KEY, false)) {
            SharedPreferencesUtils.putBoolean(SPECIAL_KEY, true);
            setCustomAudioState(false);
            setCustomVideoState(false);
            setCustomLocalVideoPreviewState(false);
        }
    }

    /**
     * 获取加入会议的历史记录
     *
     * @return 加入会议的历史记录
     */
    public static LinkedList<JoinMeetingRecord> getJoinMeetingHistory() {
        // The key ends with serverIp, so changing the configured server shows a different history.
        // An absent or empty value gives a new empty list rather than null.
        String value = SharedPreferencesUtils.getString(
                "4u_JoinMeetingRecord_" + ConfigService.getConfigEntityInstance().serverIp,
                null);
        LinkedList<JoinMeetingRecord> result;
        if (TextUtils.isEmpty(value)) {
            result = new LinkedList<>();
        } else {
            // The anonymous TypeToken subclass keeps the generic type, so Gson builds
            // JoinMeetingRecord objects inside a LinkedList instead of generic maps.
            Type type = new TypeToken<LinkedList<JoinMeetingRecord>>() {
            }.getType();
            result = GsonPool.getGson().fromJson(value, type);
        }
        return result;
    }

    /**
     * 保存加入会议记录
     *
     * @param record 加入的会议
     */
    public static void saveJoinMeetingHistory(JoinMeetingRecord record) {
        // Reads the whole stored list, changes it in memory, then writes the whole list back under
        // the same server-scoped key.
        LinkedList<JoinMeetingRecord> history = getJoinMeetingHistory();
        boolean isExist = false;
        for (int i = 0; i < history.size(); i++) {
            JoinMeetingRecord joinMeetingRecord = history.get(i);
            // Entries are matched by joinValue alone, and equals is called on the incoming
            // record's joinValue, so that value must not be null.
            if (record.joinValue.equals(joinMeetingRecord.joinValue)) {
                isExist = true;
                // For a known joinValue, a null or unchanged roomName returns before anything is
                // written, so the entry keeps its place in the list.
                if (record.roomName == null) {
                    return;
                }

                if (record.roomName.equals(joinMeetingRecord.roomName)) {
                    return;
                }
                // A changed roomName updates the existing entry in place, without moving it to the
                // front, and then falls through to the save.
                joinMeetingRecord.roomName = record.roomName;
                break;
            }
        }
        if (!isExist) {
            // A new record goes to the front, and the list is capped at five by dropping the
            // oldest entry. For example, with A,B,C,D,E stored (A newest), adding F removes E and
            // gives F,A,B,C,D.
            if (history.size() >= 5) {
                history.removeLast();
            }
            history.addFirst(record);
        }
        String historyString = GsonPool.getGson().toJson(history);
        SharedPreferencesUtils.putString(
                "4u_JoinMeetingRecord_" + ConfigService.getConfigEntityInstance().serverIp,
                historyString);
    }

    /**
     * 删除指定的加入会议记录
     *
     * @param record 要删除的记录
     * @return 删除后的加入记录
     */
    public static List<JoinMeetingRecord> delJoinMeetingHistory(JoinMeetingRecord record) {
        LinkedList<JoinMeetingRecord> history = getJoinMeetingHistory();
        for (int i = 0; i < history.size(); i++) {
            JoinMeetingRecord joinMeetingRecord = history.get(i);
            // Only the first entry with a matching joinValue is removed. With no match, the
            // unchanged list is still written back and returned.
            if (record.joinValue.equals(joinMeetingRecord.joinValue)) {
                history.remove(i);
                break;
            }
        }
        String historyString = GsonPool.getGson().toJson(history);
        SharedPreferencesUtils.putString(
                "4u_JoinMeetingRecord_" + ConfigService.getConfigEntityInstance().serverIp,
                historyString);

        return history;
    }

    /**
     * 清空加入会议记录列表
     */
    public static void clearJoinMeetingHistory() {
        // Removing the key makes the next getJoinMeetingHistory return an empty list.
        SharedPreferencesUtils.remove(
                "4u_JoinMeetingRecord_" + ConfigService.getConfigEntityInstance().serverIp);
    }

    /**
     * 视频设置后是否确认
     */
    private static final String KEY_CUSTOM_VIDEO_ENABLE = "custom_type_video_state";

    public static void setCustomVideoState(boolean isValid) {
        SharedPreferencesUtils.putBoolean(KEY_CUSTOM_VIDEO_ENABLE, isValid);
    }

    public static boolean isCustomVideoEnable() {
        // The video, audio and local preview flags default to false when unset, and init writes
        // false to them on first run.
        return SharedPreferencesUtils.getBoolean(KEY_CUSTOM_VIDEO_ENABLE, false);
    }


    private static final String KEY_CUSTOM_AUDIO_ENABLE = "custom_type_audio_state";

    public static void setCustomAudioState(boolean isValid) {
        SharedPreferencesUtils.putBoolean(KEY_CUSTOM_AUDIO_ENABLE, isValid);
    }

    public static boolean isCustomAudioEnable() {
        return SharedPreferencesUtils.getBoolean(KEY_CUSTOM_AUDIO_ENABLE, false);
    }

    /**
     * 声音增强是否启动
     */
    private static final String KEY_CUSTOM_AUDIO_ENHANCEMENT_ENABLE = "custom_type_audio_enhancement_state";

    public static void setCustomAudioEnhancementState(boolean isValid) {
        SharedPreferencesUtils.putBoolean(KEY_CUSTOM_AUDIO_ENHANCEMENT_ENABLE, isValid);
    }

    public static boolean isCustomAudioEnhancementEnable() {
        // Defaults to true, so enhancement stays on until it is explicitly set to false.
        return SharedPreferencesUtils.getBoolean(KEY_CUSTOM_AUDIO_ENHANCEMENT_ENABLE, true);
    }

    private static final String KEY_CUSTOM_LOCAL_VIDEO_PREVIEW_ENABLE = "custom_type_local_video_preview_state";

    public static void setCustomLocalVideoPreviewState(boolean isValid) {
        SharedPreferencesUtils.putBoolean(KEY_CUSTOM_LOCAL_VIDEO_PREVIEW_ENABLE, isValid);
    }

    public static boolean isCustomLocalVideoPreviewEnable() {
        return SharedPreferencesUtils.getBoolean(KEY_CUSTOM_LOCAL_VIDEO_PREVIEW_ENABLE, false);
    }

    /**
     * 悬浮窗 开关状态
     */
    private static final String KEY_SHOW_VIDEO_FLOATING_WINDOW = "show_video_floating_window_display";

    public static void setVideoFloatingWindowDisplayState(boolean isValid) {
        SharedPreferencesUtils.putBoolean(KEY_SHOW_VIDEO_FLOATING_WINDOW, isValid);
    }

    public static boolean isVideoFloatingWindowDisplayEnable() {
        // Defaults to true, so the floating window shows until it is turned off.
        return SharedPreferencesUtils.getBoolean(KEY_SHOW_VIDEO_FLOATING_WINDOW, true);
    }

    @Nullable
    public static String getSaveAccount(Context context) {
        // The key is the server IP followed by "ACCOUNT". A missing or empty value returns null;
        // otherwise the value is decrypted with the same ENCRYPT_KEY that saveAccountAndPassword
        // used to encrypt it.
        String host = ConfigService.getConfigEntityInstance().serverIp;
        MMKV defaultMMKV = MMKV.defaultMMKV();
        String key = host + SHARED_PREFERENCES_EDITOR_ACCOUNT;
        String accountRaw = defaultMMKV.getString(key, "");
        if (!TextUtils.isEmpty(accountRaw)) {
            return AesUtil.aes(accountRaw, ENCRYPT_KEY, Cipher.DECRYPT_MODE);
        }
        return null;
    }

    public static String getSavePassword(Context context) {
        String host = ConfigService.getConfigEntityInstance().serverIp;
        MMKV defaultMMKV = MMKV.defaultMMKV();
        String key = host + SHARED_PREFERENCES_EDITOR_PASSWORD;
        // Same pattern as the account, with the "PASSWORD" suffix.
        String passwordRaw = defaultMMKV.getString(key, "");
        if (!TextUtils.isEmpty(passwordRaw)) {
            return AesUtil.aes(passwordRaw, ENCRYPT_KEY, Cipher.DECRYPT_MODE);
        }
        return null;
    }

    public static String getSavePhoneNumber(Context context) {
        final String host = ConfigService.getConfigEntityInstance().serverIp;
        MMKV defaultMMKV = MMKV.defaultMMKV();
        final String key = host + SHARED_PREFERENCES_EDITOR_PHONE;
        // Same pattern, with the "PHONE_NUMBER" suffix, matching what savePhoneNumber writes.
        String phoneNumberRaw = defaultMMKV.getString(key, "");
        if (!TextUtils.isEmpty(phoneNumberRaw)) {
            return AesUtil.aes(phoneNumberRaw, ENCRYPT_KEY, Cipher.DECRYPT_MODE);
        }
        return null;
    }

    public static void saveAccountAndPassword(Context context, @Nullable String account, @Nullable String password) {
        // Both values must be non-empty. If either is empty, nothing is written and any previously
        // saved pair for this server stays.
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
            final String accountEncrypted = AesUtil.aes(account, ENCRYPT_KEY, Cipher.ENCRYPT_MODE);
            final String passwordEncrypted = AesUtil.aes(password, ENCRYPT_KEY, Cipher.ENCRYPT_MODE);
            final String host = ConfigService.getConfigEntityInstance().serverIp;
            MMKV defaultMMKV = MMKV.defaultMMKV();
            defaultMMKV.putString(host + SHARED_PREFERENCES_EDITOR_ACCOUNT, accountEncrypted);
            defaultMMKV.putString(host + SHARED_PREFERENCES_EDITOR_PASSWORD, passwordEncrypted);
            defaultMMKV.apply();
        }

    }

    public static void savePhoneNumber(Context context, @Nullable String phoneNumber) {
        // An empty or null number returns early and leaves any stored number untouched.
        if (TextUtils.isEmpty(phoneNumber)) {
            return;
        }
        final String phoneNumberEncrypted = AesUtil.aes(phoneNumber, ENCRYPT_KEY, Cipher.ENCRYPT_MODE);
        final String host = ConfigService.getConfigEntityInstance().serverIp;
        MMKV defaultMMKV = MMKV.defaultMMKV();
        defaultMMKV.putString(host + SHARED_PREFERENCES_EDITOR_PHONE, phoneNumberEncrypted);
        defaultMMKV.apply();
    }

    public static void clearSaveInfoForServer(Context context) {
        // Removes only the three credential keys for the current server IP. Other servers' entries
        // and the join history stay.
        final String host = ConfigService.getConfigEntityInstance().serverIp;
        MMKV defaultMMKV = MMKV.defaultMMKV();
        defaultMMKV.remove(host + SHARED_PREFERENCES_EDITOR_ACCOUNT);
        defaultMMKV.remove(host + SHARED_PREFERENCES_EDITOR_PASSWORD);
        defaultMMKV.remove(host + SHARED_PREFERENCES_EDITOR_PHONE);
        defaultMMKV.apply();
    }

    public static final String KEY_LOGIN_GUIDE = "KEY_LOGIN_GUIDE";
}
