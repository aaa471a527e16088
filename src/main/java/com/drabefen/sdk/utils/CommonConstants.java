/*
 * Builds the app's directory paths into static fields and creates the log directories. init picks
 * the external files directory, falls back to internal storage, derives the platform log, app log,
 * common log and native-crash paths from it, and creates the three log directories if they are
 * missing. getDeviceLogDir runs init on demand, while getConfigDir builds on FSMEETING_DIR and so
 * needs init to have run already.
 */
package com.drabefen.sdk.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.drabefen.sdk.DevicePlatform;

import java.io.File;

public final class CommonConstants {

    /**
     * Set when the class loads, independently of init.
     */
    public static String SD_DIR = Environment.getExternalStorageDirectory().getPath();
    public static String FSMEETING_DIR;
    public static String PLATFORM_LOG_DIR;
    public static String APP_LOG_DIR;
    public static String CLIENT_COMMON_LOG_DIR;
    public static String FSMEETING_NATIVE_CRASH_PATH;

    public static void init(Context context) {
        File externalFilesDir = context.getExternalFilesDir(null);
        if (externalFilesDir == null) {
            externalFilesDir = context.getFilesDir();
        }

        // If neither directory is available, every path field stays null and no directories are
        // created.
        if (externalFilesDir == null) {
            return;
        }

        FSMEETING_DIR = externalFilesDir.getAbsolutePath();

        Log.i("CommonConstants", "EX_APP_DIR = " + FSMEETING_DIR);

        // Example: a base dir "/data/x/files" gives "/data/x/files/app-log", the app log dir
        // "/data/x/files/app-log/<platform name>" and the common log dir
        // "/data/x/files/app-log/log".
        PLATFORM_LOG_DIR = FSMEETING_DIR + File.separator + "app-log";
        // App log dir
        APP_LOG_DIR = PLATFORM_LOG_DIR + File.separator + DevicePlatform.getPlatformName();
        // all client common log dir
        CLIENT_COMMON_LOG_DIR = PLATFORM_LOG_DIR + File.separator + "log";

        // The crash path has the form <base>/<platform>/crash/native<version name>_<OS release>;
        // it is only built here, and no directory is created for it.
        FSMEETING_NATIVE_CRASH_PATH = FSMEETING_DIR + File.separator + DevicePlatform.getPlatformName()
                + File.separator
                + "crash" + File.separator + "native" + DeviceUtils.getAppVersionName() + "_" + Build.VERSION.RELEASE;

        File ftalkMeetingDir = new File(PLATFORM_LOG_DIR);
        // 建立平台日志目录
        if (!ftalkMeetingDir.exists()) {
            boolean result = ftalkMeetingDir.mkdirs();

            Log.i("CommonConstants", "make PLATFORM_LOG_DIR : " + result);
        }

        // 建立日志目录
        File deviceLogDir = new File(APP_LOG_DIR);
        if (!deviceLogDir.exists()) {
            boolean result = deviceLogDir.mkdirs();

            Log.i("CommonConstants", "make APP_LOG_DIR : " + result);
        }

        File clientLogDir = new File(CLIENT_COMMON_LOG_DIR);
        if (!clientLogDir.exists()) {
            boolean result = clientLogDir.mkdirs();

            Log.i("CommonConstants", "make APP_LOG_DIR : " + result);
        }
    }

    public static String getDeviceLogDir(Context context) {
        // A null FSMEETING_DIR means init has not run or found no directory; init is then tried
        // with this context, and null may still come back.
        if (FSMEETING_DIR == null) {
            init(context);
        }

        return APP_LOG_DIR;
    }

    public static String getConfigDir() {
        String configPath = FSMEETING_DIR + File.separator + "config" + File.separator + DevicePlatform.getPlatformName();
        File configFile = new File(configPath);
        if (!configFile.exists()) {
            // The mkdirs result is not checked; the path is returned whether or not the directory
            // now exists.
            configFile.mkdirs();
        }

        return configFile.getPath();
    }
}
