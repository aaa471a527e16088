/*
 * Builds the receiver-side views for a shared video file: a full-size FrameLayout holding a
 * SurfaceView, plus a separate state overlay with loading, pause and stopped images. The surface's
 * lifecycle callbacks pass the SurfaceView to the SHARE_MODEL interface, so rendering follows the
 * surface being created, resized and destroyed. State codes from the share bean switch which
 * overlay parts are visible. The container listens to WATERMARK_MODEL between init and release,
 * and adds or removes a watermark view above the surface when notified.
 */
package com.bravodex.meetingui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.ixrodor.meeting.MeetingModule;
import com.ixrodor.meeting.entities.BaseShareBean;
import com.ixrodor.meeting.entities.MediaShareBean;
import com.ixrodor.meeting.interfaces.IShareModel;
import com.ixrodor.meeting.interfaces.IWatermarkModel;
import com.ixrodor.meeting.listeners.WatermarkListener;
import com.ixrodor.meeting.utils.watermark.WatermarkView;
import com.bravodex.meetingui.R;
import com.bravodex.meetingui.utils.ToastUtils;
import com.bravodex.meetingui.utils.Utils;

import java.io.IOException;
import java.io.InputStream;

/**
 * 描述：视频文件共享数据容器，接收端解码分享数据，并在SurfaceView上显示。
 */

