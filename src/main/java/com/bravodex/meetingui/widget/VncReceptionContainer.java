/*
 * Shows another participant's shared screen. setShareBean starts the VncViewMP viewer for the
 * sharer's user id, drawing into a ZoomSurfaceView. A centered ProgressBar serves as the state
 * view until the viewer reports that it has started. Surface callbacks give the surface to
 * VncViewMP when it is created or changed, and take it away when it is destroyed. release stops
 * the viewer. init must run first, since every other method uses the views it builds.
 */
package com.bravodex.meetingui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.bravodex.meetingui.utils.Utils;
import com.drabefen.nativeapi.interfaces.VncViewMP;
import com.drabefen.nativeapi.interfaces.VncViewMPNotify;
import com.ixrodor.meeting.entities.BaseShareBean;

/**
 * 接收他人的屏幕共享：VncViewMP 的观看端把共享者的画面画到可缩放的 Surface 上，观看端开始前显示加载
 */
public class VncReceptionContainer implements IDataContainer, SurfaceHolder.Callback, VncViewMPNotify {
    private ZoomSurfaceView surfaceView;
    private ProgressBar loadingView;
    private BaseShareBean shareBean;
    /**
     * Set by onVncViewStarted and read in surfaceCreated, so a surface recreated after the viewer
     * started hides the spinner at once.
     */
    private volatile boolean vncStarted;

    public VncReceptionContainer() {
    }

    @Override
    public void init(Context context) {
        surfaceView = new ZoomSurfaceView(context);
        surfaceView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        surfaceView.getHolder().addCallback(this);
        loadingView = new ProgressBar(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        loadingView.setLayoutParams(params);
    }

    @Override
    public void release() {
        surfaceView.getHolder().removeCallback(this);
        VncViewMP.getInstance().stopVncMP();
        shareBean = null;
    }

    @Override
    public void setShareBean(BaseShareBean shareBean) {
        this.shareBean = shareBean;
        // Reset before starting, so a new sharer shows the spinner until its own start callback
        // arrives.
        vncStarted = false;
        VncViewMP.getInstance().startVncMP(shareBean.getUserId(), surfaceView, this);
    }

    @Override
    public void onVncViewStarted() {
        vncStarted = true;
        // The visibility change is posted to the view's queue instead of being made directly
        // inside the callback.
        loadingView.post(() -> Utils.updateVisibility(loadingView, View.GONE));
    }

    @Override
    public View getDataView() {
        // Both views are withheld until a share bean is set, and again after release clears it.
        return shareBean == null ? null : surfaceView;
    }

    @Override
    public View getStateView() {
        return shareBean == null ? null : loadingView;
    }

    @Override
    public void updateDataView(BaseShareBean shareBean) {
        this.shareBean = shareBean;
    }

    @Override
    public void updateStateView(BaseShareBean shareBean) {
        this.shareBean = shareBean;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Utils.updateVisibility(surfaceView, hidden ? View.GONE : View.VISIBLE);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        VncViewMP.getInstance().setVncView(surfaceView);
        if (vncStarted) {
            Utils.updateVisibility(loadingView, View.GONE);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        VncViewMP.getInstance().setVncView(surfaceView);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        VncViewMP.getInstance().setVncView(null);
        // Losing the surface shows the spinner again, until surfaceCreated finds the viewer
        // already started.
        Utils.updateVisibility(loadingView, View.VISIBLE);
    }
}
