/*
 * Shows the About screen, whose update entry is shown or hidden according to a flag passed in the
 * launching intent. onCreate sets the layout and then configures the views; the toolbar back
 * button and the system back key both go through onBack, which closes the screen with a custom
 * exit animation.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.base.BaseActivity;
import com.drabefen.fastmeetingcloud.view.AboutLayout;
import com.drabefen.fastmeetingcloud.view.BackToolBar;
import com.drabefen.manager.util.ScreenUtils;

public class AboutActivity extends BaseActivity implements BackToolBar.BackListener {

    @BindView(R.id.layout_about)
    AboutLayout aboutLayout;
    @BindView(R.id.toolbar_about)
    BackToolBar toolBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.setContentViewWithOrientation(this, R.layout.activity_about);
        // initData uses aboutLayout and toolBar, so it must run after the content view is set.
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initData() {
        Intent intent = getIntent();
        // Without an intent or extras the screen has no configuration, so it closes instead of
        // showing a half-set-up view.
        if (intent == null) {
            finish();
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            finish();
            return;
        }
        // Bundle.getBoolean returns false for an absent key, so a missing flag hides the update
        // entry (GONE, taking no space).
        boolean isUpdateVisible = bundle.getBoolean("isUpdateVisible");
        aboutLayout.setUpdateItemVisibility(isUpdateVisible ? View.VISIBLE : View.GONE);
        toolBar.setTitleTextView(getString(R.string.hst_about));
        toolBar.setBackListener(this);
    }

    @Override
    public void onBack() {
        finish();
        // Called right after finish so these animations replace the default close transition.
        overridePendingTransition(R.anim.activity_translate8, R.anim.activity_translate7);
    }

    @Override
    public void onBackPressed() {
        // Routes the system back key through onBack so both exits play the same animation.
        onBack();
    }

}
