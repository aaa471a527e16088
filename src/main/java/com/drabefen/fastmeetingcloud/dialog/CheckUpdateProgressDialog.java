/*
 * Modal wait box for an update check. The caller sets the message and a back-key callback, and
 * marks the dialog as canceling through setCanceling once it starts the cancel; each show clears
 * that mark. Outside taps never close it.
 */
package com.drabefen.fastmeetingcloud.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;

/**
 * 检查更新时的等待框。返回键不直接关闭它，而是交给 OnBackPressedCallback（取消检查）；
 * 进入取消状态后再按返回键不再重复回调。
 */
public class CheckUpdateProgressDialog extends Dialog {

    private final TextView messageTextView;
    private OnBackPressedCallback onBackPressedCallback;
    /**
     * Only the caller sets this, not onBackPressed, so it stays false until the caller reacts to
     * the callback.
     */
    private boolean isCanceling;

    public CheckUpdateProgressDialog(Context context) {
        super(context, R.style.NormalDialog);
        setContentView(R.layout.dialog_check_update_progress);
        setCanceledOnTouchOutside(false);
        messageTextView = findViewById(R.id.tv_message);
    }

    public void setMessage(String message) {
        messageTextView.setText(message);
    }

    public void setCanceling(boolean canceling) {
        isCanceling = canceling;
    }

    public void setOnBackPressedCallback(OnBackPressedCallback onBackPressedCallback) {
        this.onBackPressedCallback = onBackPressedCallback;
    }

    @Override
    public void show() {
        // 每次显示都是一次新的检查
        isCanceling = false;
        super.show();
    }

    @Override
    public void onBackPressed() {
        // With no callback set, the back key falls back to the normal Dialog cancel.
        if (onBackPressedCallback == null) {
            super.onBackPressed();
            return;
        }
        if (!isCanceling) {
            onBackPressedCallback.onBackPressed();
        }
    }

    public interface OnBackPressedCallback {
        void onBackPressed();
    }
}
