/*
 * Shows a spinning loading image with optional text, and the dialog closes itself after a while.
 * show starts an endless rotation and a 30-second CountDownTimer whose onFinish calls dismiss.
 * dismiss cancels that timer. The dialog therefore closes on the caller's dismiss or after 30 s,
 * whichever comes first.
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
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.base.BaseDialog;

/**
 * 登录等提示框
 */
public class LoginAgainDialog extends BaseDialog {
    @BindView(R.id.LoadingImageView)
    ImageView loadingImageView;                     // 动画显示

    @BindView(R.id.loading_textview)
    TextView loadingTextView;

    private RotateAnimation rotateAnimation;        // 旋转动画


    /**
     * Runs for 30000 ms with a tick every 1000 ms; the ticks do nothing, and only the finish
     * matters, closing the dialog if nothing dismissed it earlier.
     */
    CountDownTimer countDownTimer = new CountDownTimer(30000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            dismiss();
        }
    };


    public LoginAgainDialog(Context context) {
        super(context, R.style.NormalDialog);
        setContentView(R.layout.dialog_login_again);
    }

    public LoginAgainDialog(Context context, String text) {
        super(context, R.style.NormalDialog);
        setContentView(R.layout.dialog_login_again);
        // The text is applied right after setContentView, so loadingTextView must already be bound
        // by then.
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

        // 0 to 3600 degrees is ten turns over 10000 ms, one turn per second around the image's
        // centre; a repeat count of -1 (Animation.INFINITE) keeps it spinning.
        rotateAnimation = new RotateAnimation(0, 3600, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(10000);
        rotateAnimation.setRepeatCount(-1);
        loadingImageView.startAnimation(rotateAnimation);

        countDownTimer.start();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cancelling here stops the pending auto-dismiss when the dialog is closed early.
        countDownTimer.cancel();
    }
}
