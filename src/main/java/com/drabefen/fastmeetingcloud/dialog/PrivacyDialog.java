/*
 * Non-cancelable consent dialog for the user agreement and privacy policy. Its only state is the
 * current text of its two buttons. From the initial labels, agree stores true under
 * "privacy_protocol" through ShareUtil and dismisses, while disagree switches both labels to a
 * confirm step via changeContent(true). In the confirm step, the left button restores the initial
 * labels. The right button stores false, dismisses, and ends the process with System.exit(0).
 */
package com.drabefen.fastmeetingcloud.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.manager.util.ShareUtil;

/**
 * 用户协议与隐私政策弹窗。同意后记下 "privacy_protocol"；第一次点不同意只切换文案，
 * 再次确认不同意则记下拒绝并退出进程。
 */
public class PrivacyDialog extends Dialog implements View.OnClickListener {

    private TextView tvAgree;
    private TextView tvDisAgree;

    public PrivacyDialog(Context context) {
        super(context, R.style.NormalDialog);
        setContentView(R.layout.dialog_privacy);
        setCancelable(false);
        tvAgree = findViewById(R.id.tv_agree);
        tvDisAgree = findViewById(R.id.tv_disagree);
        TextView tvPrivacyTip = findViewById(R.id.tv_privacy_tip);
        // LinkMovementMethod makes any link spans in the tip text clickable.
        tvPrivacyTip.setMovementMethod(LinkMovementMethod.getInstance());
        // Below API 23 (M) a separate string resource is shown for the tip.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            tvPrivacyTip.setText(R.string.ysh_agreement_privacy_detail_nofont);
        } else {
            tvPrivacyTip.setText(R.string.ysh_agreement_privacy_detail);
        }
        tvAgree.setOnClickListener(this);
        tvDisAgree.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_agree) {
            // 按钮文字为“同意”时才记下同意，否则是“再想想”，回到初始文案
            if (tvAgree.getText().toString().equals(getContext().getString(R.string.hst_agreed))) {
                ShareUtil.setShare(getContext(), "privacy_protocol", true);
                dismiss();
            } else {
                changeContent(false);
            }
        } else if (id == R.id.tv_disagree) {
            // The disagree label decides the step: the initial hst_disagree text means this is the
            // first refusal, and any other text means the user is confirming the refusal.
            if (tvDisAgree.getText().toString().equals(getContext().getString(R.string.hst_disagree))) {
                changeContent(true);
            } else {
                // The refusal is stored before the process exits.
                ShareUtil.setShare(getContext(), "privacy_protocol", false);
                dismiss();
                System.exit(0);
            }
        }
    }

    /**
     * The label texts set here are what onClick compares against, so these resources must match
     * the strings checked there. true selects the confirm-step labels and false restores the
     * initial ones.
     */
    private void changeContent(boolean disAgree) {
        if (disAgree) {
            tvAgree.setText(R.string.hst_disagree_think);
            tvDisAgree.setText(R.string.hst_disagree_confirm);
        } else {
            tvAgree.setText(R.string.hst_agreed);
            tvDisAgree.setText(R.string.hst_disagree);
        }
    }
}
