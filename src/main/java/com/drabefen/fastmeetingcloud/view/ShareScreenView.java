/*
 * Shows the shared screen, which the VncViewMP singleton renders into this SurfaceView, and turns
 * touches into clicks, pans and pinch zooms. Surface callbacks register this view with VncViewMP
 * when ReceiveDataRules allows receiving video; otherwise they draw a scaled default image on
 * black. On destroy the view is unregistered only if this instance registered it. onTouch runs a
 * small state machine over NONE, DRAG and ZOOM: a press that moves less than 6 px fires
 * EventCallBack.onClick, one-finger moves pan only once a zoom has happened, and two-finger moves
 * zoom around the fingers' midpoint. release clears the callback and removes the view from its
 * parent.
 */
package com.drabefen.fastmeetingcloud.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.model.ReceiveDataRules;
import com.drabefen.log.Logger;
import com.drabefen.nativeapi.interfaces.VncViewMP;

import java.lang.ref.WeakReference;

public class ShareScreenView extends SurfaceView implements SurfaceHolder.Callback, View.OnTouchListener {
    private static final String TAG = "ShareScreenView";

    /**
     * Set when this view registers with VncViewMP and cleared when it unregisters;
     * surfaceDestroyed checks it so it only unregisters after a registration actually happened.
     */
    private WeakReference weakReference;
    /*记录按下点，用于判断点击*/
    private int downX;
    private int downY;
    /**
     * Becomes true once the pointer strays 6 px or more from the down point on either axis; reset
     * on each ACTION_DOWN.
     */
    private boolean isMoved;
    /**
     * Set by the first applied zoom step and never reset in this class, so panning stays enabled
     * afterwards.
     */
    private boolean isZoomed;
    private EventCallBack eventCallBack;
    private VncViewMP vncViewMP;
    int mode = 0;


    public interface EventCallBack {
        void onClick();
    }

    public ShareScreenView(Context context) {
        super(context);
        initData();
    }

