/*
 * Confirmation dialog on the shared two-button layout, with the title hidden and fixed Cancel and
 * Sure labels. The body text is set with setMessage. Cancel only dismisses. Sure dismisses and
 * then calls the ClickListener, if one is set, passing this dialog.
 */
package com.drabefen.fastmeetingcloud.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;

/**
 * 确认框：一段提示加取消、确定按钮，确定时先关闭再回调 ClickListener。
 */
public class SureDialog extends Dialog {

    private final TextView messageTextView;
    private ClickListener clickListener;

    /**
     * The caller chooses the theme.
     */
    public SureDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_double_button);
        findViewById(R.id.tv_title).setVisibility(View.GONE);
        messageTextView = findViewById(R.id.tv_content);
        Button cancelButton = findViewById(R.id.left_button);
        Button okButton = findViewById(R.id.right_button);
        cancelButton.setText(R.string.hst_cancel);
        okButton.setText(R.string.hst_sure);
        cancelButton.setOnClickListener(v -> dismiss());
        okButton.setOnClickListener(v -> {
            // Dismissing before the callback means the listener receives a dialog that is already
            // closed and can safely show another.
            dismiss();
            if (clickListener != null) {
                clickListener.onSureClick(this);
            }
        });
    }

    public void setMessage(String message) {
        messageTextView.setText(message);
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface ClickListener {
        void onSureClick(Dialog dialog);
    }
}
