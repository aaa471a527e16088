/*
 * A loading dialog that spins an image while shown and can be closed from its own cancel text. The
 * style argument chooses the layout, and the theme id is passed to the base dialog. The spin
 * starts in show() and stops in dismiss(), and unlike LoadingDialog there is no timeout.
 */
package com.drabefen.fastmeetingcloud.dialog;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.base.BaseDialog;

public class LoadingDialogCompact extends BaseDialog {

    public static int STYLE_LOAD = 0x001;
    public static int STYLE_LOAD_NONE = 0x002;
    @BindView(R.id.iv_loading)
    ImageView loadingImageView;
    @BindView(R.id.tv_loading)
    TextView loadingTextView;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;

    private RotateAnimation rotateAnimation;

    public LoadingDialogCompact(Context context) {
        super(context, R.style.NormalDialog);
        setContentView(R.layout.activity_loding);
    }

    public LoadingDialogCompact(Context context, int style, int themeRestId) {
        super(context, themeRestId);
        // Only STYLE_LOAD_NONE selects activity_loading_none. Any other value, STYLE_LOAD
        // included, gets activity_loding.
        if (style == STYLE_LOAD_NONE){
            setContentView(R.layout.activity_loading_none);
        } else {
            setContentView(R.layout.activity_loding);
        }
    }

    public LoadingDialogCompact(Context context, String text, int style, int themeRestId) {
        super(context, themeRestId);
        if (style == STYLE_LOAD_NONE){
            setContentView(R.layout.activity_loading_none);
        } else {
            setContentView(R.layout.activity_loding);
        }
        loadingTextView.setText(text);
    }

    /**
     * Tapping the cancel text dismisses the dialog, which also stops the spin.
     */
    @OnClick(R.id.tv_cancel)
    public void onCancelClick(View view) {
        dismiss();
    }

    public LoadingDialogCompact(Context context, String text) {
        super(context, R.style.NormalDialog);
        setContentView(R.layout.activity_loding);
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
        // Ten turns over 10 s around the image centre, repeated forever. Each show() replaces the
        // previous animation with a new one.
        rotateAnimation = new RotateAnimation(0, 360 * 10, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(10000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        loadingImageView.startAnimation(rotateAnimation);
    }
    @Override
    public void dismiss() {
        // rotateAnimation is null until the first show(), so a dismiss before that skips the
        // animation cleanup.
        if (null != rotateAnimation) {
            rotateAnimation.cancel();
            loadingImageView.clearAnimation();
        }
        super.dismiss();
    }
}
