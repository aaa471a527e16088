/*
 * Shows a spinning image with an optional message and closes itself after 30 seconds unless it is
 * dismissed sooner. show() starts both the rotation and a countdown. dismiss() stops the
 * countdown, and the end of the countdown calls dismiss().
 */
package com.drabefen.fastmeetingcloud.dialog;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.base.BaseDialog;

public class LoadingDialog extends BaseDialog {

    @BindView(5058)
    ImageView loadingImageView;
    @BindView(R.id.tv_loading)
    TextView loadingTextView;

    private RotateAnimation rotateAnimation;

    public LoadingDialog(Context context) {
        super(context, R.style.NormalDialog);
        setContentView(R.layout.dialog_loading);
    }

    /**
     * Sets the message right after the layout, so tv_loading must exist in dialog_loading.
     */
    public LoadingDialog(Context context, String text) {
        super(context, R.style.NormalDialog);
        setContentView(R.layout.dialog_loading);
        loadingTextView.setText(text);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initValues() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    public void show() {
        super.show();

        // 3600 degrees over 10000 ms is ten turns at one turn per second, around the image's
        // centre, repeated without end.
        rotateAnimation = new RotateAnimation(0, 360 * 10, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(10000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        loadingImageView.startAnimation(rotateAnimation);

        countDownTimer.start();
    }
    @Override
    public void dismiss() {
        super.dismiss();
        countDownTimer.cancel();
    }
    /**
     * Runs 30000 ms in total with 1000 ms ticks. The ticks do nothing; only onFinish acts.
     */
    CountDownTimer countDownTimer = new CountDownTimer(1000 * 30, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            dismiss();
        }
    };
}
