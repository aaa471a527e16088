/*
 * Answers screen questions from the resource configuration and display metrics: phone versus
 * tablet by smallest width, portrait or not, and width and height in pixels ordered by
 * orientation. setContentViewWithOrientation uses isPhone to lock phones to portrait before the
 * layout is set.
 */
package com.drabefen.manager.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import com.drabefen.manager.application.ApplicationInstance;

/**
 * 屏幕尺寸与方向（应用窗口的显示区域，不含系统栏）
 */
public class ScreenUtils {

    /**
     * 最小宽度不足 600dp 的设备视为手机
     */
    private static final int TABLET_MIN_WIDTH_DP = 600;

    public static boolean isPhone() {
        Configuration configuration = ApplicationInstance.getInstance().getApplicationContext()
                .getResources().getConfiguration();
        // smallestScreenWidthDp does not change with rotation. A 411dp-wide phone is a phone in
        // both orientations, and an 800dp tablet never is.
        return configuration.smallestScreenWidthDp < TABLET_MIN_WIDTH_DP;
    }

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * 手机固定竖屏，平板跟随系统，然后设置布局
     */
    public static void setContentViewWithOrientation(Activity activity, int layoutResId) {
        if (isPhone()) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        activity.setContentView(layoutResId);
    }

    /**
     * 当前方向下的 {宽, 高}
     */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    public static int getScreenShortSideLength(Context context) {
        int[] size = getScreenSize(context);
        // For metrics of 1080 by 2340, the short side is 1080 in either orientation.
        return Math.min(size[0], size[1]);
    }

    /**
     * 按当前方向给出的宽：竖屏为短边，横屏为长边
     */
    public static int getScreenWidthWithCheckOrientation(Context context) {
        int[] size = getScreenSize(context);
        // For metrics of 1080 by 2340, portrait gives 1080 and landscape gives 2340. min and max
        // pick the side by orientation, whichever way the metrics report it.
        return isPortrait(context) ? Math.min(size[0], size[1]) : Math.max(size[0], size[1]);
    }

    /**
     * 按当前方向给出的高：竖屏为长边，横屏为短边
     */
    public static int getScreenHeightWithCheckOrientation(Context context) {
        int[] size = getScreenSize(context);
        return isPortrait(context) ? Math.max(size[0], size[1]) : Math.min(size[0], size[1]);
    }
}
