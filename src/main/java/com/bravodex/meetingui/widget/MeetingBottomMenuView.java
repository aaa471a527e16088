/*
 * Bottom menu of the meeting screen that routes its five buttons to one OnBottomMenuClickListener
 * and shows microphone, camera and unread state in their icons. initUi must run first.
 * initSuspensionMic and initLayoutSwitch add sibling views to this view's parent, so the menu must
 * already be attached. showMenu slides the menu out or back, swaps which sibling is visible, and
 * reports the menu's top edge to the location listener.
 */
package com.bravodex.meetingui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravodex.meetingui.R;
import com.bravodex.meetingui.listener.BottomMenuLocationUpdateListener;
import com.bravodex.meetingui.utils.Utils;

/**
 * 会议底部菜单：麦克风、视频、共享、参会人、更多；另外在界面上放布局切换按钮和菜单隐藏时的悬浮麦克风
 */
public class MeetingBottomMenuView extends LinearLayout implements View.OnClickListener {
    /**
     * Microphone states for setMicState; any other value shows like MIC_NONE.
     */
    public static final int MIC_NONE = 0;
    public static final int MIC_WAIT = 1;
    public static final int MIC_DONE = 2;
    /**
     * Duration in ms of the menu slide.
     */
    private static final long ANIMATION_DURATION = 200;

    private TextView micView;
    private TextView cameraView;
    private TextView moreMarkView;
    private ImageView layoutSwitch;
    private SuspensionMic suspensionMic;
    /**
     * Starts true because the menu is laid out visible; showMenu keeps it in step.
     */
    private boolean menuShow = true;
    private OnBottomMenuClickListener onBottomMenuClickListener;
    private BottomMenuLocationUpdateListener bottomMenuLocationUpdateListener;

    public MeetingBottomMenuView(Context context) {
        super(context);
    }

