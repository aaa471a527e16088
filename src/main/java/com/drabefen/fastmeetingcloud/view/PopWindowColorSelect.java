/*
 * Shows a full-screen picker of eight whiteboard text colours, plus a close area. A tap on a
 * colour view maps its id to a colour resource, resolves that to an ARGB int, hands it to the
 * optional listener and then dismisses; the close area only dismisses. show() can anchor on the
 * activity's decor view or on a view the caller supplies. dismiss() starts a 100 ms reverse
 * animation and performs the real close after that delay, only if the activity is still active.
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

public class PopWindowColorSelect extends BasePopWindow {

    private Activity activity;
    /**
     * Holds the resource id of the latest pick and keeps it between clicks; it is 0 until the
     * first colour is chosen.
     */
    private int colorId;

    /**
     * Optional; when null, a colour tap only closes the picker.
     */
    private OnColorChangeListener colorChangeListener;

    public PopWindowColorSelect(Activity mActivity) {
        this.activity = mActivity;
        View view = LayoutInflater.from(activity).inflate(R.layout.popwindow_meeting_char_select_color, null);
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
        // The real dismissal waits the same 100 ms as the fade-out, so the animation plays on an
        // attached window.
        startBackgroundTweenAnimation(false, 100);
        // 添加下弹动画时间过程
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skipped when the activity stopped being active during the delay.
                if (UiHelper.isActivityActive(activity)) {
                    PopWindowColorSelect.super.dismiss();
                }
            }
        }, 100);
    }

    public void show() {
        // Also prevents a second showAtLocation call while the picker is already displayed.
        if (!UiHelper.isActivityActive(activity) || isShowing()) {
            // 当前页面不是活跃状态，禁止显示
            return;
        }

        this.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        startBackgroundTweenAnimation(true, 350);
    }

    /**
     * The given view only supplies the window to attach to; Gravity.CENTER with zero offsets still
     * centres the popup in that window.
     */
    public void show(View view) {
        if (!UiHelper.isActivityActive(activity) || isShowing()) {
            // 当前页面不是活跃状态，禁止显示
            return;
        }

        this.showAtLocation(view, Gravity.CENTER, 0, 0);
        startBackgroundTweenAnimation(true, 350);
    }


    // 背景变色动画
    private void startBackgroundTweenAnimation(boolean isTo, int time) {
        // Fades 0x00 to 0x99 on show and back to 0x00 on hide, over the given number of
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


    @OnClick(R.id.layout_close)
    void onCloseClick(View view) {
        dismiss();
    }

    /**
     * One handler serves all eight colour views and tells them apart by the clicked view's id.
     */
    @OnClick({R.id.rb_black, R.id.rb_gray, R.id.rb_blue, R.id.rb_blue2, R.id.rb_green, R.id.rb_yellow, R.id.rb_orange, R.id.rb_red})
    void onColorClick(View view) {
        // Only these eight ids are bound to this handler, so one branch always matches and colorId
        // is set before it is read.
        int id = view.getId();
        if (id == R.id.rb_black) {
            colorId = R.color.whiteBoardBlack;
        } else if (id == R.id.rb_gray) {
            colorId = R.color.whiteBoardGray;
        } else if (id == R.id.rb_blue) {
            colorId = R.color.whiteBoardBlue;
        } else if (id == R.id.rb_blue2) {
            colorId = R.color.whiteBoardBlue2;
        } else if (id == R.id.rb_green) {
            colorId = R.color.whiteBoardGreen;
        } else if (id == R.id.rb_yellow) {
            colorId = R.color.whiteBoardYellow;
        } else if (id == R.id.rb_orange) {
            colorId = R.color.whiteBoardOrange;
        } else if (id == R.id.rb_red) {
            colorId = R.color.whiteBoardRed;
        }

        // Converts the resource id into the packed ARGB value that listeners receive.
        int colorRgb = activity.getResources().getColor(colorId);

        //通知颜色改变
        if (colorChangeListener != null) {
            // The listener is notified before dismiss(), while the picker is still on screen.
            colorChangeListener.meetingCharColorChange(colorRgb);
        }
        dismiss();
    }

    /**
     * Replaces any earlier listener; passing null turns notification off.
     */
    public void setColorChangeListener(OnColorChangeListener colorChangeListener) {
        this.colorChangeListener = colorChangeListener;
    }

    /**
     * 提供底下文字颜色选择监听器
     */
    public interface OnColorChangeListener {
        /**
         * Receives a resolved ARGB colour, not a resource id.
         */
        void meetingCharColorChange(int colorRgb);
    }
}
