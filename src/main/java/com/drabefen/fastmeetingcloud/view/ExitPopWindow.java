/*
 * Shows a full-screen popup over an activity that asks whether to leave the meeting, with exit and
 * cancel buttons. The constructor inflates the layout and binds its views through ButterKnife,
 * then fills in texts and touch listeners, so every later method relies on those bound fields.
 * show fades a black backdrop in over 350 ms, and dismiss fades it out over 100 ms before the real
 * dismissal runs. Choosing exit closes the popup and posts a quit-room event on the default
 * EventBus; cancel and taps on the backdrop only close it.
 */
package com.drabefen.fastmeetingcloud.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drabefen.fastmeetingcloud.EventDto.BaseDto;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.base.BasePopWindow;
import com.drabefen.manager.util.UiHelper;

import org.greenrobot.eventbus.EventBus;

public class ExitPopWindow extends BasePopWindow implements View.OnTouchListener {

    @BindView(5321)
    TextView msgTextView;

    @BindView(5140)
    Button cancelButton;

    @BindView(5505)
    Button exitButton;

    @BindView(5417)
    LinearLayout containerLinearLayout;

    @BindView(4797)
    LinearLayout exitViewContainer;

    /**
     * Host activity: supplies the inflater, resources and decor view, and its liveness gates both
     * showing and the delayed dismissal.
     */
    private Activity activity;

    public ExitPopWindow(Activity activity) {
        super();
        this.activity = activity;
        View contentView = LayoutInflater.from(activity).inflate(R.layout.exit_popwindow, null);
        setContentView(contentView);
        // Binding must come before initViews, which reads the bound text view and buttons; without
        // it those fields are still null.
        ButterKnife.bind(this, contentView);
        initViews();
        initValues();
        initListeners();
    }

    @Override
    protected void initViews(Object... params) {
        Resources resources = activity.getResources();

        msgTextView.setText(resources.getString(R.string.hst_exitMeetingTip));
        exitButton.setText(resources.getString(R.string.hst_exit));
        cancelButton.setText(resources.getString(R.string.hst_cancel));
        exitButton.setTextColor(resources.getColor(R.color.textColorRedLight));
        cancelButton.setTextColor(resources.getColor(R.color.textColorBlackLight));

        initWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0);
    }

    @Override
    protected void initValues(Object... params) {
    }

    @Override
    protected void initListeners(Object... params) {
        // Both containers share one listener, and onTouch tells them apart by identity.
        containerLinearLayout.setOnTouchListener(this);
        exitViewContainer.setOnTouchListener(this);
    }


    @Override
    public void dismiss() {
        // The fade-out and the delayed super.dismiss both use 100 ms, so the window is removed
        // only once the backdrop has faded; the real dismissal is skipped if the activity is no
        // longer active by then.
        startBackgroundTweenAnimation(false, 100);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (UiHelper.isActivityActive(activity)) {
                    ExitPopWindow.super.dismiss();
                }
            }
        }, 100);
    }

    public void show() {
        if (UiHelper.isActivityActive(activity)) {
            // Guards against a second showAtLocation and a restarted fade-in while the popup is
            // already visible.
            if (!isShowing()) {
                //显示窗口
                showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0); //设置layout在PopupWindow中显示的位置
                startBackgroundTweenAnimation(true, 350);
            }
        }
    }

    /**
     * Animates containerLinearLayout's background between transparent black and alpha 153 of 255,
     * about 60 percent; isToOpaque picks the direction and time is the duration in ms. Example:
     * with true and 350, the value halfway through is about 76, giving Color.argb(76, 0, 0, 0).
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
                containerLinearLayout.setBackgroundColor(Color.argb(alpha, 0, 0, 0));
            }
        });
        valueAnimator.start();
    }

    @OnClick(5140)
    void onCancelClick(View view) {
        dismiss();
    }

    @OnClick(5505)
    void onExitClick(View view) {
        // Dismiss starts first, and then the quit-room event goes to whatever subscribers the
        // default EventBus holds, so the fade runs while they react.
        dismiss();
        EventBus.getDefault().post(new BaseDto(BaseDto.MEETINGACTIVITY_QUIT_ROOM_NORMAL));
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touches on exitViewContainer are consumed without closing, so taps on the panel itself
        // do not close the popup; on containerLinearLayout the popup closes when the finger lifts.
        if (v != exitViewContainer) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                dismiss();
            }
        }
        // Returning true consumes every touch, including ACTION_DOWN, which is what keeps the
        // later ACTION_UP coming to this listener.
        return true;
    }
}
