/*
 * Offers two actions: opening the privacy policy in an external viewer, and withdrawing consent
 * through a confirmation dialog. Confirming stores the consent flag as false, then closes every
 * activity tracked by ActivityManager. Toolbar and system back both go through onBackPressed,
 * which finishes with an exit animation.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.base.BaseActivity;
import com.drabefen.fastmeetingcloud.dialog.DoubleButtonDialog;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.fastmeetingcloud.view.BackToolBar;
import com.drabefen.manager.application.ActivityManager;
import com.drabefen.manager.util.ShareUtil;

/**
 * 隐私设置：查看隐私政策，或撤回对用户协议与隐私政策的同意（撤回后关闭所有页面，下次启动重新询问）。
 */
public class PrivacySettingsActivity extends BaseActivity {

    /**
     * Address handed to an ACTION_VIEW intent when the policy entry is tapped.
     */
    private static final String PRIVACY_URL = "https://privacy.customer-site.example:8443/privacy.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_settings);
        BackToolBar toolBar = findViewById(R.id.toolbar);
        toolBar.setTitleTextView(getString(R.string.privacy_settings_title));
        // Toolbar back reuses onBackPressed so both exits play the same animation.
        toolBar.setBackListener(this::onBackPressed);
        findViewById(R.id.tv_privacy_policy).setOnClickListener(v -> openPrivacyPolicy());
        findViewById(R.id.tv_privacy_withdraw).setOnClickListener(v -> showWithdrawDialog());
    }

    private void openPrivacyPolicy() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(PRIVACY_URL)));
        } catch (ActivityNotFoundException e) {
            ToastUtils.shortToast(R.string.hst_has_no_browser);
        }
    }

    private void showWithdrawDialog() {
        DoubleButtonDialog.initInstance(this)
                .setTitle(getString(R.string.hst_login_tip))
                .setContentData(getString(R.string.privacy_withdraw_content))
                .setLeftButtonText(getString(R.string.hst_cancel))
                .setRightButtonText(getString(R.string.privacy_withdraw_confirm))
                .setRightButtonColor(getResources().getColor(R.color.textcolor_f05b5b))
                .setListener(new DoubleButtonDialog.IOnClickListener() {
                    @Override
                    public void leftButtonClick(Dialog dialog) {
                        // Cancel only closes the dialog; the stored consent is left unchanged.
                        dialog.dismiss();
                    }

                    @Override
                    public void rightButtonClick(Dialog dialog) {
                        dialog.dismiss();
                        // The flag is written before the activities are closed, so the withdrawal
                        // is saved even though every screen goes away next.
                        ShareUtil.setShare(PrivacySettingsActivity.this, "privacy_protocol", false);
                        ActivityManager.getInstance().finishAllActivity();
                    }
                }).initShow();
    }

    @Override
    public void onBackPressed() {
        // super is not called; finishing here replaces the default back handling so the custom
        // exit animation plays.
        finish();
        overridePendingTransition(R.anim.activity_translate8, R.anim.activity_translate7);
    }
}
