/*
 * Shows the feedback screen with an orientation-aware content view and registers the activity as
 * the feedback layout's listener. The activity closes with a custom slide animation, both when the
 * layout requests a back action and when the system back key is pressed.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.os.Bundle;

import butterknife.BindView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.base.BaseActivity;
import com.drabefen.fastmeetingcloud.view.FeedbackLayout;
import com.drabefen.manager.util.ScreenUtils;

public class FeedbackActivity extends BaseActivity implements FeedbackLayout.FeedbackListener {

    @BindView(R.id.feedback_layout)
    FeedbackLayout feedbackLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ScreenUtils.setContentViewWithOrientation(this, R.layout.activity_feedback);
        // Runs after the content view is set because it calls into feedbackLayout, a view from
        // that layout.
        initData();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initData() {
        feedbackLayout.setFeedbackListener(this);
    }

    @Override
    public void onBack() {
        finish();
        // The transition is overridden right after finish so this pair of animations replaces the
        // default exit animation.
        overridePendingTransition(R.anim.activity_translate8, R.anim.activity_translate7);
    }

    @Override
    public void onBackPressed() {
        // Routes the system back key through onBack so both exits close with the same animation.
        onBack();
    }

}
