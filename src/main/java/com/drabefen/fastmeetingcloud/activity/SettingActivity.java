/*
 * A settings screen with a back toolbar and a join-meeting settings layout. It refreshes the
 * layout every time it resumes, so changes made on other screens, such as a new server choice,
 * show up on return. The toolbar's back action and the system back key both finish the screen with
 * the same slide animation.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.os.Bundle;

import butterknife.BindView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.base.BaseActivity;
import com.drabefen.fastmeetingcloud.view.BackToolBar;
import com.drabefen.fastmeetingcloud.view.JoinMeetingSettingLayout;
import com.drabefen.manager.util.ScreenUtils;

public class SettingActivity extends BaseActivity implements BackToolBar.BackListener {

    @BindView(R.id.toolbar)
    BackToolBar toolBar;

    @BindView(R.id.settingLayout)
    JoinMeetingSettingLayout settingLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.setContentViewWithOrientation(this, R.layout.activity_setting);
        initViews();
        initValues();
        initListeners();
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initValues() {
        toolBar.setTitleTextView(getString(R.string.hst_setting));
    }

    @Override
    protected void initListeners() {
        toolBar.setBackListener(this);
    }

    /**
     * Runs on every return to this screen, not only the first time, so both the settings state and
     * the server text are current.
     */
    @Override
    protected void onResume() {
        super.onResume();
        settingLayout.updateSettingState();
        settingLayout.updateServerSettingText();
    }

    @Override
    public void onBack() {
        finish();
        overridePendingTransition(R.anim.activity_translate8,R.anim.activity_translate7);
    }

    /**
     * Sends the system back key through onBack so it uses the same exit animation as the toolbar.
     */
    @Override
    public void onBackPressed() {
        onBack();
    }
}
