/*
 * Customizes the inherited settings screen for the room list. Construction runs initMySetting
 * after the superclass constructor, so it relies on the inherited row fields already being
 * assigned. initMySetting gives those rows a borderless background, adds a left icon and right
 * arrow to the help-section rows, and hides entries this screen does not use. The superclass hook
 * methods are answered here by hiding rows or by opening the privacy, about and feedback
 * activities. Each navigation hook casts context to Activity to apply its slide animation, so the
 * view must be created with an Activity context.
 */
package com.drabefen.fastmeetingcloud.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.activity.AboutActivity;
import com.drabefen.fastmeetingcloud.activity.FeedbackActivity;
import com.drabefen.fastmeetingcloud.activity.PrivacySettingsActivity;
import com.drabefen.sdk.PlatformConfig;

public class RoomListSettingLayout extends SettingLayout {
    public RoomListSettingLayout(Context context) {
        // Delegates to the two-argument constructor so that every creation path runs
        // initMySetting.
        this(context, null);
    }

    public RoomListSettingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must run after super(...) because every row referenced inside is a field the superclass
        // fills in.
        initMySetting();
    }

    private void initMySetting() {
        // Every listed row gets the same no-line background, so rows render without the divider
        // the default item background draws.
        rlTokenLogin.setBackgroundResource(R.drawable.setting_item_bg_no_line);
        rlSetServer.setBackgroundResource(R.drawable.setting_item_bg_no_line);
        rlReceiveVideo.setBackgroundResource(R.drawable.setting_item_bg_no_line);
        disturbView.setBackgroundResource(R.drawable.setting_item_bg_no_line);
        rlSwitchMic.setBackgroundResource(R.drawable.setting_item_bg_no_line);
        rlTokenLogin.setBackgroundResource(R.drawable.setting_item_bg_no_line);
        rlSwitchVideo.setBackgroundResource(R.drawable.setting_item_bg_no_line);

        rlAudioEnhancement.setBackgroundResource(R.drawable.setting_item_bg_no_line);
        rlVideoPreview.setBackgroundResource(R.drawable.setting_item_bg_no_line);
        rlScreenRotate.setBackgroundResource(R.drawable.setting_item_bg_no_line);
        rlMyCallSetting.setBackgroundResource(R.drawable.setting_item_bg_no_line);
        rlMyDevice.setBackgroundResource(R.drawable.setting_item_bg_no_line);

        rlContactsFunction.setBackgroundResource(R.drawable.setting_item_bg_no_line);

        rlShare.setBackgroundResource(R.drawable.setting_item_bg_no_line);
        rlVideoCustomerService.setBackgroundResource(R.drawable.setting_item_bg_no_line);
        rlFeedback.setBackgroundResource(R.drawable.setting_item_bg_no_line);
        rlUploadLog.setBackgroundResource(R.drawable.setting_item_bg_no_line);
        rlUploadLog.setBackgroundResource(R.drawable.setting_item_bg_no_line);
        rlAbout.setBackgroundResource(R.drawable.setting_item_bg_no_line);

        rlPrivacySettings.setBackgroundResource(R.drawable.setting_item_bg_no_line);

        // Each cast requires these inherited rows to be TextViews in the superclass layout; any
        // other view type throws ClassCastException here.
        setCompoundDrawables((TextView) rlShare, R.drawable.icon_me_share);
        setCompoundDrawables((TextView) rlVideoCustomerService, R.drawable.icon_me_service);
        setCompoundDrawables((TextView) rlFeedback, R.drawable.icon_me_feedback);
        setCompoundDrawables((TextView) rlUploadLog, R.drawable.icon_me_report);
        setCompoundDrawables((TextView) rlAbout, R.drawable.icon_me_about);
        setCompoundDrawables((TextView) rlPrivacySettings, R.drawable.icon_me_privacy);

        // 把一些自己不用的隐藏
        viewReceiveVideo.setVisibility(GONE);
        viewShare.setVisibility(GONE);
        viewVideoCustomerService.setVisibility(GONE);
        viewFeedback.setVisibility(GONE);
        viewUploadLog.setVisibility(GONE);
        // 隐私条款
        viewPrivacySettings.setVisibility(GONE);

    }

    /**
     * Loads the given left icon and the shared arrow drawable and sets their bounds to their
     * minimum size. TextView.setCompoundDrawables draws with the bounds already on the drawable,
     * so without setBounds both would draw at zero size.
     */
    private void setCompoundDrawables(TextView textView, int left) {
        Drawable icon = getResources().getDrawable(left);
        Drawable right = getResources().getDrawable(R.drawable.setting_arrow_background);
        right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
        textView.setCompoundDrawables(icon, null, right, null);
    }

    /**
     * Left empty, so a receive-video choice has no effect in this layout; its separator view is
     * hidden in initMySetting.
     */
    @Override
    public void receiveVideoTypeChanged(int index) {
    }

    @Override
    protected void showMyDeviceView() {
    }

    /**
     * Opens the privacy settings screen. overridePendingTransition must follow startActivity to
     * replace that transition's animation, and the cast fails with ClassCastException if context
     * is not an Activity.
     */
    @Override
    protected void showPrivacySettings() {
        Intent intent = new Intent(context, PrivacySettingsActivity.class);
        context.startActivity(intent);
        ((Activity)context).overridePendingTransition(R.anim.activity_translate6, R.anim.activity_translate5);
    }

    @Override
    protected void showAboutView() {
        Intent intent = new Intent(context, AboutActivity.class);
        Bundle bundle = new Bundle();
        // The flag travels as an intent extra; the key string must match what AboutActivity reads.
        bundle.putBoolean("isUpdateVisible", true);
        intent.putExtras(bundle);
        context.startActivity(intent);
        ((Activity)context).overridePendingTransition(R.anim.activity_translate6, R.anim.activity_translate5);
    }

    @Override
    protected void showFeedBackView() {
        Intent intent = new Intent(context, FeedbackActivity.class);
        context.startActivity(intent);
        ((Activity)context).overridePendingTransition(R.anim.activity_translate6, R.anim.activity_translate5);
    }

    /**
     * Hides both the server row and the token-login separator view.
     */
    @Override
    protected void setServerVisibility() {
        rlSetServer.setVisibility(GONE);
        viewTokenLogin.setVisibility(GONE);
    }

    @Override
    protected void setRotateVisibility() {
        rlScreenRotate.setVisibility(GONE);
    }

    @Override
    protected void setLoginTokenVisibility() {
        // Starts empty so that, when no current user info is available, the level is treated as
        // empty by TextUtils.isEmpty below.
        String tokenLevel = "";
        if (PlatformConfig.getInstance().getCurrentUserInfo() != null) {
            tokenLevel = PlatformConfig.getInstance().getCurrentUserInfo().getUserLevel();
        }
        if (TextUtils.isEmpty(tokenLevel)) {
            rlTokenLogin.setVisibility(GONE);
        } else {
            rlTokenLogin.setVisibility(GONE);
        }
    }

    @Override
    protected void setMyDeviceVisibility() {
        rlMyDevice.setVisibility(GONE);
    }

}
