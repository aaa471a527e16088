/*
 * Top bar of the meeting screen. It inflates its own layout and routes taps on the speaker,
 * switch-camera and leave views through one click handler to a single OnTopMenuClickListener. The
 * speaker icon's selected flag is the only record of the speaker state. setVolumeSwitchState
 * writes it and isVolumeOn reads it. A tap never flips it by itself; changing it is left to the
 * listener, through setVolumeSwitchState.
 */
package com.bravodex.meetingui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravodex.meetingui.R;
import com.bravodex.meetingui.utils.Utils;

/**
 * 会议顶部栏：扬声器开关、切换摄像头、会议名称、离开
 */
public class MeetingTopTitleView extends RelativeLayout implements View.OnClickListener {
    private ImageView speakerView;
    private ImageView switchCameraView;
    private TextView titleView;
    private TextView leaveView;
    /**
     * Only one listener is kept. A later call replaces it, and null turns every tap into a no-op.
     */
    private OnTopMenuClickListener onTopMenuClickListener;

    public MeetingTopTitleView(Context context) {
        super(context);
        init(context);
    }

    public MeetingTopTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.meetingui_top_title_view, this);
        // #99000000 is black at about 60% alpha, so whatever lies behind the bar still shows
        // through.
        setBackgroundColor(Color.parseColor("#99000000"));
        setMinimumHeight(Utils.dp2px(context, 44));
        speakerView = findViewById(R.id.iv_top_speaker);
        switchCameraView = findViewById(R.id.iv_top_switch_camera);
        titleView = findViewById(R.id.tv_top_title);
        leaveView = findViewById(R.id.tv_top_leave);
        // Starts in the speaker-on state. Only the selected flag is set here, so the icon keeps
        // the image the layout gave it until setVolumeSwitchState is called.
        speakerView.setSelected(true);
        speakerView.setOnClickListener(this);
        switchCameraView.setOnClickListener(this);
        leaveView.setOnClickListener(this);
    }

    public void setOnTopMenuClickListener(OnTopMenuClickListener listener) {
        this.onTopMenuClickListener = listener;
    }

    /**
     * 摄像头打开时才显示切换摄像头按钮
     */
    public void setCameraIconState(boolean cameraOpen) {
        switchCameraView.setVisibility(cameraOpen ? VISIBLE : GONE);
    }

    public void setVolumeSwitchState(boolean speakerOn) {
        speakerView.setSelected(speakerOn);
        speakerView.setImageResource(speakerOn ? R.mipmap.meetingui_speaker_on : R.mipmap.meetingui_speaker_off);
    }

    public boolean isVolumeOn() {
        return speakerView.isSelected();
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void onClick(View v) {
        // Taps that arrive before a listener is set are dropped, not queued.
        if (onTopMenuClickListener == null) {
            return;
        }
        if (v == speakerView) {
            onTopMenuClickListener.onClickSpeaker();
        } else if (v == switchCameraView) {
            onTopMenuClickListener.onClickSwitchCamera();
        } else if (v == leaveView) {
            onTopMenuClickListener.onClickLeave();
        }
    }

    public interface OnTopMenuClickListener {
        void onClickSpeaker();

        void onClickSwitchCamera();

        void onClickLeave();
    }
}
