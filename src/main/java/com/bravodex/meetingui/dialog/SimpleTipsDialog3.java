/*
 * One-button notice dialog fragment with a title and a message, configured through `Builder`. It
 * reuses the two-button layout and hides the left button. Only the title is hidden when empty,
 * while the message and the button stay visible even with empty text. The button hands the dialog
 * to the listener when one is set, and otherwise dismisses. The listener hears about every
 * dismissal.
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
 * 标题 + 提示 + 单个按钮的提示框，由 Builder 配置
 */
public class SimpleTipsDialog3 extends DialogFragment {
    private String title;
    private String tips;
    private String btnRight;
    /**
     * Drives both outside-touch cancelling and back-key cancelling, and it is true unless the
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
        Button rightButton = view.findViewById(R.id.btn_tips_right);
        view.findViewById(R.id.btn_tips_left).setVisibility(View.GONE);
        // Only the title collapses when empty. The message and the button keep their space even
        // with null text.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        titleView.setText(title);
        tipsView.setText(tips);
        rightButton.setText(btnRight);
        // With a listener the listener decides whether to dismiss, and without one the click
        // dismisses.
        rightButton.setOnClickListener(v -> {
            if (interactionListener != null) {
                interactionListener.onRightBtnClick(this);
            } else {
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The outside-touch flag is applied only when a dialog exists.
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(cancelOnTouchOutside);
        }
        // The same flag also decides whether the back key can dismiss.
        setCancelable(cancelOnTouchOutside);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every dismissal, including one started from the button handler.
        if (interactionListener != null) {
            interactionListener.onDisMiss();
        }
    }

    public interface InteractionListener {
        void onRightBtnClick(DialogFragment dialog);

        void onDisMiss();
    }

    /**
     * Writes into a single dialog instance, and `build` returns that instance unchanged.
     */
    public static class Builder {
        private final SimpleTipsDialog3 dialog = new SimpleTipsDialog3();

        public Builder title(String title) {
            dialog.title = title;
            return this;
        }

        public Builder tips(String tips) {
            dialog.tips = tips;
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

        public SimpleTipsDialog3 build() {
            return dialog;
        }
    }
}
