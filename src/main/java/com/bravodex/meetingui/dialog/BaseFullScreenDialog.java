/*
 * Dialog that uses the full-screen-with-status-bar style and stretches its window to fill the
 * screen each time it starts.
 */
package com.bravodex.meetingui.dialog;

import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;

import com.bravodex.meetingui.R;

/**
 * 铺满屏幕的对话框
 */
public class BaseFullScreenDialog extends BaseDialog {

    public BaseFullScreenDialog(Context context) {
        super(context, R.style.dialog_full_screen_with_status_bar_style);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The window size is reset in `onStart`, after the dialog is shown, and skipped if there
        // is no window yet.
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
