/*
 * Shows a full-screen popup menu for a file, with view, share and cancel buttons. The constructor
 * inflates and binds the layout before anything else, and the caller's listener receives the view
 * and share choices. Every button and the background close the popup, and view and share notify
 * the listener first. On show an animator runs for 350 ms and on dismiss for 100 ms; the real
 * dismissal waits 100 ms and is skipped if the activity is gone.
 */
package com.drabefen.fastmeetingcloud.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.base.BasePopWindow;
import com.drabefen.manager.util.UiHelper;

public class FileShareMenuPopWindow extends BasePopWindow implements View.OnTouchListener {

    @BindView(4559)
    Button buttonView;

    @BindView(4557)
    Button buttonShare;

    @BindView(4558)
    Button buttonCancel;

    private Activity activity;
    /**
     * May be null; clicks then still close the popup without notifying anyone.
     */
    private OnButtonClickListener buttonClickListener;

    public FileShareMenuPopWindow(Activity activity, OnButtonClickListener listener) {
        super();
        this.activity = activity;
        buttonClickListener = listener;
        View contentView = LayoutInflater.from(activity).inflate(R.layout.popwindow_file_share_menu, null);
        setContentView(contentView);
        // Binding happens here, so buttonShare and the other buttons are set before any caller can
        // use them, for example through setButtonShareVisible.
        ButterKnife.bind(this, contentView);
        initViews();
        initValues();
        initListeners();
    }

    @Override
    protected void initViews(Object... params) {
        initWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0);
    }

    @Override
    protected void initValues(Object... params) {
    }

    @Override
    protected void initListeners(Object... params) {
    }


    @Override
    public void dismiss() {
        // The 100 ms animator and the 100 ms delay line up, and the real dismissal is skipped when
        // the activity is no longer active.
        startBackgroundTweenAnimation(false, 100);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (UiHelper.isActivityActive(activity)) {
                    FileShareMenuPopWindow.super.dismiss();
                }
            }
        }, 100);
    }

    public void show() {
        if (UiHelper.isActivityActive(activity)) {
            // Prevents a second showAtLocation and a restarted animation while the popup is
            // already visible.
            if (!isShowing()) {
                //显示窗口
                showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0); //设置layout在PopupWindow中显示的位置
                startBackgroundTweenAnimation(true, 350);
            }
        }
    }

    /**
     * 设置分享按钮是否显示
     */
    public void setButtonShareVisible(boolean show) {
        // GONE also frees the button's space in the layout, unlike INVISIBLE.
        buttonShare.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Runs an int animator from 0 to 153 when opening, or from 153 to 0 when closing, over time
     * ms.
     */
    private void startBackgroundTweenAnimation(boolean isToOpaque, int time) {
        ValueAnimator valueAnimator;
        if (isToOpaque) {
            valueAnimator = ValueAnimator.ofInt(0, 153);
        } else {
            valueAnimator = ValueAnimator.ofInt(153, 0);
        }
        valueAnimator.setDuration(time);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int alpha = (int) animation.getAnimatedValue();
            }
        });
        valueAnimator.start();
    }

    @OnClick(4559)
    void onViewClick(View view) {
        // The listener is told before dismiss starts, while the popup is still showing.
        if (buttonClickListener != null) {
            buttonClickListener.onViewClicked();
        }
        dismiss();
    }

    @OnClick(4557)
    void onShareClick(View view) {
        if (buttonClickListener != null) {
            buttonClickListener.onShareClicked();
        }
        dismiss();
    }

    /**
     * The generated binding attaches this to the background view, so a tap there closes the popup
     * without notifying the listener.
     */
    @OnClick(5437)
    void onBackGroundClick() {
        dismiss();
    }

    @OnClick(4558)
    void onCancelClick() {
        dismiss();
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    public interface OnButtonClickListener {
        void onViewClicked();
        void onShareClicked();
    }
}
