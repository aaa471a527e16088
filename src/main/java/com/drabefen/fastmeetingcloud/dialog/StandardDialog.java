/*
 * General message dialog built on the shared two-button layout, with the title hidden. Callers set
 * the message and button labels by resource id and may register an IButtonClickListener. When a
 * listener is set, the buttons only report clicks, and the listener decides whether to dismiss.
 * When none is set, each button just dismisses. WRAP_HEIGHT sizes the window to its content.
 */
package com.drabefen.fastmeetingcloud.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;

/**
 * 一段提示文字加取消、确定两个按钮的通用对话框，按钮点击交给 IButtonClickListener。
 */
public class StandardDialog extends Dialog {

    /**
     * 对话框高度方式
     */
    public enum DialogLayout {
        /**
         * 高度随内容
         */
        WRAP_HEIGHT
    }

    private final TextView msgTextView;
    private final Button cancelButton;
    private final Button okButton;
    private IButtonClickListener buttonClickListener;

    public StandardDialog(Context context, DialogLayout dialogLayout) {
        super(context, R.style.NormalDialog);
        setContentView(R.layout.dialog_double_button);
        Window window = getWindow();
        // getWindow is null-checked before use. The layout changes only for WRAP_HEIGHT; a null
        // dialogLayout keeps the theme's default size.
        if (window != null && dialogLayout == DialogLayout.WRAP_HEIGHT) {
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        findViewById(R.id.tv_title).setVisibility(View.GONE);
        msgTextView = findViewById(R.id.tv_content);
        cancelButton = findViewById(R.id.left_button);
        okButton = findViewById(R.id.right_button);
        // The listener is read when the click happens. While one is set, the dialog never closes
        // itself, so the listener must call dismiss.
        cancelButton.setOnClickListener(v -> {
            if (buttonClickListener != null) {
                buttonClickListener.onLeftButtonClick(v);
            } else {
                dismiss();
            }
        });
        okButton.setOnClickListener(v -> {
            if (buttonClickListener != null) {
                buttonClickListener.onRightButtonClick(v);
            } else {
                dismiss();
            }
        });
    }

    /**
     * The three setters accept string resource ids only, and each can be called before or after
     * show.
     */
    public void setMsgText(int resId) {
        msgTextView.setText(resId);
    }

    public void setCancelButtonText(int resId) {
        cancelButton.setText(resId);
    }

    public void setOkButtonText(int resId) {
        okButton.setText(resId);
    }

    public void setButtonClickListener(IButtonClickListener buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
    }

    /**
     * Each callback receives the clicked Button view, not the dialog, despite the parameter name.
     */
    public interface IButtonClickListener {
        void onLeftButtonClick(View dlg);

        void onRightButtonClick(View dlg);
    }
}
