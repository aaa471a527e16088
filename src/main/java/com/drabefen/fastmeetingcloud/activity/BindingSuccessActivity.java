/*
 * Confirmation screen shown after a successful bind. It fills the "xxx" placeholder in the tip
 * text with the name of the login type stored in PlatformConfig. When the user taps the
 * acknowledge button, it marks the user logged in, schedules the background job service, opens
 * RoomListActivity and finishes itself.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.base.BaseActivity;
import com.drabefen.fastmeetingcloud.service.JobSchedulerService;
import com.drabefen.manager.util.ScreenUtils;
import com.drabefen.sdk.PlatformConfig;
import com.drabefen.sdk.repository.bean.LoginResponse;

public class BindingSuccessActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.btn_i_know)
    Button btnIKnow;
    @BindView(R.id.tv_bind_success_tip)
    TextView tvTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.setContentViewWithOrientation(this, R.layout.activity_binding_success);
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initData() {
        btnIKnow.setOnClickListener(this);
        replaceXXX();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btn_i_know) {
            clickIKnow();
        }
    }

    private void clickIKnow() {
        // Login status is set before the job is scheduled and the room list is opened; finishing
        // afterwards means back from the room list does not return here.
        PlatformConfig.getInstance().setLoginStatus(true);
        JobSchedulerService.scheduleJobService(getApplicationContext());
        startActivity(new Intent(this, RoomListActivity.class));
        overridePendingTransition(R.anim.activity_translate6, R.anim.activity_translate5);
        finish();
    }

    /**
     * With no login response or no type, it returns early and the layout text keeps its
     * placeholder; a type outside the four branches leaves tip empty, so "xxx" is simply removed.
     */
    private void replaceXXX() {
        LoginResponse loginResponse = PlatformConfig.getInstance().getLoginResponse();
        if (loginResponse == null || loginResponse.getType() == null) {
            return;
        }
        String tip = "";
        if (loginResponse.getType() == LoginResponse.LoginType.QQ) {
            tip = getString(R.string.qq);
        }
        else if (loginResponse.getType() == LoginResponse.LoginType.WeChat) {
            tip = getString(R.string.wechat);
        }
        else if (loginResponse.getType() == LoginResponse.LoginType.EMail) {
            tip = getString(R.string.hst_email);
        }
        else if (loginResponse.getType() == LoginResponse.LoginType.Phone) {
            tip = getString(R.string.hst_phone);
        }
        // replace swaps every "xxx"; for example, a tip "bound to xxx" with type Phone becomes
        // "bound to " followed by the phone string.
        tip = tvTip.getText().toString().replace("xxx", tip);
        tvTip.setText(tip);
    }
}
