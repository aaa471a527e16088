/*
 * Shows an audio-only media share as a single centred text view holding the share title and its
 * playback state. init builds the view and must run before updateStateView. setShareBean and
 * updateDataView only store the bean, and the text changes only when updateStateView runs.
 */
package com.bravodex.meetingui.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bravodex.meetingui.R;
import com.ixrodor.meeting.entities.BaseShareBean;

/**
 * 接收只有声音的媒体共享：显示共享名称和播放状态（11、12 缓冲，13 播放，14 暂停，15 停止接收）
 */
public class AMediaReceptionContainer implements IDataContainer {
    private TextView dataView;
    private Context context;
    private BaseShareBean shareBean;

    public AMediaReceptionContainer() {
    }

    @Override
    public void init(Context context) {
        this.context = context;
        dataView = new TextView(context);
        dataView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        dataView.setGravity(Gravity.CENTER);
        dataView.setTextColor(Color.DKGRAY);
        dataView.setTextSize(16);
    }

    @Override
    public void release() {
        // Dropping the bean makes getDataView return null again; the text view itself is kept.
        shareBean = null;
    }

    @Override
    public void setShareBean(BaseShareBean shareBean) {
        this.shareBean = shareBean;
    }

    @Override
    public View getDataView() {
        // Null until a share bean is set, and again after release.
        return shareBean == null ? null : dataView;
    }

    @Override
    public View getStateView() {
        // There is no separate state layer; the state is written into the data view's text.
        return null;
    }

    @Override
    public void updateDataView(BaseShareBean shareBean) {
        this.shareBean = shareBean;
    }

    @Override
    public void updateStateView(BaseShareBean shareBean) {
        int state;
        switch (shareBean.getState()) {
            case 11:
            case 12:
                state = R.string.meetingui_media_buffering;
                break;
            case 14:
                state = R.string.meetingui_media_share_pause;
                break;
            case 15:
                state = R.string.meetingui_media_stopped;
                break;
            // Any state other than 11, 12, 14 and 15, such as 13, shows as playing.
            default:
                state = R.string.meetingui_media_playing;
                break;
        }
        // A missing title leaves the first line empty, with the state on the second line.
        String title = shareBean.getTitle() == null ? "" : shareBean.getTitle();
        dataView.setText(title + "\n" + context.getString(state));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
    }
}
