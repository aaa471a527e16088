/*
 * Static helpers that build a DoubleButtonDialog with the shared login-tip title, fill in its
 * text, make it non-cancelable and show it through initShow. The listener passed in decides what
 * each button does and whether the dialog closes.
 */
package com.drabefen.fastmeetingcloud.dialog;

import android.content.Context;

import com.drabefen.fastmeetingcloud.R;

/**
 * 常用提示框，按钮的处理都交给调用方的 IOnClickListener。
 */
public class DialogHelper {

    /**
     * Holds only static methods, so it is never instantiated.
     */
    private DialogHelper() {
    }

    /**
     * 服务器要求使用专用客户端：左按钮取消，右按钮下载
     */
    public static void showLowVersionApkDialog(Context context, DoubleButtonDialog.IOnClickListener listener) {
        DoubleButtonDialog dialog = DoubleButtonDialog.initInstance(context)
                .setTitle(context.getString(R.string.hst_login_tip))
                .setContentData(context.getString(R.string.dialog_low_version_content))
                .setLeftButtonText(context.getString(R.string.hst_cancel))
                .setRightButtonText(context.getString(R.string.dialog_low_version_download))
                .setListener(listener);
        // Not cancelable, so neither back nor an outside tap closes it, and the user has to pick a
        // button.
        dialog.setCancelable(false);
        // initShow is used rather than show, so nothing appears if the owning activity is already
        // finishing or destroyed.
        dialog.initShow();
    }

    /**
     * 账号已在别处登录：左按钮取消，右按钮强制登录
     */
    public static void showForceLoginDialog(Context context, DoubleButtonDialog.IOnClickListener listener) {
        DoubleButtonDialog dialog = DoubleButtonDialog.initInstance(context)
                .setTitle(context.getString(R.string.hst_login_tip))
                .setContentData(context.getString(R.string.dialog_force_login_content))
                .setLeftButtonText(context.getString(R.string.hst_cancel))
                .setRightButtonText(context.getString(R.string.dialog_force_login))
                .setLeftButtonColor(context.getResources().getColor(R.color.textcolor_28282d))
                .setRightButtonColor(context.getResources().getColor(R.color.textcolor_f05b5b))
                .setListener(listener);
        dialog.setCancelable(false);
        dialog.initShow();
    }

    /**
     * 账号在会议中，不能强制登录：只有确定按钮
     */
    public static void showForceFailByMeeting(Context context, DoubleButtonDialog.IOnClickListener listener) {
        DoubleButtonDialog dialog = DoubleButtonDialog.initInstance(context)
                .setTitle(context.getString(R.string.hst_login_tip))
                .setContentData(context.getString(R.string.dialog_force_fail_by_meeting))
                .setRightButtonText(context.getString(R.string.hst_sure))
                .hideLeftButton()
                .setListener(listener);
        dialog.setCancelable(false);
        dialog.initShow();
    }
}
