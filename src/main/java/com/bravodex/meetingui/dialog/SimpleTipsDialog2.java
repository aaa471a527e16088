/*
 * Confirmation dialog fragment with a title, a message and two buttons. Its texts, its cancel
 * behaviour and an optional listener are set through `Builder`. The view hides every text element
 * whose string is empty. Each button hands the dialog to the listener when one is set, and
 * otherwise just dismisses. The listener is also told about every dismissal.
 */
package com.bravodex.meetingui.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.bravodex.meetingui.R;

/**
 * 标题 + 提示 + 左右两个按钮的确认框，由 Builder 配置
 */
public class SimpleTipsDialog2 extends DialogFragment {
    /**
     * Plain fields filled in by `Builder` before the dialog is shown.
     */
    private String title;
    private String tips;
    private String btnLeft;
    private String btnRight;
    /**
     * Controls both outside-touch cancelling and back-key cancelling. It is true unless the
     * builder sets it.
     */
    private boolean cancelOnTouchOutside = true;
    private InteractionListener interactionListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.meetingui_simple_tips_dialog, container, false);
        TextView titleView = view.findViewById(R.id.tv_tips_title);
        TextView tipsView = view.findViewById(R.id.tv_tips_content);
        Button leftButton = view.findViewById(R.id.btn_tips_left);
        Button rightButton = view.findViewById(R.id.btn_tips_right);
        bindText(titleView, title);
        bindText(tipsView, tips);
        bindText(leftButton, btnLeft);
        bindText(rightButton, btnRight);
        // With a listener the listener decides whether to dismiss, and without one the click
        // dismisses.
        leftButton.setOnClickListener(v -> {
            if (interactionListener != null) {
                interactionListener.onLeftBtnClick(this);
            } else {
                dismiss();
            }
        });
        rightButton.setOnClickListener(v -> {
            if (interactionListener != null) {
                interactionListener.onRightBtnClick(this);
            } else {
                dismiss();
            }
        });
        return view;
    }

    /**
     * A null or empty string hides the view entirely, so a dialog without a title or without a
     * left button collapses that space.
     */
    private static void bindText(TextView view, String text) {
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        view.setText(text);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog can be absent, for example when the fragment is shown embedded, so the
        // outside-touch flag is applied only when it exists.
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(cancelOnTouchOutside);
        }
        // Uses the same flag, so turning outside-touch cancelling off also stops the back key from
        // dismissing.
        setCancelable(cancelOnTouchOutside);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every dismissal, including dismissals triggered from the button handlers.
        if (interactionListener != null) {
            interactionListener.onDisMiss();
        }
    }

    /**
     * `onLeftBtnClick` and `onRightBtnClick` receive the dialog so that the implementer can
     * dismiss it.
     */
    public interface InteractionListener {
        void onLeftBtnClick(DialogFragment dialog);

        void onRightBtnClick(DialogFragment dialog);

        void onDisMiss();
    }

    /**
     * Every setter writes straight into one dialog created with the builder. `build` returns that
     * same instance, so later setter calls still change an already built dialog.
     */
    public static class Builder {
        private final SimpleTipsDialog2 dialog = new SimpleTipsDialog2();

        public Builder title(String title) {
            dialog.title = title;
            return this;
        }

        public Builder tips(String tips) {
            dialog.tips = tips;
            return this;
        }

        public Builder btnLeft(String btnLeft) {
            dialog.btnLeft = btnLeft;
            return this;
        }

        public Builder btnRight(String btnRight) {
            dialog.btnRight = btnRight;
            return this;
        }

        public Builder cancelOnTouchOutside(boolean cancel) {
            dialog.cancelOnTouchOutside = cancel;
            return this;
        }

        public Builder interactionListener(InteractionListener listener) {
            dialog.interactionListener = listener;
            return this;
        }

        public SimpleTipsDialog2 build() {
            return dialog;
        }
    }
}
