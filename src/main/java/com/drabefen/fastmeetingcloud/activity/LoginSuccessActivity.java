/*
 * Screen shown after a successful login, offering back, binding or registration. Back, by button
 * or key, finishes with a slide animation. The binding button opens BindingActivity and closes
 * this screen. The register button shows one RegisterTipDialog created in initData.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.base.BaseActivity;
import com.drabefen.fastmeetingcloud.dialog.RegisterTipDialog;
import com.drabefen.manager.util.ScreenUtils;

public class LoginSuccessActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.btn_back)
    Button btnBack;
    @BindView(R.id.btn_binding)
    Button btnBinding;
    @BindView(R.id.btn_register)
    Button btnRegister;

    private RegisterTipDialog registerTipDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.setContentViewWithOrientation(this, R.layout.activity_login_success);
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press event is handled, and returning true consumes it so the
        // default finish does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finishSelf();
            // 重写返回键
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void initData() {
        btnBack.setOnClickListener(this);
        btnBinding.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        // Created once here and reused on every register tap, using the inputRoomPasswordDialog
        // style.
        registerTipDialog = new RegisterTipDialog(this,R.style
                .inputRoomPasswordDialog);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btn_back) {
            finishSelf();
        }else if (viewId == R.id.btn_binding) {
            startBindingActivity();
        }else if (viewId == R.id.btn_register) {
            registerTipDialog.show();
        }
    }

    /**
     * Both the back button and the back key go through here, so they close with the same
     * animation.
     */
    private void finishSelf() {
        finish();
        overridePendingTransition(R.anim.activity_translate8, R.anim
                .activity_translate7);
    }

    /**
     * Finishing after starting BindingActivity removes this screen from the back stack, so back
     * from binding does not return here.
     */
    private void startBindingActivity() {
        startActivity(new Intent(this, BindingActivity.class));
        overridePendingTransition(R.anim.activity_translate6, R.anim
                .activity_translate5);
        finish();
    }
}
