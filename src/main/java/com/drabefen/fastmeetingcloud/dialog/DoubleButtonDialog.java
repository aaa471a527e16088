/*
 * Generic confirm dialog, configured by chained setters and then shown with initShow or show.
 * Showing starts the optional 30-second countdown on the left button and the optional repeating
 * vibration; dismiss stops both and restores the left button text. Button taps go to
 * IOnClickListener, which decides whether to close; with no listener, a tap or the end of the
 * countdown simply dismisses.
 */
package com.drabefen.fastmeetingcloud.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;

/**
 * 标题、内容加左右两个按钮的提示框，按钮点击交给 IOnClickListener，由调用方决定是否关闭。
 * 可选：“不再提醒”勾选框、倒计时（到时按左按钮处理）、显示期间振动。
 */
public class DoubleButtonDialog extends Dialog implements View.OnClickListener {

    /**
     * 倒计时秒数
     */
    private static final int TIMER_SECONDS = 30;
    /**
     * Pattern for Vibrator.vibrate: wait 0 ms, vibrate 800 ms, then pause 1200 ms. show repeats it
     * from index 0 until dismiss cancels it.
     */
    private static final long[] VIBRATE_PATTERN = {0, 800, 1200};

    private TextView titleTextView;
    private TextView contentTextView;
    private CheckBox noRemindCheckBox;
    private Button leftButton;
    private Button rightButton;
    private IOnClickListener listener;
    /**
     * 调用方记录的勾选状态
     */
    private boolean checkState;

    /**
     * Both flags have to be set before show, which reads them when the dialog appears.
     */
    private boolean isOpenTimer;
    private boolean isOpenVibrator;
    private int leftSeconds;
    /**
     * The left button text captured at show, without the counter, so each tick can rebuild the
     * label and dismiss can restore it.
     */
    private CharSequence leftButtonText;
    /**
     * Bound to the main looper, so ticks run on the UI thread and can update the button.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            // Example: show sets 30 and displays "(30)". The ticks at 1 s through 29 s display 29
            // down to 1, and the tick at 30 s reaches 0 and fires the left action.
            leftSeconds--;
            if (leftSeconds <= 0) {
                // 超时未选择，按左按钮处理
                leftButton.setText(leftButtonText);
                // No new tick is scheduled on this path, and leftButtonClick may or may not
                // dismiss; without a listener the dialog closes itself.
                if (listener != null) {
                    listener.leftButtonClick(DoubleButtonDialog.this);
                } else {
                    dismiss();
                }
                return;
            }
            showLeftSeconds();
            handler.postDelayed(this, 1000);
        }
    };

    public DoubleButtonDialog(Context context) {
        super(context, R.style.NormalDialog);
        setContentView(R.layout.dialog_double_button);
        titleTextView = findViewById(R.id.tv_title);
        contentTextView = findViewById(R.id.tv_content);
        noRemindCheckBox = findViewById(R.id.cb_no_remind);
        leftButton = findViewById(R.id.left_button);
        rightButton = findViewById(R.id.right_button);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Convenience constructor that takes string resource ids for all four texts.
     */
    public DoubleButtonDialog(Context context, int title, int content, int leftText, int rightText) {
        this(context);
        titleTextView.setText(title);
        contentTextView.setText(content);
        leftButton.setText(leftText);
        rightButton.setText(rightText);
    }

    public static DoubleButtonDialog initInstance(Context context) {
        return new DoubleButtonDialog(context);
    }

    public DoubleButtonDialog setTitle(String title) {
        titleTextView.setText(title);
        return this;
    }

    public DoubleButtonDialog setContentData(String content) {
        contentTextView.setText(content);
        return this;
    }

    public DoubleButtonDialog setLeftButtonText(String text) {
        leftButton.setText(text);
        return this;
    }

    public DoubleButtonDialog setRightButtonText(String text) {
        rightButton.setText(text);
        return this;
    }

    public DoubleButtonDialog setLeftButtonColor(int color) {
        leftButton.setTextColor(color);
        return this;
    }

