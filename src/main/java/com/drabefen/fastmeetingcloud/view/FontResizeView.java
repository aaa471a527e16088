/*
 * onDraw lays out a track with a tick and a sized "A" at each position, then draws a round thumb
 * at the current step or under the finger during a drag. While dragging, the thumb moves freely
 * between the end ticks. On release the nearest step becomes current, and the listener hears the
 * new size only if the step changed. Positions come from stepX and sizes from stepSize, and both
 * are linear in the step index.
 */
package com.drabefen.fastmeetingcloud.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 字号滑杆：在 14、17、20 三档之间选择，松手时吸附到最近一档并回调 OnFontChangeListener。
 */
public class FontResizeView extends View {

    private static final float MIN_SIZE = 14f;
    private static final float MAX_SIZE = 20f;
    private static final int STEPS = 3;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Starts at the middle position, size 17.
     */
    private int step = 1;
    /**
     * A negative value means no drag is in progress, so the thumb is drawn at the current step.
     */
    private float dragX = -1;
    private OnFontChangeListener listener;

    public FontResizeView(Context context) {
        this(context, null);
    }

    public FontResizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(density * 2);
        thumbPaint.setColor(Color.parseColor("#4c8ef0"));
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnFontChangeListener(OnFontChangeListener listener) {
        this.listener = listener;
    }

    private float stepSize(int index) {
        // Index 0 gives 14, 1 gives 17 and 2 gives 20.
        return MIN_SIZE + (MAX_SIZE - MIN_SIZE) * index / (STEPS - 1);
    }

    private float radius() {
        // Capped at 10 dp, but shrinks to a quarter of the height in short views.
        return Math.min(getHeight() / 4f, getResources().getDisplayMetrics().density * 10);
    }

    private float stepX(int index) {
        // The track is inset by the radius so the thumb fits at both ends, e.g. width 300, no
        // padding and radius 10 give ticks at 10, 150 and 290.
        float start = getPaddingLeft() + radius();
        float end = getWidth() - getPaddingRight() - radius();
        return start + (end - start) * index / (STEPS - 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The track sits at two thirds of the height, leaving room for the letters above it.
        float cy = getHeight() * 2 / 3f;
        float density = getResources().getDisplayMetrics().density;
        canvas.drawLine(stepX(0), cy, stepX(STEPS - 1), cy, linePaint);
        for (int i = 0; i < STEPS; i++) {
            canvas.drawLine(stepX(i), cy - radius() / 2, stepX(i), cy + radius() / 2, linePaint);
            // 每档上方画一个对应字号的“A”
            textPaint.setTextSize(stepSize(i) * density);
            canvas.drawText("A", stepX(i), cy - radius() - density * 4, textPaint);
        }
        float x = dragX >= 0 ? dragX : stepX(step);
        canvas.drawCircle(x, cy, radius(), thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                dragX = Math.max(stepX(0), Math.min(stepX(STEPS - 1), event.getX()));
                // Keeps a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            // Cancel also snaps, so an interrupted drag still settles on a step.
            case MotionEvent.ACTION_CANCEL:
                int nearest = 0;
                for (int i = 1; i < STEPS; i++) {
                    // The strict comparison keeps the lower step on a tie, e.g. dragX 200 with
                    // ticks 10, 150 and 290 gives distances 190, 50 and 90, so step 1.
                    if (Math.abs(stepX(i) - dragX) < Math.abs(stepX(nearest) - dragX)) {
                        nearest = i;
                    }
                }
                dragX = -1;
                // Releasing on the current step fires no callback.
                boolean changed = nearest != step;
                step = nearest;
                invalidate();
                if (changed && listener != null) {
                    listener.onFontChange(stepSize(step));
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public interface OnFontChangeListener {
        void onFontChange(float size);
    }
}
