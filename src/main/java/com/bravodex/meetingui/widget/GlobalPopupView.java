/*
 * Fills a title and content into an inflated prompt layout with cancel and confirm buttons,
 * routing both clicks through onClick. Confirm goes to the listener when one is set, and otherwise
 * behaves like cancel.
 */
package com.bravodex.meetingui.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bravodex.meetingui.R;

/**
 * 弹层里的通用提示：标题、内容、取消/确定；取消直接关闭弹层
 */
public class GlobalPopupView extends BasePopupWindowContentView implements View.OnClickListener {
    private final TextView titleView;
    private final TextView contentView;
    private final Button leftButton;
    private final Button rightButton;
    private GlobalPopupListener globalPopupListener;

    public GlobalPopupView(Context context) {
        super(context);
        inflate(context, R.layout.meetingui_global_popup, this);
        titleView = findViewById(R.id.tv_popup_title);
        contentView = findViewById(R.id.tv_popup_content);
        leftButton = findViewById(R.id.btn_popup_left);
        rightButton = findViewById(R.id.btn_popup_right);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    public void onlyOneButton() {
        // Hides cancel; when no listener is set, confirm still closes the popup.
        leftButton.setVisibility(GONE);
    }

    public void setTitleText(int resId) {
        titleView.setText(resId);
    }

    public void setContentText(int resId) {
        contentView.setText(resId);
    }

    public void setContentText(String text) {
        contentView.setText(text);
    }

    public void setRightButtonText(int resId) {
        rightButton.setText(resId);
    }

    public void setGlobalPopupListener(GlobalPopupListener globalPopupListener) {
        this.globalPopupListener = globalPopupListener;
    }

    @Override
    public void onClick(View v) {
        // Compared by reference, since both buttons share this listener.
        if (v == leftButton) {
            dismissPopupWindow();
        } else if (v == rightButton) {
            if (globalPopupListener != null) {
                globalPopupListener.onClickConfirmListener();
            } else {
                dismissPopupWindow();
            }
        }
    }

    /**
     * Receives confirm taps only; cancel never reaches it.
     */
    public interface GlobalPopupListener {
        void onClickConfirmListener();
    }
}
