package com.drabefen.fastmeetingcloud.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;

/**
 * 产品到期提醒：显示服务器给出的提醒内容，只有一个确定按钮。
 */
public class ProductExpireDialog extends Dialog {

    private final TextView contentTextView;

    public ProductExpireDialog(Context context) {
        super(context, R.style.NormalDialog);
        setContentView(R.layout.dialog_double_button);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.hst_login_tip);
        contentTextView = findViewById(R.id.tv_content);
        findViewById(R.id.left_button).setVisibility(View.GONE);
        Button okButton = findViewById(R.id.right_button);
        okButton.setText(R.string.hst_i_know);
        okButton.setOnClickListener(v -> dismiss());
        // Only outside taps are blocked; cancelable keeps its default, so the back key can still
        // close the dialog.
        setCanceledOnTouchOutside(false);
    }

    public void setContent(String content) {
        contentTextView.setText(content);
    }
}
