/*
 * Inflates a shared confirm layout and exposes its title, content, input and three buttons as
 * public fields. Subclasses and callers use them to set text, visibility and click handling
 * directly.
 */
package com.bravodex.meetingui.widget;

import android.content.Context;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bravodex.meetingui.R;

/**
 * 弹层里的确认面板（标题、说明、可选输入框、可选的额外按钮、取消/确定），供各个容器配置使用
 */
public class ConfirmPanelView extends BasePopupWindowContentView {
    public final TextView titleView;
    public final TextView contentView;
    public final EditText inputView;
    public final Button firstButton;
    public final Button leftButton;
    public final Button rightButton;

    public ConfirmPanelView(Context context) {
        super(context);
        inflate(context, R.layout.meetingui_confirm_panel, this);
        titleView = findViewById(R.id.tv_panel_title);
        contentView = findViewById(R.id.tv_panel_content);
        inputView = findViewById(R.id.et_panel_input);
        firstButton = findViewById(R.id.btn_panel_first);
        leftButton = findViewById(R.id.btn_panel_left);
        rightButton = findViewById(R.id.btn_panel_right);
        // Cancel closes the popup by default; subclasses replace this listener when they need to
        // react first.
        leftButton.setOnClickListener(v -> dismissPopupWindow());
    }
}
