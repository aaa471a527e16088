/*
 * Process-wide singleton that keeps the receive-video switch cached in a field and persisted in
 * private SharedPreferences. initSettings must run with a context before the stored value is seen;
 * until then isReceiveVideo reports the default true.
 */
package com.bravodex.meetingui.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 会议内设置（保存在本地，进入会议界面时读取）
 */
public class MeetingSettingsModel {
    private static final String PREFS = "meetingui_settings";
    private static final String KEY_RECEIVE_VIDEO = "receive_video";
    private static final MeetingSettingsModel INSTANCE = new MeetingSettingsModel();

    private boolean receiveVideo = true;

    public static MeetingSettingsModel getInstance() {
        return INSTANCE;
    }

    public void initSettings(Context context) {
        receiveVideo = prefs(context).getBoolean(KEY_RECEIVE_VIDEO, true);
    }

    public boolean isReceiveVideo() {
        return receiveVideo;
    }

    /**
     * The cache updates at once and apply writes to disk asynchronously, so readers in this
     * process see the new value immediately.
     */
    public void setReceiveVideo(Context context, boolean receiveVideo) {
        this.receiveVideo = receiveVideo;
        prefs(context).edit().putBoolean(KEY_RECEIVE_VIDEO, receiveVideo).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
