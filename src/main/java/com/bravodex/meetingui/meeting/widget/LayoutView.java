/*
 * Base frame for meeting views. It holds a ViewType tag set by subclasses, such as ContentView,
 * and gives empty hooks for overlay ordering and for pausing or resuming rendering transfer.
 */
package com.bravodex.meetingui.meeting.widget;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * 抽象View的主类
 * 提供渲染传输暂停/恢复等接口
 */
public abstract class LayoutView extends FrameLayout {

    protected ViewType viewType;

    public LayoutView(Context context) {
        super(context);
    }

    /**
     * 设置摄像头额外渲染
     */
    public void setZOrderMediaOverlay(boolean overlay) {

    }

    /**
     * 暂停渲染传输
     */
    public void pauseTransfer() {

    }

    /**
     * 重新获取渲染传输
     */
    public void resumeTransfer() {

    }

    /**
     * 界面类别
     */
    enum ViewType {
        VIDEO,
        CONTENT
    }
}