    public MeetingBottomMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initUi() {
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.parseColor("#99000000"));
        // Inflated into this view, so the lookups below must come after it.
        inflate(getContext(), R.layout.meetingui_bottom_menu_view, this);
        micView = findViewById(R.id.tv_menu_mic);
        cameraView = findViewById(R.id.tv_menu_camera);
        moreMarkView = findViewById(R.id.tv_menu_more_mark);
        micView.setOnClickListener(this);
        cameraView.setOnClickListener(this);
        findViewById(R.id.tv_menu_share).setOnClickListener(this);
        findViewById(R.id.tv_menu_attendee).setOnClickListener(this);
        findViewById(R.id.tv_menu_more).setOnClickListener(this);
    }

    /**
     * 菜单隐藏时显示在界面上的麦克风按钮
     */
    public void initSuspensionMic() {
        // Added to the parent rather than to this view, so it stays on screen when the menu slides
        // away.
        ViewGroup root = (ViewGroup) getParent();
        suspensionMic = new SuspensionMic(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        root.addView(suspensionMic, params);
        suspensionMic.setParams();
        // Hidden at first because the menu starts shown.
        suspensionMic.setVisibility(GONE);
        // A tap on the floating mic is reported as the menu's mic tap.
        suspensionMic.setSuspensionMicListener(() -> {
            if (onBottomMenuClickListener != null) {
                onBottomMenuClickListener.onClickMic();
            }
        });
    }

    /**
     * 底部菜单上方右侧的布局切换按钮
     */
    public void initLayoutSwitch(Activity activity) {
        ViewGroup root = (ViewGroup) getParent();
        layoutSwitch = new ImageView(activity);
        layoutSwitch.setImageResource(R.mipmap.icon_layout_jf);
        layoutSwitch.setContentDescription(activity.getString(R.string.meetingui_change_layout));
        int size = Utils.dp2px(activity, 44);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        // These are RelativeLayout rules, so the parent must be a RelativeLayout, and ABOVE needs
        // this view to have an id.
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ABOVE, getId());
        params.rightMargin = Utils.dp2px(activity, 12);
        params.bottomMargin = Utils.dp2px(activity, 12);
        root.addView(layoutSwitch, params);
    }

    public ImageView getLayoutSwitch() {
        return layoutSwitch;
    }

    public void showMeetingMessageToolBar(boolean show) {
        showMenu(show);
    }

    public boolean isMenuShow() {
        return menuShow;
    }

    /**
     * 显示/隐藏底部菜单（滑出屏幕），隐藏时显示悬浮麦克风
     */
    public void showMenu(boolean show) {
        menuShow = show;
        // Hiding moves the menu down by its own height, fully below where it was laid out; before
        // the first layout the height is 0 and it does not move.
        float translationY = show ? 0 : getHeight();
        animate().translationY(translationY).setDuration(ANIMATION_DURATION).start();
        if (layoutSwitch != null) {
            layoutSwitch.setVisibility(show ? VISIBLE : GONE);
        }
        if (suspensionMic != null) {
            suspensionMic.setVisibility(show ? GONE : VISIBLE);
        }
        if (bottomMenuLocationUpdateListener != null) {
            // getTop is the laid-out position and ignores translation, so adding translationY
            // gives where the top edge ends up: top 1800 and height 120 report 1920 when hidden
            // and 1800 when shown.
            bottomMenuLocationUpdateListener.onUpdateShareBarLocationListener(getTop() + translationY);
        }
    }

    public void setMicState(int state) {
        int icon;
        int text;
        // Anything other than DONE or WAIT, including MIC_NONE, shows the microphone as off.
        if (state == MIC_DONE) {
            icon = R.mipmap.meetingui_mic_on;
            text = R.string.meetingui_mic_close;
        } else if (state == MIC_WAIT) {
            icon = R.mipmap.meetingui_mic_applying;
            text = R.string.meetingui_mic_applying;
        } else {
            icon = R.mipmap.meetingui_mic_off;
            text = R.string.meetingui_mic_open;
        }
        micView.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
        micView.setText(text);
        if (suspensionMic != null) {
            // The floating mic copies the icon so both show the same state.
            suspensionMic.getImageView().setImageResource(icon);
        }
    }

    public void setCameraState(boolean open) {
        cameraView.setCompoundDrawablesWithIntrinsicBounds(0,
                open ? R.mipmap.meetingui_camera_on : R.mipmap.meetingui_camera_off, 0, 0);
        cameraView.setText(open ? R.string.meetingui_camera_close : R.string.meetingui_camera_open);
    }

    /**
     * “更多”上的未读角标（聊天等）
     */
    public void setMoreMark(int count) {
        if (count <= 0) {
            moreMarkView.setVisibility(GONE);
        } else {
            moreMarkView.setVisibility(VISIBLE);
            // Counts above 99 show "99+" (for example 150), and zero or negative counts hide the
            // badge.
            moreMarkView.setText(count > 99 ? "99+" : String.valueOf(count));
        }
    }

    public void onOrientationChanged(boolean landscape) {
        // Nothing to adjust until initSuspensionMic has run.
        if (suspensionMic == null) {
            return;
        }
        if (landscape) {
            suspensionMic.setLand();
        } else {
            suspensionMic.setScreen();
        }
        suspensionMic.requestLayout();
    }

    public void setOnBottomMenuClickListener(OnBottomMenuClickListener listener) {
        this.onBottomMenuClickListener = listener;
    }

    public void setBottomMenuLocationUpdateListener(BottomMenuLocationUpdateListener listener) {
        this.bottomMenuLocationUpdateListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped while no listener is set.
        if (onBottomMenuClickListener == null) {
            return;
        }
        int id = v.getId();
        // Buttons are told apart by their view ids from the inflated layout.
        if (id == R.id.tv_menu_mic) {
            onBottomMenuClickListener.onClickMic();
        } else if (id == R.id.tv_menu_camera) {
            onBottomMenuClickListener.onClickCamera();
        } else if (id == R.id.tv_menu_share) {
            onBottomMenuClickListener.onClickShare();
        } else if (id == R.id.tv_menu_attendee) {
            onBottomMenuClickListener.onClickAttendee();
        } else if (id == R.id.tv_menu_more) {
            onBottomMenuClickListener.onClickMore();
        }
    }

    public interface OnBottomMenuClickListener {
        void onClickMic();

        void onClickCamera();

        void onClickShare();

        void onClickAttendee();

        void onClickMore();
    }
}
