/*
 * Lets the user choose between scrolling and fixed text display. The scroll and fix buttons report
 * true or false to the optional listener, record the choice, and dismiss; the close area dismisses
 * without changing anything. isScroll() returns the latest recorded choice, false until scroll is
 * picked. Showing and dismissal follow the same pattern: a guarded centred show with a 350 ms
 * fade-in, and a 100 ms fade-out before the delayed real dismissal.
 */
package com.drabefen.fastmeetingcloud.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.base.BasePopWindow;
import com.drabefen.manager.util.UiHelper;

/**
 * 文字滚动/固定样式选择弹框
 */
public class PopWindowScrollStyle extends BasePopWindow {


    private Activity activity;

    /**
     * False until the scroll button is pressed; only the two style buttons change it, and the
     * close area leaves it as it was.
     */
    private boolean isScroll;

    /**
     * Optional; when null, a choice is only stored in isScroll.
     */
    private OnStyleSelectListener selectListener;

    public PopWindowScrollStyle(Activity mActivity) {
        this.activity = mActivity;
        View view = LayoutInflater.from(activity).inflate(R.layout.popwindow_meeting_char_style, null);
        setContentView(view);
        ButterKnife.bind(this, view);

        initViews();
        initValues();
        initListeners();
    }

    @Override
    protected void initViews(Object... args) {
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
        // The fade-out starts now, and the real dismissal follows after the same 100 ms delay.
        startBackgroundTweenAnimation(false, 100);
        // 添加下弹动画时间过程
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the activity stopped being active during the delay, the window is not
                // dismissed here.
                if (UiHelper.isActivityActive(activity)) {
                    PopWindowScrollStyle.super.dismiss();
                }
            }
        }, 100);
    }

    public void show() {
        // Also blocks a second show while the popup is already displayed.
        if (!UiHelper.isActivityActive(activity) || isShowing()) {
            // 当前页面不是活跃状态，禁止显示
            return;
        }

        this.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        startBackgroundTweenAnimation(true, 350);
    }

    public void show(View view) {
        if (!UiHelper.isActivityActive(activity) || isShowing()) {
            // 当前页面不是活跃状态，禁止显示
            return;
        }

        // The view only supplies the window; the popup is still centred with zero offsets.
        this.showAtLocation(view, Gravity.CENTER, 0, 0);
        startBackgroundTweenAnimation(true, 350);
    }


    // 背景变色动画
    private void startBackgroundTweenAnimation(boolean isTo, int time) {
        // Alpha-like value from 0x00 to 0x99 on show, reversed on hide, over the given number of
        // milliseconds.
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

    public void setSelectListener(OnStyleSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Keeps the last choice after the popup is dismissed, so it can be read later.
     */
    public boolean isScroll() {
        return isScroll;
    }

    @OnClick(R.id.button_scroll)
    void onScrollClick(View view) {
        // The listener runs before isScroll is updated, so a listener that calls isScroll() still
        // sees the previous choice.
        if (selectListener != null) {//通知文字方式改变
            selectListener.styleChange(true);
        }
        isScroll = true;
        dismiss();
    }

    @OnClick(R.id.button_fix)
    void onFixClick(View view) {
        if (selectListener != null) {//通知文字方式改变
            selectListener.styleChange(false);
        }
        // Set after notifying the listener, as in onScrollClick.
        isScroll = false;
        dismiss();
    }

    @OnClick(R.id.layout_close)
    void onCloseClick(View view) {
        dismiss();
    }

    /**
     * styleChange receives true for scrolling text and false for fixed text.
     */
    public interface OnStyleSelectListener {
        void styleChange(boolean isScroll);
    }
}
