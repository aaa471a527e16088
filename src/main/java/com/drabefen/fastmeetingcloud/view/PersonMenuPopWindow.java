/*
 * Shows a full-screen popup over the activity with three buttons and a tappable backdrop, and
 * closes it from each of them. The constructor inflates the layout, binds views and click handlers
 * through ButterKnife, then runs the init hooks; show() centres the popup and starts a 350 ms
 * fade-in animation. Every click handler closes through dismiss(), which starts a 100 ms reverse
 * animation and posts the real dismissal on the main looper after the same delay. The change-info
 * and cancellation buttons both open a web view on the same entry URL, built from the server
 * address and the platform token, before closing.
 */
package com.drabefen.fastmeetingcloud.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.base.BasePopWindow;
import com.drabefen.manager.application.ApplicationInstance;
import com.drabefen.manager.util.UiHelper;
import com.drabefen.sdk.PlatformConfig;
import com.drabefen.sdk.server.ServerManager;
import com.drabefen.webview.WebViewActivity;

/**
 * 主界面个人信息修改弹框
 */
public class PersonMenuPopWindow extends BasePopWindow implements View.OnTouchListener {

    /**
     * ButterKnife assigns these fields from the binding class during bind(), so they must not be
     * private, and they are null again after unbind.
     */
    @BindView(R.id.button_change_info)
    Button changePersonInfo;
    @BindView(R.id.button_cancel)
    Button personCancel;
    @BindView(R.id.button_cancellation_register)
    Button cancellationRegister;
    @BindView(R.id.popwindow_background)
    RelativeLayout popBackground;

    /**
     * Used as the inflation context, as the liveness check before showing, and again before the
     * delayed real dismissal.
     */
    private Activity activity;
    private static final String LOGIN_CHANGE_INFO_URL = "https://ws.meeting.example/index/tokenLogin.json";

    public PersonMenuPopWindow(Activity mActivity) {
        this.activity = mActivity;
        View view = LayoutInflater.from(activity).inflate(R.layout.person_menu_popwindow, null);
        setContentView(view);
        // Binding has to follow inflation so every bound id is found in this view; a missing id
        // fails here, not at click time.
        ButterKnife.bind(this, view);

        // The hooks run in the order views, values, listeners; only initViews does any work,
        // sizing the window.
        initViews();
        initValues();
        initListeners();
    }

    @Override
    protected void initViews(Object... args) {
        // Both dimensions match the parent so the backdrop covers the whole screen and taps
        // outside the buttons reach popwindow_background.
        initWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                0);
    }

    @Override
    protected void initValues(Object... args) {

    }

    @Override
    protected void initListeners(Object... args) {

    }

    @Override
    public void dismiss() {
        // The animation starts first, and super.dismiss is delayed by the same 100 ms, so the fade
        // plays while the window is still attached.
        startBackgroundTweenAnimation(false, 100);
        // 添加下弹动画时间过程
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the activity stopped being active during the 100 ms delay, the real dismissal
                // is skipped.
                if (UiHelper.isActivityActive(activity)) {
                    PersonMenuPopWindow.super.dismiss();
                }
            }
        }, 100);
    }

    public void show() {
        // The isShowing() check stops a second showAtLocation call, and a second fade-in, while
        // the popup is already on screen.
        if (!UiHelper.isActivityActive(activity) || isShowing()) {
            // 当前页面不是活跃状态，禁止显示
            return;
        }

        // The decor view only supplies the window; Gravity.CENTER with zero offsets centres the
        // popup in it.
        this.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        startBackgroundTweenAnimation(true, 350);
    }


    // 背景变色动画
    private void startBackgroundTweenAnimation(boolean isTo, int time) {
        // Showing animates 0x00 up to 0x99 and hiding animates 0x99 down to 0x00; with the default
        // interpolator, the value at the midpoint of the 350 ms show is about 0x4C (76 of 153).
        ValueAnimator valueAnimator;
        if (isTo) {
            valueAnimator = ValueAnimator.ofInt(0x00, 0x99);
        } else {
            valueAnimator = ValueAnimator.ofInt(0x99, 0x00);
        }
        valueAnimator.setDuration(time);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int color = (int) animation.getAnimatedValue();
            }
        });

        valueAnimator.start();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 阻止将触摸事件传递给下面的View
        return true;
    }

    @OnClick(R.id.button_cancel)
    void onCancelClick(View view) {
        dismiss();
    }

    @OnClick(R.id.button_cancellation_register)
    void onCancelRegisterClick(View view) {
        // Navigation is started before the delayed dismissal, so the web page opens while the
        // popup fades out.
        jumpToBossUrl();
        dismiss();
    }

    @OnClick(R.id.button_change_info)
    void onChangeInfoClick(View view) {
        // Opens the same page as the cancellation button; both actions rely on the web page to
        // tell them apart.
        jumpToBossUrl();
        dismiss();
    }

    @OnClick(R.id.popwindow_background)
    void onBackGroundClick(){
        dismiss();
    }

    private void jumpToBossUrl() {
        // With address A and token T the result is "A?accessToken=T&origin=android".
        String enterpriseShareLink = ServerManager.getInstance().getAddress("WS_ENTRY") + "?accessToken="
                + PlatformConfig.getInstance().getToken() + "&origin=android";
        Bundle bundle = new Bundle();
        bundle.putString("url", enterpriseShareLink);
        // The application context lets the intent be built even when no activity is tracked.
        Context context = ApplicationInstance.getInstance().getApplication();
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtras(bundle);

        // Starting from a tracked activity keeps the page in that activity's task; an application
        // context has no task, so Android requires FLAG_ACTIVITY_NEW_TASK in that branch.
        Activity currentActivity = ApplicationInstance.getInstance().getCurrentActivity();
        if (currentActivity == null) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            currentActivity.startActivity(intent);
        }
    }
}
