/*
 * Locks the app's own activities to portrait on phones. The constructor registers the instance
 * with the application, so one instance covers every activity created afterwards. Only
 * onActivityCreated acts; the other callbacks are empty.
 */
package com.drabefen.fastmeetingcloud.model;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

/**
 * 界面布局的方向支持：手机上本应用的界面只有竖屏布局，创建时固定为竖屏；平板和会议界面随屏幕旋转。
 */
public class LayoutSupportManager implements Application.ActivityLifecycleCallbacks {

    /**
     * The trailing dot limits the prefix match to classes inside this package tree, so a package
     * such as fastmeetingcloudx would not match.
     */
    private static final String APP_SCREEN_PACKAGE = "com.drabefen.fastmeetingcloud.";

    public LayoutSupportManager(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    private static boolean isPhone(Activity activity) {
        // smallestScreenWidthDp does not change with rotation, so a device is classed the same way
        // in both orientations; a value below 600 counts as a phone.
        return activity.getResources().getConfiguration().smallestScreenWidthDp < 600;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (activity.getClass().getName().startsWith(APP_SCREEN_PACKAGE) && isPhone(activity)) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
