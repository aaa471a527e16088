package com.wbtech.ums;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.drabefen.manager.util.DateUtils;

public class CommonUtil {
    private static final String PREFS = "ums_agent";

    public static String getOsVersion(Context context) {
        return Build.VERSION.RELEASE;
    }

    /**
     * 当前网络：WIFI、2G 或 3G（其余移动网络），无网络时为空串
     */
    public static String getNetworkTypeWIFI2G3G(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null) {
            return "";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            default:
                return "3G";
        }
    }

    public static String getTime() {
        return DateUtils.getCurrentTime();
    }

    public static String getUserIdentifier(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("identifier", "");
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getActivityName(Context context) {
        return context.getClass().getName();
    }

    public static String getCurVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 上报策略：1 为实时上报
     */
    public static int getReportPolicyMode(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt("report_policy", 1);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void saveSessionTime(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putLong("session_save_time", System.currentTimeMillis()).apply();
    }

    public static void printLog(String tag, String log) {
        Log.d(tag, log);
    }

    public static void printError(String tag, String log, Exception e) {
        Log.e(tag, log, e);
    }
}
