/*
 * Shown while the local user is sharing the screen: a centered column with a status title and a
 * red stop link that calls stopScreenSharing on the meeting module's SHARE_MODEL. There is no
 * state view. The data view is returned only while a share bean is set, so release hides it.
 * updateStateView replaces the default title with the bean's title when it has one.
 */
package com.bravodex.meetingui.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravodex.meetingui.R;
import com.bravodex.meetingui.utils.Utils;
import com.ixrodor.meeting.MeetingModule;
import com.ixrodor.meeting.entities.BaseShareBean;
import com.ixrodor.meeting.interfaces.IShareModel;

/**
 * 本人正在共享屏幕：提示正在共享，并可停止共享
 */
public class VncSendContainer implements IDataContainer {
    private LinearLayout dataView;
    private TextView titleView;
    private BaseShareBean shareBean;

    public VncSendContainer() {
    }

    @Override
    public void init(Context context) {
        dataView = new LinearLayout(context);
        dataView.setOrientation(LinearLayout.VERTICAL);
        dataView.setGravity(Gravity.CENTER);
        dataView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        titleView = new TextView(context);
        titleView.setTextColor(Color.DKGRAY);
        titleView.setTextSize(16);
        titleView.setText(R.string.meetingui_screen_shared);
        dataView.addView(titleView);
        TextView stopView = new TextView(context);
        stopView.setText(R.string.meetingui_share_stop_screen);
        stopView.setTextColor(Color.parseColor("#F25A4D"));
        stopView.setTextSize(16);
        int padding = Utils.dp2px(context, 12);
        stopView.setPadding(padding, padding, padding, padding);
        // The share model is looked up on every tap instead of being held, and the cast to
        // IShareModel throws ClassCastException if another type is registered under that key.
        stopView.setOnClickListener(v -> {
            IShareModel shareModel = (IShareModel) MeetingModule.getInstance().queryInterface("SHARE_MODEL");
            shareModel.stopScreenSharing();
        });
        dataView.addView(stopView);
    }

    @Override
    public void release() {
        shareBean = null;
    }

    @Override
    public void setShareBean(BaseShareBean shareBean) {
        this.shareBean = shareBean;
    }

    @Override
    public View getDataView() {
        return shareBean == null ? null : dataView;
    }

    @Override
    public View getStateView() {
        return null;
    }

    @Override
    public void updateDataView(BaseShareBean shareBean) {
        this.shareBean = shareBean;
    }

    @Override
    public void updateStateView(BaseShareBean shareBean) {
        // A null title keeps the current text, so the default string from init stays until a title
        // arrives.
        if (shareBean.getTitle() != null) {
            titleView.setText(shareBean.getTitle());
        }
    }

    /**
     * Nothing to pause or hide; the view is static text.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
    }
}
