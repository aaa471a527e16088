/*
 * Contract for share containers: data and state views are created and refreshed separately, and
 * either may return null, as the audio media container does.
 */
package com.bravodex.meetingui.widget;

import android.content.Context;
import android.view.View;

import com.ixrodor.meeting.entities.BaseShareBean;

/**
 * 共享内容的显示容器（白板、屏幕共享、媒体共享、投票）。ContentView 用无参构造创建，
 * 先 init，再 setShareBean，然后取数据层和状态层两个 View。
 */
public interface IDataContainer {
    void init(Context context);

    void release();

    void setShareBean(BaseShareBean shareBean);

    View getDataView();

    View getStateView();

    void updateDataView(BaseShareBean shareBean);

    void updateStateView(BaseShareBean shareBean);

    void onHiddenChanged(boolean hidden);
}
