/*
 * Runs SDK start-up in a fixed order: set the device platform, set up common paths, write the
 * bundled client config into the config directory, start the meeting core, then init the platform
 * config and the server manager. The config file is written before the core starts because the
 * core is given that same directory. A static field guarded by the class lock keeps the core from
 * starting twice for the same Application, while every other step runs on each call.
 */
package com.drabefen.sdk.utils;

import android.app.Application;

import com.drabefen.nativeapi.adaptor.Platform;
import com.drabefen.nativeapi.interfaces.MeetingCore;
import com.drabefen.sdk.DevicePlatform;
import com.drabefen.sdk.PlatformConfig;
import com.drabefen.sdk.kit.logger.Log;
import com.drabefen.sdk.server.ServerManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * SDK 初始化：目录、会议核心（读取配置目录中的 client_config.xml）、全局配置和服务器地址
 */
public final class FastMeetingInit {

    private static final String TAG = "FastMeetingInit";

    public static final String CLIENT_CONFIG_FILE = "client_config.xml";

    /**
     * Application the core was last started for; compared by reference.
     */
    private static Application coreStartedFor;

    private FastMeetingInit() {
    }

    /**
     * @param configResId  raw 资源中的客户端配置
     * @param networkResId raw 资源中的默认地址配置
     */
    public static void init(Application application, String oauthId, String oauthValue, Platform platform,
                            int configResId, int networkResId) {
        DevicePlatform.setPlatform(platform);
        CommonConstants.init(application);
        String dataPath = CommonConstants.getConfigDir();
        // Rewritten on every init call, even when the core is already running.
        writeClientConfig(ClientConfigUtils.readConfigToString(application, configResId),
                new File(dataPath, CLIENT_CONFIG_FILE));
        // 会议核心只为进程的 Application 初始化一次
        synchronized (FastMeetingInit.class) {
            // A second call with the same Application skips the core start; a different
            // Application replaces the field and starts the core again.
            if (coreStartedFor != application) {
                coreStartedFor = application;
                // The locale string is read at call time, e.g. zh_CN; only Platform.A3 selects the
                // A3 core platform, and every other value selects Android.
                MeetingCore.getInstance().init(dataPath, Locale.getDefault().toString(), oauthId, oauthValue,
                        platform == Platform.A3 ? MeetingCore.PLATFORM_A3 : MeetingCore.PLATFORM_ANDROID);
            }
        }
        PlatformConfig.init(oauthId, oauthValue);
        ServerManager.getInstance().init(application, networkResId);
    }

    private static void writeClientConfig(String config, File file) {
        FileOutputStream outputStream = null;
        try {
            // FileOutputStream truncates any existing file, so after a full write the file holds
            // just this config.
            outputStream = new FileOutputStream(file);
            outputStream.write(config.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // Write failures are only logged; init carries on with whatever file is on disk.
            Log.error(TAG, "write client config failed: " + e.getMessage());
        } finally {
            IoUtils.closeIo(outputStream);
        }
    }
}
