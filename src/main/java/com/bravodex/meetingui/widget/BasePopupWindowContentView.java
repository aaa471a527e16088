/*
 * Base for pages shown inside PopupWindowBuilder: the builder links itself in setContentView, and
 * the page uses that link to dismiss, go back or report outside taps. Touches that no child
 * consumes are checked against the children's bounds. Configuration changes call empty landscape
 * and portrait hooks that subclasses override.
 */
package com.bravodex.meetingui.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.bravodex.meetingui.utils.PopupWindowBuilder;

/**
 * 弹层内容的基类：持有显示它的 PopupWindowBuilder，随屏幕方向切换横竖布局
 */
public abstract class BasePopupWindowContentView extends FrameLayout {
    private PopupWindowBuilder popupWindowBuilder;

    public BasePopupWindowContentView(Context context) {
        super(context);
    }

    public BasePopupWindowContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPopupWindowBuilder(PopupWindowBuilder popupWindowBuilder) {
        this.popupWindowBuilder = popupWindowBuilder;
    }

    /**
     * 显示本内容的弹层；还没被显示时新建一个
     */
    public PopupWindowBuilder getPopupWindowBuilder() {
        if (popupWindowBuilder == null) {
            // A builder created here does not hold this page until setContentView(this) is called
            // on it.
            popupWindowBuilder = new PopupWindowBuilder(getContext());
        }
        return popupWindowBuilder;
    }

    public void dismissPopupWindow() {
        // Does nothing when the page was never given a builder.
        if (popupWindowBuilder != null) {
            popupWindowBuilder.dismissDialog();
        }
    }

    /**
     * 回到弹层里的上一层内容
     */
    public void popupWindowBack() {
        if (popupWindowBuilder != null) {
            popupWindowBuilder.back();
        }
    }

    /**
     * 没有被子 View 消费的触摸落到这里；点在所有子 View 之外的算外部点击
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && popupWindowBuilder != null
                && !isInsideChild(event.getX(), event.getY())) {
            popupWindowBuilder.onOutsideTouch();
        }
        // Always consuming keeps the touch stream, since ACTION_UP arrives only when ACTION_DOWN
        // was consumed. It also stops taps from reaching pages covered below.
        return true;
    }

    private boolean isInsideChild(float x, float y) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Only visible children count; child bounds are in this view's coordinates, the same
            // frame as the event's x and y.
            if (child.getVisibility() == VISIBLE && x >= child.getLeft() && x < child.getRight()
                    && y >= child.getTop() && y < child.getBottom()) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any orientation other than landscape calls the portrait hook.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            onLandscapeListener();
        } else {
            onPortraitListener();
        }
    }

    public void onLandscapeListener() {
    }

    public void onPortraitListener() {
    }

    /**
     * Empty by default; subclasses override it.
     */
    public void recycle() {
    }
}
