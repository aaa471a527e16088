/*
 * Shows a non-cancelable alert saying a permission is missing, with one button that opens the
 * app's permission settings page and a cancel button that can close the calling activity.
 */
package com.drabefen.fastmeetingcloud.dialog;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.util.PermissionsPageUtils;

public class PermissionSettingDailog {
    /**
     * The permission text fills the message string; going to settings leaves the activity open,
     * and the activity is finished only on cancel with finishActivity true.
     */
    public static void showSettingDialog(Activity activity, String permission, boolean finishActivity) {
        new AlertDialog.Builder(activity).setCancelable(false)
                .setTitle(R.string.launch_gov_wechat_dialog_title)
                .setMessage(activity.getString(R.string.launch_gov_nopermission_setting, permission))
                .setPositiveButton(activity.getString(R.string.launch_gov_wechat_dialog_gosetting), (dialog, which) -> {
                    PermissionsPageUtils pageUtils = new PermissionsPageUtils(activity);
                    pageUtils.jumpPermissionPage();
                })
                .setNegativeButton(R.string.hst_cancel, (dialog, which) -> {
                    if (finishActivity) {
                        activity.finish();
                    }
                })
                .create()
                .show();
    }
}
