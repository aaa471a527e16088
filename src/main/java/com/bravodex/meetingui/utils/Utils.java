/*
 * Groups unrelated static helpers for the meeting screens: unit conversion, logging under one tag,
 * orientation and network checks, foreground detection, persisting the exit flag of the cached
 * login, and ARGB colour blending. None of them keep state of their own.
 */
package com.bravodex.meetingui.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;

import java.util.List;

/**
 * 会议界面通用工具
 */
public class Utils {
    private static final String TAG = "MeetingUI";

    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 12 dp at density 2.625 gives
        // 31.5 + 0.5 = 32 px.
        return (int) (dp * density + 0.5f);
    }

    public static void logD(String msg) {
        Log.d(TAG, msg);
    }

    public static void logD(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static boolean isPortrait(Context context) {
        // Any orientation other than landscape, including undefined, counts as portrait.
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 设备自然方向：2 横屏（平板类），1 竖屏
     */
    public static int getDeviceDefaultOrientation(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int rotation = windowManager.getDefaultDisplay().getRotation();
        int orientation = context.getResources().getConfiguration().orientation;
        boolean rotated = rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270;
        boolean landscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Orientation and rotation disagree only when the natural orientation is landscape. A
        // tablet held landscape at ROTATION_0 gives true != false and returns landscape. A phone
        // turned to ROTATION_90 is both landscape and rotated, so it returns portrait.
        return landscape != rotated ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
    }

    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network, or one that is not yet connected, reports false.
        return info != null && info.isConnected();
    }

    public static boolean isAppOnForeground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only the process named after the package counts, so another process of the app being
            // in the foreground does not.
            if (process.processName.equals(context.getPackageName())
                    && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * 把会议是否正常退出写入登录参数缓存并存到本地，下次启动据此判断上次是否异常退出
     */
    public static void setNormalExitToCacheAndLocal(boolean isNormalExit) {
        ConfDataContainer container = ConfDataContainer.getInstance();
        LoginParam loginParam = container.getLoginInfoFromCache();
        // Without a cached login there is nothing to mark, and nothing is saved.
        if (loginParam == null) {
            return;
        }
        loginParam.isExitNormalOnMeetingRoom = isNormalExit;
        container.setLoginInfoToCache(loginParam);
        container.saveLoginParamFromCache();
    }

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        return context.getPackageManager().getApplicationLabel(info).toString();
    }

    public static void updateVisibility(View view, int visibility) {
        // Skips setVisibility when nothing would change, and ignores a null view.
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    /**
     * 按比例混合两种颜色（ARGB 各通道线性插值）
     */
    public static int eval(float fraction, int startValue, int endValue) {
        // Each channel is taken out with a shift and a 0xff mask, so the sign bit of the alpha
        // byte cannot leak into the value.
        int startA = (startValue >> 24) & 0xff;
        int startR = (startValue >> 16) & 0xff;
        int startG = (startValue >> 8) & 0xff;
        int startB = startValue & 0xff;
        int endA = (endValue >> 24) & 0xff;
        int endR = (endValue >> 16) & 0xff;
        int endG = (endValue >> 8) & 0xff;
        int endB = endValue & 0xff;
        // Each channel moves linearly from start to end and the cast truncates. With fraction 0.5
        // from 0xFF000000 to 0xFFFFFFFF, red, green and blue each become 127, giving 0xFF7F7F7F.
        // Channels are not clamped, so fraction should stay within 0 to 1.
        int a = startA + (int) (fraction * (endA - startA));
        int r = startR + (int) (fraction * (endR - startR));
        int g = startG + (int) (fraction * (endG - startG));
        int b = startB + (int) (fraction * (endB - startB));
        return (a << 24) | (r << 16) | (g << 8) | b;
    }
}
