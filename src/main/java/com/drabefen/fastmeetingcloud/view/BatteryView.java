/*
 * Draws a battery icon within the padded bounds: a stroked body, a filled head on the right, and
 * an inner bar whose width follows the stored power percentage. setBattery clamps and stores the
 * level, then requests a redraw. onDraw reuses one RectF for all three shapes, so each set call
 * replaces the previous shape.
 */
package com.drabefen.fastmeetingcloud.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 电池电量图标：外框加按电量比例填充，电量低于 20 时填充为红色。
 */
public class BatteryView extends View {

    private static final int LOW_POWER = 20;

    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint powerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int power;

    public BatteryView(Context context) {
        this(context, null);
    }

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(density * 1.5f);
        framePaint.setColor(Color.GRAY);
        powerPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * @param power 电量 0 - 100，超出范围的值按边界处理
     */
    public void setBattery(int power) {
        // Clamped, e.g. 150 becomes 100 and -5 becomes 0; at draw time 19 is red and 20 is green.
        this.power = Math.max(0, Math.min(100, power));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = framePaint.getStrokeWidth();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // The head takes a tenth of the usable width, e.g. 10 px of 100.
        float headWidth = width / 10f;
        float left = getPaddingLeft();
        float top = getPaddingTop();
        // 电池主体
        rect.set(left + stroke, top + stroke, left + width - headWidth - stroke, top + height - stroke);
        canvas.drawRect(rect, framePaint);
        float bodyRight = rect.right;
        // 电池正极
        rect.set(bodyRight, top + height / 3f, left + width, top + height * 2f / 3f);
        powerPaint.setColor(Color.GRAY);
        canvas.drawRect(rect, powerPaint);
        // 电量
        float inner = stroke * 2;
        // Example with 100 px width, no padding and a 1.5 px stroke: the body's right edge is 88.5
        // and the inner gap is 3, so the full bar is 88.5 - 1.5 - 6 = 81 px and 50 percent fills
        // 40.5 px.
        float fullWidth = bodyRight - left - stroke - inner * 2;
        powerPaint.setColor(power < LOW_POWER ? Color.RED : Color.GREEN);
        rect.set(left + stroke + inner, top + stroke + inner,
                left + stroke + inner + fullWidth * power / 100f, top + height - stroke - inner);
        canvas.drawRect(rect, powerPaint);
    }
}
