/*
 * Gathers device and app facts as strings for reporting: the app version name, a persistent device
 * ID, the OS version, the first CPU info line, memory totals and the camera count. Each method
 * stands alone; the version name depends on the SDK's context and the device ID on a
 * shared-preferences store.
 */
package com.drabefen.sdk.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;

import com.drabefen.sdk.FastMeetingSDK;
import com.drabefen.sdk.kit.logger.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.UUID;

/**
 * 设备工具
 */
public final class DeviceUtils {
    private static final String TAG = "DeviceUtils";

    private static final String OS_PREFIX = "Android ";

    /**
     * 获取App的版本号
     */
    public static String getAppVersionName() {
        // Stays "" when the package lookup throws NameNotFoundException.
        String versionName = "";
        try {
            // ---get the package info---
            Context context = FastMeetingSDK.getInstance().getContext();
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    private static final String OnlineDateName = "HstOnlinePreference";
    private static final String SHARED_PREFERENCES_DEVICE_ID = "MEETING_DEVICE_ID";

    public static String getDeviceId(Context context) {
        // The context argument is ignored; the ID comes from the preferences store named by
        // OnlineDateName.
        return getDeviceId();
    }

    private static String getDeviceId() {
        SharedPreferencesHelper spHelper = new SharedPreferencesHelper(OnlineDateName);
        String deviceId = spHelper.getString(SHARED_PREFERENCES_DEVICE_ID, null);
        if (deviceId == null) {
            // Only when no ID is stored yet: a random UUID with its hyphens removed, 32 hex
            // characters, is saved, and later calls read that same value back.
            String unique = UUID.randomUUID().toString();
            deviceId = unique.replace("-", "");
            spHelper.putString(SHARED_PREFERENCES_DEVICE_ID, deviceId);
        }

        return deviceId;
    }

    public static String getOsWithPrefix() {
        // For example, API level 30 gives "Android 30".
        return OS_PREFIX + Build.VERSION.SDK_INT;
    }

    public static String getOSVersion() {

        StringBuilder builder = new StringBuilder();
        // Produces "SDK_INT:<n>;RELEASE:<r>;DISPLAY:<d>;MODEL<m>", with the model joined to its
        // label without a colon.
        builder.append("SDK_INT:").append(Build.VERSION.SDK_INT).append(";");
        builder.append("RELEASE:").append(Build.VERSION.RELEASE).append(";");
        builder.append("DISPLAY:").append(Build.DISPLAY).append(";");
        builder.append("MODEL").append(Build.MODEL);

        return builder.toString();
    }

    public static String getCPUInfo() {
        String str;
        String[] arrayOfString;
        FileReader fr = null;
        BufferedReader localBufferedReader = null;
        try {
            fr = new FileReader("/proc/cpuinfo");
            localBufferedReader = new BufferedReader(fr);
            // Only the first line is read; splitting it at the first colon followed by whitespace,
            // into at most two parts, yields the value, so "Processor\t: X" gives "X"; an
            // IOException gives null.
            str = localBufferedReader.readLine();
            arrayOfString = str.split(":\\s+", 2);
            return arrayOfString[1];
        } catch (IOException e) {
            Log.error("CrashUtil", "catch exception");
        } finally {
            // Both readers are closed in finally, whether reading succeeded or not.
            IoUtils.closeIo(fr);
            IoUtils.closeIo(localBufferedReader);
        }

        return null;
    }

    public static String getMemoryInfo(Context context) {
        ActivityManager systemService = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
        systemService.getMemoryInfo(outInfo);

        StringBuilder builder = new StringBuilder();
        // Both values are in bytes: "Total:<bytes>;Avail:<bytes>".
        builder.append("Total:").append(outInfo.totalMem).append(";");
        builder.append("Avail:").append(outInfo.availMem);

        return builder.toString();
    }

    public static String getCameraNumberToString() {
        StringBuilder builder = new StringBuilder();
        // For example, two cameras give "Number:2".
        builder.append("Number:").append(Camera.getNumberOfCameras());

        return builder.toString();
    }
}
