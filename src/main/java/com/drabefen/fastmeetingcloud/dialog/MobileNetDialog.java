/*
 * Warns the user about using mobile data and lets them continue or leave the meeting. The
 * constructor binds views and wires both buttons to onClick. Continue only closes the dialog. Exit
 * closes it and posts a quit-room BaseDto on the default EventBus for its subscribers. The no-tip
 * check box has no behaviour here beyond a listener the caller supplies.
 */
package com.drabefen.fastmeetingcloud.dialog;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drabefen.fastmeetingcloud.EventDto.BaseDto;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.base.BaseDialog;
import com.drabefen.log.Logger;

import org.greenrobot.eventbus.EventBus;

/**
 * 4G 环境下，提示用户
 */
public class MobileNetDialog extends BaseDialog implements View.OnClickListener {

    @BindView(R.id.no_tip_check_box)
    CheckBox noTipCheckBox;

    @BindView(R.id.continue_textview)
    TextView continueTextView;

    @BindView(R.id.exit_textview)
    TextView exitTextView;


    public MobileNetDialog(Context context) {
        super(context);

        setContentView(R.layout.dialog_mobile_net);
        // Binding must precede initListener, which sets listeners on the bound text views.
        ButterKnife.bind(this);

        initViews();
        initValues();
        initListener();
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initValues() {

    }

    @Override
    protected void initListener() {
        continueTextView.setOnClickListener(this);
        exitTextView.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.continue_textview) {
            // 继续使用 4G 网，
            dismiss();
        } else if (viewId == R.id.exit_textview) {
            // dismiss is called before the quit event is posted.
            dismiss();
            EventBus.getDefault().post(new BaseDto(BaseDto.MEETINGACTIVITY_QUIT_ROOM_NORMAL));
        }
    }

    /**
     * 设置，CheckBox 的监听器
     */
    public void setNoTipCheckBoxChangedListener(CompoundButton.OnCheckedChangeListener listener) {
        // Replaces any earlier listener; what a checked box means is left to the caller.
        noTipCheckBox.setOnCheckedChangeListener(listener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only logs the detach after the base handling.
        Logger.info("MobileNetDialog", "DetachedFromWindow called ");
    }
}
