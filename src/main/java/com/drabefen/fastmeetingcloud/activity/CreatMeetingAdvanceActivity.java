/*
 * Screen of advanced meeting options that lets the user pick a notification type from a
 * full-screen popup dialog and hands the chosen label back to the calling screen. onCreate sets
 * the layout. initChildView then inflates the popup and builds the dialog once, and initListeners
 * wires the rows, the popup's back button and its radio group. That order matters because the
 * listeners attach to views that initChildView creates. Tapping the platform row toggles the
 * dialog; checking a radio button updates tv_notify_type, stores it as the activity result under
 * "notifyMsg" and closes the dialog.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.callback.NoRepeatClickListener;

/**
 * 创建会议修改项
 */
public class CreatMeetingAdvanceActivity extends LinkEnterFinishActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_meeting_advance);
        // Must come before initListeners, which calls methods on btnTurnBack and rg_platform_type;
        // those fields stay null until this runs.
        initChildView();
        initValues();
        initListeners();
    }

    @BindView(R.id.rl_allow_invite)
    RelativeLayout rl_allow_invite;
    @BindView(R.id.rl_meeting_platform)
    RelativeLayout rl_meeting_platform;
    @BindView(R.id.rl_video_main)
    RelativeLayout rl_video_main;
    @BindView(R.id.rl_allow_boardcast)
    RelativeLayout rl_allow_boardcast;
    @BindView(R.id.rl_boadcast_auto)
    RelativeLayout rl_boadcast_auto;
    @BindView(R.id.rl_allow_share)
    RelativeLayout rl_allow_share;
    @BindView(R.id.rl_allow_mark)
    RelativeLayout rl_allow_mark;

    @BindView(R.id.tv_notify_type)
    TextView tv_notify_type;
    @BindView(R.id.btn_back)
    Button btnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * The popup content and the dialog that shows it are built once in initChildView and reused
     * for every opening, so the radio selection is kept between openings while the activity lives.
     */
    private View meetingPlatformPopupView;
    private Dialog meetingPlatformDialog;
    private RadioGroup rg_platform_type;
    private Button btnTurnBack;
    private RadioButton rb_platform_little, rb_platform_big, rb_platform_customize;


    @Override
    protected void initValues() {
        super.initValues();

    }

    /**
     * Shared by the rows and the popup's back button and chosen by the clicked view's id: the
     * platform row opens or closes the dialog, and btn_turn_back closes it.
     */
    private NoRepeatClickListener clickListener = new NoRepeatClickListener() {
        @Override
        public void onNoRepeatClick(View v) {
            if (v.getId() == R.id.rl_meeting_platform) {
                showPlatformDialog();
            } else if (v.getId() == R.id.btn_turn_back) {
                meetingPlatformDialog.dismiss();
            }
        }
    };

    @Override
    protected void initListeners() {
        super.initListeners();
        rl_allow_invite.setOnClickListener(clickListener);
        rl_meeting_platform.setOnClickListener(clickListener);
        rl_video_main.setOnClickListener(clickListener);
        rl_allow_boardcast.setOnClickListener(clickListener);
        rl_boadcast_auto.setOnClickListener(clickListener);
        rl_allow_share.setOnClickListener(clickListener);
        rl_allow_mark.setOnClickListener(clickListener);
        btnTurnBack.setOnClickListener(clickListener);
        rg_platform_type.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    protected void initChildView() {
        // Inflated with no parent because this view becomes the dialog's content rather than part
        // of the activity layout.
        meetingPlatformPopupView = LayoutInflater.from(this).inflate(R.layout.popup_platform_menu, null);
        btnTurnBack = meetingPlatformPopupView.findViewById(R.id.btn_turn_back);
        rb_platform_little = meetingPlatformPopupView.findViewById(R.id.rb_platform_little);
        rb_platform_big = meetingPlatformPopupView.findViewById(R.id.rb_platform_big);
        rb_platform_customize = meetingPlatformPopupView.findViewById(R.id.rb_platform_customize);
        rg_platform_type = meetingPlatformPopupView.findViewById(R.id.rg_platform_type);
        meetingPlatformDialog = new Dialog(this, R.style.recveryDialog);
        meetingPlatformDialog.setContentView(meetingPlatformPopupView);
    }

    private void showPlatformDialog() {
        // Acts as a toggle: a call while the dialog is up closes it instead of showing it again.
        if (meetingPlatformDialog.isShowing()) {
            meetingPlatformDialog.dismiss();
        } else {
            meetingPlatformDialog.show();
            // The window attributes are read after show(), set to fill the screen in both
            // directions and written back with setAttributes; zeroing the decor view's padding
            // lets the content reach the edges.
            WindowManager.LayoutParams att = meetingPlatformDialog.getWindow().getAttributes();
            att.gravity = Gravity.CENTER;
            att.width = ViewGroup.LayoutParams.MATCH_PARENT;
            att.height = ViewGroup.LayoutParams.MATCH_PARENT;
            meetingPlatformDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
            meetingPlatformDialog.getWindow().setAttributes(att);
        }
    }

    /**
     * 设置选择 listener
     */
    private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Each option maps to one label: big to SMS, little to none, customize to message. Any
            // other id leaves the text as it was but still reaches the result below.
            switch (checkedId) {
                case R.id.rb_platform_big:
                    tv_notify_type.setText(R.string.hst_notify_sms);
                    break;
                case R.id.rb_platform_little:
                    tv_notify_type.setText(R.string.hst_notify_none);
                    break;
                case R.id.rb_platform_customize:
                    tv_notify_type.setText(R.string.hst_notify_msg);
                    break;
            }
            // The create form shows the choice on its success screen.
            setResult(RESULT_OK, new Intent().putExtra("notifyMsg", tv_notify_type.getText().toString()));
            // One tap both records the result and closes the popup, so the user does not need the
            // back button after choosing.
            meetingPlatformDialog.dismiss();
        }
    };

    @Override
    protected void onDestroy() {
        // A dialog still on screen when the activity is destroyed would leak its window, so it is
        // closed first; the null check covers a dialog that was never created.
        if (meetingPlatformDialog != null && meetingPlatformDialog.isShowing()) {
            meetingPlatformDialog.dismiss();
        }
        super.onDestroy();
    }
}
