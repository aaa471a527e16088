/*
 * Holds the two views that meeting-screen modules share: the container that receives the video
 * pages and the layout-switch button from the bottom menu.
 */
package com.bravodex.meetingui.meeting;

import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bravodex.meetingui.R;
import com.bravodex.meetingui.activity.MobileMeetingActivity;

/**
 * 会议界面模块共用的 View：视频分页区和底部菜单里的布局切换按钮
 */
public class MeetingView {
    public final FrameLayout pageContainer;
    public final ImageView layoutSwitch;

    public MeetingView(MobileMeetingActivity activity) {
        pageContainer = activity.findViewById(R.id.viewPager);
        // Reads the bottom menu view from the activity. That field must already be set when this
        // is constructed, or the call fails.
        layoutSwitch = activity.meetingBottomMenuView.getLayoutSwitch();
    }
}
