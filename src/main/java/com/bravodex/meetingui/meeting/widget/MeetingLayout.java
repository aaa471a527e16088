/*
 * A ViewGroup that hands the measuring and placing of its children to a LayoutProxy and detects
 * single taps on itself. onMeasure stores the incoming MeasureSpecs so that measureChild(View) can
 * reuse them later, then passes the spec sizes to the proxy. A proxy must be set before the first
 * measure or layout pass. Each touch event goes through defineSingleClick before normal dispatch.
 * A tap that qualifies fires the listener 200 ms later, and a new press within that delay cancels
 * it.
 */
package com.bravodex.meetingui.meeting.widget;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * 会议室主布局
 */
public class MeetingLayout extends ViewGroup {
    // 定义双击时间（毫秒）
    private static final long DOUBLE_CLICK_TIME_LIMIT = 200;
    // 定义单击最长按下时间（毫秒）
    private static final long SINGLE_CLICK_TIME_LIMIT = 500;
    // 定义单击判定最大移动距离
    private static final float SINGLE_CLICK_DISTANCE_LIMIT = 5;

    // Measure Spec
    private int widthMeasureSpec = 0;
    private int heightMeasureSpec = 0;
    // Layout 参考布局
    private LayoutProxy layoutProxy;

    public MeetingLayout(Context context) {
        super(context);
    }

    public MeetingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MeetingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MeetingLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setLayoutProxy(LayoutProxy layoutProxy) {
        this.layoutProxy = layoutProxy;
    }

    public LayoutProxy getLayoutProxy() {
        return layoutProxy;
    }

    // 测量尺寸
    private int measureWidth = 0;
    private int measureHeight = 0;
    // 单击监听
    private OnSingleClickListener onSingleClickListener;

    // 按下时间（毫秒）
    private long actionDownTime = 0;
    private PointF actionDownPoint = new PointF();
    private PointF actionMovePoint = new PointF();
    private double maxMoveDistance = 0;
    private int pointerCount = 0;

    private long actionUpTime = 0;

    public void setOnSingleClickListener(OnSingleClickListener onSingleClickListener) {
        this.onSingleClickListener = onSingleClickListener;
    }

    /**
     * MeasureSpec.getSize ignores the mode, so an AT_MOST spec of 1080 still yields a measured
     * width of 1080.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 保存MeasureSpec
        this.widthMeasureSpec = widthMeasureSpec;
        this.heightMeasureSpec = heightMeasureSpec;
        // 计算测量
        measureWidth = MeasureSpec.getSize(widthMeasureSpec);
        measureHeight = MeasureSpec.getSize(heightMeasureSpec);
        // 将测量交给Layout
        layoutProxy.measure(measureWidth, measureHeight);
        // setMeasuredDimension must be called before onMeasure returns, as View requires.
        setMeasuredDimension(measureWidth, measureHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Child positions come only from the proxy; this class places no child itself.
        layoutProxy.layout(changed, l, t, r, b);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        defineSingleClick(ev);
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // DOWN returns true even when no child takes it, so the following MOVE and UP events
            // still reach defineSingleClick.
            super.dispatchTouchEvent(ev);
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface OnSingleClickListener {
        void onSingleClick();
    }

    /**
     * 按保存的MeasureSpec测量子View
     */
    public void measureChild(View child) {
        // Uses the specs from the last onMeasure. Before the first pass both are 0, which is
        // UNSPECIFIED with size 0.
        measureChild(child, widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Posted with a delay by defineSingleClick and removed at the next ACTION_DOWN.
     */
    private Runnable actionSingleClick = () -> {
        if (onSingleClickListener != null) {
            onSingleClickListener.onSingleClick();
        }
    };

    /**
     * 定义解析单击事件
     */
    private void defineSingleClick(MotionEvent event) {
        // Without a listener no tracking is done, and the stored times and points keep their old
        // values.
        if (onSingleClickListener == null) {
            return;
        }
        switch (event.getActionMasked()) {
            // 触屏
            case MotionEvent.ACTION_DOWN: {
                // 清理上一次点击
                removeCallbacks(actionSingleClick);
                // 记录点击时间
                actionDownTime = System.currentTimeMillis();
                // 记录第一手指点位
                actionDownPoint.set(event.getX(), event.getY());
                // 清理上一手指最远距离
                maxMoveDistance = 0;
                // The pointer count restarts at 1 for each new gesture.
                pointerCount = 1;
                break;
            }
            // 移动
            case MotionEvent.ACTION_MOVE: {
                actionMovePoint.set(event.getX(), event.getY());
                // maxMoveDistance keeps the farthest point from the press, so a finger that moves
                // away and back still fails. Example: down at (0,0), move to (6,0), up at (1,0)
                // gives a maximum of 6, which is not under 5, so no click.
                double distance = Math.hypot(actionDownPoint.x - actionMovePoint.x, actionDownPoint.y - actionMovePoint.y);
                if (distance > maxMoveDistance) {
                    maxMoveDistance = distance;
                }
                break;
            }
            // 多手指离开
            case MotionEvent.ACTION_POINTER_UP: {
                // The count is not lowered here, so any gesture that ever had a second finger can
                // never count as a single click.
                break;
            }
            // 多手指触屏
            case MotionEvent.ACTION_POINTER_DOWN: {
                pointerCount++;
                break;
            }
            // 所有手指离开
            case MotionEvent.ACTION_UP: {
                // 屏蔽双击第二次点击
                long actionTime = System.currentTimeMillis();
                // Example: UP at 1000 ms posts a click for 1200; DOWN at 1100 cancels it; UP at
                // 1150 is 150 ms after the last UP, under 200, so it is skipped. A double tap
                // therefore gives no single click. actionUpTime is updated even when the UP is
                // skipped.
                long distanceTime = actionTime - actionUpTime;
                actionUpTime = actionTime;
                if (distanceTime < DOUBLE_CLICK_TIME_LIMIT) {
                    break;
                }
                // The release point counts toward the farthest distance too, because MOVE events
                // may not reach it.
                actionMovePoint.set(event.getX(), event.getY());
                double distance = Math.hypot(actionDownPoint.x - actionMovePoint.x, actionDownPoint.y - actionMovePoint.y);
                if (distance > maxMoveDistance) {
                    maxMoveDistance = distance;
                }
                // 不超过单击规定时间，不超过可移动距离，仅有一个按键
                if (System.currentTimeMillis() - actionDownTime < SINGLE_CLICK_TIME_LIMIT &&
                        pointerCount == 1 && maxMoveDistance < SINGLE_CLICK_DISTANCE_LIMIT) {
                    // The 200 ms delay matches the double-tap window, so a second press inside it
                    // removes the pending click at ACTION_DOWN.
                    postDelayed(actionSingleClick, 200);
                }
                break;
            }
            default:
                break;
        }
    }
}
