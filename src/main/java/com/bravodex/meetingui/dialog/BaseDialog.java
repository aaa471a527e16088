/*
 * Dialog base class whose one-argument constructor applies the shared global dialog style. A
 * subclass can pass another theme.
 */
package com.bravodex.meetingui.dialog;

import android.app.Dialog;
import android.content.Context;

import com.bravodex.meetingui.R;

/**
 * 会议界面对话框基类，默认使用全局对话框样式
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        this(context, R.style.dialog_global_style);
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }
}
