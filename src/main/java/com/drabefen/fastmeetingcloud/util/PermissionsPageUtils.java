/*
 * Builds an app-details settings intent for this app's own package and starts it from the held
 * Activity, with a single fallback start of the general settings screen.
 */
package com.drabefen.fastmeetingcloud.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 跳转到系统中本应用的权限设置页面，找不到时打开系统设置
 */
public class PermissionsPageUtils {

    private final Activity activity;

    public PermissionsPageUtils(Activity activity) {
        this.activity = activity;
    }

    public void jumpPermissionPage() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // This second start has no catch of its own, so any exception from it goes to the
            // caller.
            activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }
}