    private void initData() {
        vncViewMP = VncViewMP.getInstance();
        // Starts with an empty view rectangle.
        vncViewMP.setViewRect(new Rect(0, 0, 0, 0));
        getHolder().addCallback(this);
        // Puts this surface above other regular surface views in the window while it stays behind
        // the window's own content.
        setZOrderMediaOverlay(true);
        setOnTouchListener(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Logger.info(TAG, "surfaceCreated()");
        // Draws the default image only when video receiving is disabled; otherwise the view is
        // handed to VncViewMP.
        setDefaultBackgroundIfVideoDisable();
        if (ReceiveDataRules.isReceiveVideoEnable()) {
            vncViewMP.setView(this);
            weakReference = new WeakReference(this);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Logger.info(TAG, "surfaceChanged()");
        // Registers again on every size or format change, so VncViewMP holds this view after the
        // surface is resized.
        if (ReceiveDataRules.isReceiveVideoEnable()) {
            vncViewMP.setView(this);
            weakReference = new WeakReference(this);
        } else {
            setDefaultBackgroundIfVideoDisable();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Logger.info(TAG, "surfaceDestroyed()");
        // When video was disabled nothing was registered, so weakReference is null and VncViewMP
        // is left untouched.
        if (null != weakReference && weakReference.get() == this) {
            vncViewMP.setView(null);
            weakReference = null;
        }
    }

    public void release() {
        eventCallBack = null;
        // Removal only happens when the parent is a ViewGroup.
        if (null != getParent() && getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    /**
     * Touch state: NONE between gestures, DRAG after the first finger goes down, ZOOM after a
     * second finger lands more than 10 px away.
     */
    private int status = NONE;
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    private float oldOffsetX, oldOffsetY;                        //双指独立滑动的两个手指间第一次的坐标偏移
    private int startX, startY, stopX, stopY;        //在屏幕上只有一个手指时候的坐标，用来移动

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Masking strips the pointer-index bits, so POINTER_DOWN and POINTER_UP match for
        // whichever finger caused them.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                startX = (int) event.getX();
                startY = (int) event.getY();
                //记录按下点以便区分点击和滑动
                downX = startX;
                downY = startY;
                isMoved = false;
                status = DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger within 10 px leaves the state at DRAG. For example, fingers 3 px
                // and 4 px apart give a spacing of 5, and moveView then ignores the moves because
                // two pointers are down.
                if (spacing(event) > 10f) {
                    status = ZOOM;
                    // Baseline finger spacing on each axis; zoomView measures change against it.
                    oldOffsetX = Math.abs(event.getX(1) - event.getX(0));
                    oldOffsetY = Math.abs(event.getY(1) - event.getY(0));
                }
                break;
            // Lifting one finger keeps ZOOM, so moves of the remaining finger are ignored until
            // the next ACTION_DOWN: the zoom branch needs two pointers and the pan branch needs
            // DRAG.
            case MotionEvent.ACTION_POINTER_UP:
                break;
            case MotionEvent.ACTION_UP:
                //当前点和按下点距离判断是否产生滑动，false为点击
                if (status == DRAG && !isMoved && Math.abs(downX - event.getX()) < 6 && Math.abs(downY - event.getY()) < 6) {
                    if (eventCallBack != null) {
                        eventCallBack.onClick();
                    }
                }
                // Every gesture ends in NONE, whether or not it counted as a click.
                status = NONE;
                break;

            case MotionEvent.ACTION_MOVE:
                // Movement is measured from the original down point, not from the previous move.
                if (Math.abs(downX - event.getX()) >= 6 || Math.abs(downY - event.getY()) >= 6) {
                    isMoved = true;
                }
                if (status == DRAG) {
                    //只有一根手指触发此方法,移动图片的过程
                    moveView(event);
                } else if (status == ZOOM && event.getPointerCount() != 1) {
                    //在有第二根手指的接触时，缩放图片的过程
                    zoomView(event);
                }
                break;
        }
        return true;
    }

    //这里用来移动改变过大小的图片
    private void moveView(MotionEvent event) {
        synchronized (this) {
            if (event.getPointerCount() == 1) {
                stopX = (int) event.getX();
                stopY = (int) event.getY();
                // Pans in steps: after each call the start point becomes the current point. A down
                // at (100,100) followed by a move to (110,105) sends moveViewPos(100,100,110,105),
                // and the next step starts from (110,105). Before any zoom the start point stays
                // at the down position.
                if (isZoomed) {
                    vncViewMP.moveViewPos(startX, startY, stopX, stopY);
                    startX = stopX;
                    startY = stopY;
                }
            }
        }
    }

    //这里是用来单独处理图片缩放的
    private void zoomView(MotionEvent event) {

        float offsetX = Math.abs(event.getX(1) - event.getX(0));
        float offsetY = Math.abs(event.getY(1) - event.getY(0));
        // The cast applies to the sum before the division, so 101.7 + 50.2 truncates to 151 and
        // then divides to 75.
        int ptx = (int) (event.getX(1) + event.getX(0)) / 2;
        int pty = (int) (event.getY(1) + event.getY(0)) / 2;
        int dx = (int) (offsetX - oldOffsetX);
        int dy = (int) (offsetY - oldOffsetY);
        // Both axes must change by more than 6 px since the last applied step; otherwise the
        // baseline is kept, so small changes add up. With a baseline of 100,80, spacing 110,83
        // gives dx 10, dy 3 and no zoom; a later 112,90 gives zoomViewSize(12,10,...) and a new
        // baseline of 112,90.
        if ((dx > 6 || dx < -6) && (dy > 6 || dy < -6)) {
            vncViewMP.zoomViewSize(dx, dy, ptx, pty);
            oldOffsetX = offsetX;
            oldOffsetY = offsetY;
            isZoomed = true;
        }
    }

    /**
     * Straight-line distance between the first two pointers.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    public void setEventCallBack(EventCallBack event) {
        eventCallBack = event;
    }

    public void setDefaultBackgroundIfVideoDisable() {
        setDefaultBackground(!ReceiveDataRules.isReceiveVideoEnable());
    }

    public void setDefaultBackground() {
        setDefaultBackground(true);
    }

    /**
     * When isVisible is false nothing is drawn and the current surface contents stay as they are.
     */
    private void setDefaultBackground(boolean isVisible) {
        if (isVisible) {
            Canvas canvas = null;
            try {
                // lockCanvas returns null when the surface is not ready; then nothing is drawn and
                // nothing is unlocked.
                canvas = getHolder().lockCanvas();
                Logger.info(TAG, "canvas lock!!! " + canvas);
                if (canvas != null) {
                    Bitmap background = BitmapFactory.decodeResource(getResources(), R.drawable.hst_default_screen);
                    Matrix matrix = new Matrix();
                    matrix.set(getMatrix());
                    // Scales uniformly by the smaller ratio so the image fits, then centers it. A
                    // 1080x1920 canvas and a 540x480 image give ratios 2 and 4, so the image is
                    // scaled by 2 to 1080x960 and shifted down 480 px.
                    float ratioX = (float) canvas.getWidth() / background.getWidth();
                    float ratioY = (float) canvas.getHeight() / background.getHeight();
                    if (ratioX > ratioY) {
                        ratioX = ratioY;
                    }
                    matrix.postScale(ratioX, ratioX);
                    matrix.postTranslate((int) (canvas.getWidth() - background.getWidth() * ratioX) / 2, (int) (canvas.getHeight() - background.getHeight() * ratioX) / 2);
                    // Black fills the bands left around the fitted image.
                    canvas.drawColor(Color.BLACK);
                    canvas.drawBitmap(background, matrix, new Paint());
                }
            } catch (Exception e) {
                Logger.error(TAG, "exception!!! " + e.getMessage());
            } finally {
                // Unlocking in finally posts the canvas even when drawing throws; its own
                // try/catch logs a failure to unlock instead of letting it propagate.
                try {
                    if (canvas != null) {
                        getHolder().unlockCanvasAndPost(canvas);
                    }
                } catch (Exception e) {
                    Logger.error(TAG, "exception!!! " + e.getMessage());
                }
            }
        }

    }

}
