package com.bravodex.meetingui.meeting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 建议将该自定义布局放于中间布局和最底下的最外层布局之间，通过调用本地的方法setOnTouch(boolean isOnTouch)
 * true:表示向下传递
 * false:表示不像下传递，同时自己拦截消息
 */
public class SuspensionFrameLayout extends FrameLayout {
    /**
     * Starts true, so touches pass down to children from construction.
     */
    private boolean isOnTouch = true;

    public SuspensionFrameLayout(@NonNull Context context) {
        super(context);
    }

    public SuspensionFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SuspensionFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SuspensionFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setOnTouch(boolean isOnTouch) {
        this.isOnTouch = isOnTouch;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While false, every touch is intercepted and sent to this layout's own onTouchEvent, so
        // children receive none; true defers to FrameLayout's default.
        return !isOnTouch || super.onInterceptTouchEvent(ev);
    }
}
