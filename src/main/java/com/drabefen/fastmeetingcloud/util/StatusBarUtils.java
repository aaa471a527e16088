/*
 * Colors an Activity window's status bar, resolving the color from a resource id rather than
 * taking a color value.
 */
package com.drabefen.fastmeetingcloud.util;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

/**
 * 状态栏颜色
 */
public class StatusBarUtils {

    private StatusBarUtils() {
    }

    public static void setWindowStatusBarColor(Activity activity, int colorResId) {
        Window window = activity.getWindow();
        // setStatusBarColor only takes effect while the window draws its own system bar
        // backgrounds, so this flag is set first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(activity, colorResId));
    }
}