    public DoubleButtonDialog setRightButtonColor(int color) {
        rightButton.setTextColor(color);
        return this;
    }

    public DoubleButtonDialog hideLeftButton() {
        leftButton.setVisibility(View.GONE);
        return this;
    }

    /**
     * “不再提醒”勾选框的显隐
     */
    public DoubleButtonDialog setCancelViewVisibility(int visibility) {
        noRemindCheckBox.setVisibility(visibility);
        return this;
    }

    /**
     * True only when the checkbox is VISIBLE; INVISIBLE and GONE both count as hidden.
     */
    public boolean getCancelViewVisibility() {
        return noRemindCheckBox.getVisibility() == View.VISIBLE;
    }

    /**
     * 勾选框被点按时回调，勾选状态由调用方通过 setCheckState 设置
     */
    public DoubleButtonDialog setCheckListener(View.OnClickListener checkListener) {
        noRemindCheckBox.setOnClickListener(checkListener);
        return this;
    }

    /**
     * 调用时勾选框已随点按翻转，这里返回点按前的状态，与 setCheckState 配合使用
     */
    public boolean isCheck() {
        return checkState;
    }

    /**
     * Updates both the recorded state and the checkbox, so isCheck and the box agree after each
     * call.
     */
    public void setCheckState(boolean check) {
        checkState = check;
        noRemindCheckBox.setChecked(check);
    }

    public DoubleButtonDialog setListener(IOnClickListener listener) {
        this.listener = listener;
        return this;
    }

    public void setOnClickListener(IOnClickListener listener) {
        this.listener = listener;
    }

    public DoubleButtonDialog openTimer(boolean isOpen) {
        this.isOpenTimer = isOpen;
        return this;
    }

    public DoubleButtonDialog openVibrator(boolean isOpen) {
        this.isOpenVibrator = isOpen;
        return this;
    }

    /**
     * 所在 Activity 已结束时不显示
     */
    public void initShow() {
        Context context = getContext();
        // A dialog created from an Activity context adopts that activity as its owner, so the
        // finishing check below can apply. Without an owner the dialog is shown unconditionally.
        if (getOwnerActivity() == null && context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
        Activity activity = getOwnerActivity();
        if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
            return;
        }
        show();
    }

    @Override
    public void show() {
        super.show();
        if (isOpenTimer) {
            // Removing any pending tick first keeps a repeated show from running two countdowns at
            // once.
            handler.removeCallbacks(timerRunnable);
            // Captured before the counter is appended; because dismiss restores the text, showing
            // again starts from the plain label.
            leftButtonText = leftButton.getText();
            leftSeconds = TIMER_SECONDS;
            showLeftSeconds();
            handler.postDelayed(timerRunnable, 1000);
        }
        if (isOpenVibrator) {
            Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null && vibrator.hasVibrator()) {
                // Repeat index 0 loops the pattern until dismiss calls cancel.
                vibrator.vibrate(VIBRATE_PATTERN, 0);
            }
        }
    }

    private void showLeftSeconds() {
        leftButton.setText(leftButtonText + "(" + leftSeconds + ")");
    }

    @Override
    public void dismiss() {
        handler.removeCallbacks(timerRunnable);
        // leftButtonText stays null if the timer never ran, and in that case the button text is
        // left as it is.
        if (isOpenTimer && leftButtonText != null) {
            leftButton.setText(leftButtonText);
        }
        // The vibrator is cancelled only when this dialog turned vibration on.
        if (isOpenVibrator) {
            Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.cancel();
            }
        }
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        // With a listener set, the dialog stays open until the listener dismisses it, and the
        // countdown keeps ticking in the meantime.
        if (listener == null) {
            dismiss();
            return;
        }
        if (v.getId() == R.id.left_button) {
            listener.leftButtonClick(this);
        } else if (v.getId() == R.id.right_button) {
            listener.rightButtonClick(this);
        }
    }

    public interface IOnClickListener {
        void leftButtonClick(Dialog dialog);

        void rightButtonClick(Dialog dialog);
    }
}
