/*
 * Configures the confirm panel for entering a manager password: content hidden, input shown, and
 * cancel and confirm wired to a listener. Confirm hands over the typed text and leaves the popup
 * open, while cancel notifies and closes.
 */
package com.bravodex.meetingui.widget;

import android.content.Context;
import android.view.View;

import com.bravodex.meetingui.R;

/**
 * 申请管理员：输入管理员密码
 */
public class ManagerPasswordView extends ConfirmPanelView {
    private ManagerPasswordViewListener managerPasswordViewListener;

    public ManagerPasswordView(Context context) {
        super(context);
        titleView.setText(R.string.meetingui_apply_manager);
        contentView.setVisibility(View.GONE);
        inputView.setVisibility(View.VISIBLE);
        inputView.setHint(R.string.meetingui_manager_password_hint);
        leftButton.setOnClickListener(v -> {
            if (managerPasswordViewListener != null) {
                managerPasswordViewListener.onClickCancelManagerPasswordListener();
            }
            // The cancel callback runs again on detach, so listeners see it twice when this button
            // is used.
            dismissPopupWindow();
        });
        rightButton.setOnClickListener(v -> {
            if (managerPasswordViewListener != null) {
                managerPasswordViewListener.onClickConfirmManagerPasswordListener(inputView.getText().toString());
            }
        });
    }

    public void setManagerPasswordViewListener(ManagerPasswordViewListener listener) {
        this.managerPasswordViewListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detach also happens when PopupWindowBuilder.show replaces this page, or when the popup
        // closes after a confirmed password, so the cancel callback fires then as well.
        super.onDetachedFromWindow();
        // 弹层被其他方式关闭时同样要解除禁止截屏
        if (managerPasswordViewListener != null) {
            managerPasswordViewListener.onClickCancelManagerPasswordListener();
        }
    }

    public interface ManagerPasswordViewListener {
        void onClickCancelManagerPasswordListener();

        void onClickConfirmManagerPasswordListener(String managerPassword);
    }
}