public class VMediaReceptionContainer implements IDataContainer, SurfaceHolder.Callback,
        WatermarkListener {

    /**
     * Set in init and cleared in release. updateStateView uses it for toasts.
     */
    private Context context;
    private View stateView;
    private ProgressBar loadingView;
    private ImageView pauseView;
    /**
     * Null until setShareBean or updateDataView is called. While it is null, getDataView and
     * getStateView return null even after init.
     */
    private MediaShareBean mediaShareBean;
    private ImageView stopReceiveView;
    private FrameLayout frameLayout;
    private SurfaceView surfaceView;

    /**
     * Created in init but attached to frameLayout only while the watermark is enabled.
     */
    private WatermarkView watermarkView;
    /**
     * Holds the last enabled flag received in onWatermarkChanged.
     */
    private boolean isWatermark = false;

    @Override
    public void init(Context context) {
        this.context = context;
        frameLayout = new FrameLayout(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        frameLayout.setLayoutParams(params);
        /*
        水印层
         */
        createWatermarkView();

        surfaceView = new SurfaceView(context);
        //不在窗口之上
        surfaceView.setZOrderMediaOverlay(false);
        FrameLayout.LayoutParams surfaceParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        surfaceView.setLayoutParams(surfaceParams);


        // The surface is the first child, so a watermark added later is drawn above it.
        frameLayout.addView(surfaceView);
        // Inflated with no parent and never added to frameLayout. The caller gets it through
        // getStateView and places it.
        stateView = View.inflate(context, R.layout.layout_media_state, null);
        loadingView = stateView.findViewById(R.id.loading_view);
        pauseView = stateView.findViewById(R.id.pause_image_view);
        stopReceiveView = stateView.findViewById(R.id.stop_receive_bg);
        // The stopped-state image is decoded through readBitMap, so it uses the lower-memory
        // RGB_565 format.
        Bitmap bitmap = readBitMap(context, R.mipmap.hst_default_media);
        stopReceiveView.setImageBitmap(bitmap);

        // Surface callbacks start once the surface exists, and the surface is handed to
        // SHARE_MODEL from there, not from init.
        surfaceView.getHolder().addCallback(this);
        // Registered last so any immediate watermark callback finds frameLayout and watermarkView
        // built.
        addWatermark();
    }

    private void createWatermarkView() {
        watermarkView = new WatermarkView(context);
        FrameLayout.LayoutParams watermarkParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        watermarkView.setLayoutParams(watermarkParams);
    }

    private void addWatermark() {
        IWatermarkModel watermarkModel =
                (IWatermarkModel) MeetingModule.getInstance().queryInterface("WATERMARK_MODEL");
        // The result is not null-checked, so WATERMARK_MODEL must be available when init runs.
        watermarkModel.addListener(this);
    }

    private void removeWatermark() {
        IWatermarkModel watermarkModel =
                (IWatermarkModel) MeetingModule.getInstance().queryInterface("WATERMARK_MODEL");
        watermarkModel.removeListener(this);
    }


    /**
     * Decodes a raw resource as RGB_565, which takes 2 bytes per pixel instead of 4 with
     * ARGB_8888. A 100x100 image then takes 20,000 bytes instead of 40,000. The stream is closed
     * in finally even if decoding throws, and a failure to close is ignored.
     */
    public static Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        // 获取资源图片
        InputStream is = context.getResources().openRawResource(resId);
        try {
            return BitmapFactory.decodeStream(is, null, options);
        } finally {
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    public void release() {
        // Clears the context, stops watermark updates and detaches the watermark view. The surface
        // and the state views stay as they are.
        context = null;
        removeWatermark();
        frameLayout.removeView(watermarkView);
    }

    @Override
    public void setShareBean(BaseShareBean baseShareBean) {
        // The bean must be a MediaShareBean, or this cast throws ClassCastException.
        mediaShareBean = (MediaShareBean) baseShareBean;
    }

    @Override
    public View getDataView() {
        if (mediaShareBean == null) {
            return null;
        }
        return frameLayout;
    }

    @Override
    public View getStateView() {
        if (mediaShareBean == null) {
            return null;
        }
        return stateView;
    }

    @Override
    public void updateDataView(BaseShareBean baseShareBean) {
        // Only swaps the bean. Visible changes come from updateStateView.
        mediaShareBean = (MediaShareBean) baseShareBean;
    }

    @Override
    public void updateStateView(BaseShareBean baseShareBean) {
        // stateView is null before init, so calls made that early do nothing.
        if (stateView == null) {
            return;
        }
        int state = baseShareBean.getState();
        // 11 and 12 share one branch, other codes not listed change nothing, and each branch sets
        // visibility for the parts it needs.
        switch (state) {
            case 11:
            case 12:
                //正在接收视频文件
                Utils.updateVisibility(stopReceiveView, View.GONE);
                Utils.updateVisibility(stateView, View.VISIBLE);
                Utils.updateVisibility(loadingView, View.VISIBLE);
                Utils.updateVisibility(pauseView, View.INVISIBLE);
                break;
            case 14:
                // The toast is shown every time this state arrives, including repeats.
                ToastUtils.shortToast(context, R.string.meetingui_media_share_pause);
                Utils.updateVisibility(stopReceiveView, View.GONE);
                Utils.updateVisibility(stateView, View.VISIBLE);
                Utils.updateVisibility(loadingView, View.INVISIBLE);
                Utils.updateVisibility(pauseView, View.VISIBLE);
                break;
            case 13:
                Utils.updateVisibility(stopReceiveView, View.GONE);
                // Hiding stateView hides loading and pause with it, so their own visibility is
                // left as it was.
                Utils.updateVisibility(stateView, View.INVISIBLE);
                break;
            case 15:
                // Shows the overlay with only the stopped image visible.
                Utils.updateVisibility(stateView, View.VISIBLE);
                Utils.updateVisibility(loadingView, View.INVISIBLE);
                Utils.updateVisibility(pauseView, View.INVISIBLE);
                Utils.updateVisibility(stopReceiveView, View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden) {
            // GONE also removes the surface from layout. This can destroy the surface, which
            // triggers surfaceDestroyed.
            Utils.updateVisibility(surfaceView, View.GONE);
        } else {
            Utils.updateVisibility(surfaceView, View.VISIBLE);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        IShareModel shareModel = (IShareModel) MeetingModule.getInstance().queryInterface("SHARE_MODEL");
        // SHARE_MODEL is used without a null check here, unlike in surfaceDestroyed.
        shareModel.setMediaSurface(surfaceView);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        IShareModel shareModel = (IShareModel) MeetingModule.getInstance().queryInterface("SHARE_MODEL");
        // Runs after creation and on every size or format change, so SHARE_MODEL is told about the
        // same SurfaceView again.
        shareModel.changeMediaSurface(surfaceView);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        IShareModel shareModel = (IShareModel) MeetingModule.getInstance().queryInterface("SHARE_MODEL");
        if (shareModel != null) {
            // Passes null in place of the destroyed surface, and is skipped if SHARE_MODEL is
            // unavailable.
            shareModel.setMediaSurface(null);
        }
    }


    @Override
    public void onWatermarkChanged(boolean isEnabled, String text, int color, float size) {
        // Before init frameLayout is null and updates are ignored. Text, color and size are
        // applied even when disabling, so the next enable shows the latest values.
        if (frameLayout != null) {
            watermarkView.setText(text);
            watermarkView.setTextColor(color);
            watermarkView.setTextSize(size);
            isWatermark = isEnabled;
            if (isEnabled) {
                // The indexOfChild check keeps the view from being added twice, which would throw
                // IllegalStateException. Adding it last draws it above the surface.
                if (frameLayout.indexOfChild(watermarkView) < 0) {
                    frameLayout.addView(watermarkView);
                }
            } else {
                frameLayout.removeView(watermarkView);
            }
        }
    }
}
