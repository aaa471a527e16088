/*
 * Stand-in for the contrarywind WheelView (no registry serves that library): a View holding an
 * adapter and the current item. It draws the current item between its neighbours; a tap on the
 * upper or lower third moves the selection one up or down (wrapping round when cyclic).
 */
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.contrarywind.adapter.WheelAdapter;

public class WheelView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private WheelAdapter adapter;
    private int currentItem;
    private boolean cyclic;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        setMinimumHeight((int) (paint.getTextSize() * 6));
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
        invalidate();
    }

    /**
     * The current item kept within the adapter's range; 0 with no adapter or no items.
     */
    public int getCurrentItem() {
        if (adapter == null) {
            return 0;
        }
        return Math.max(0, Math.min(currentItem, adapter.getItemsCount() - 1));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int count = adapter.getItemsCount();
        float row = getHeight() / 3f;
        for (int offset = -1; offset <= 1; offset++) {
            int index = getCurrentItem() + offset;
            if (cyclic) {
                index = (index + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            paint.setColor(offset == 0 ? Color.BLACK : Color.GRAY);
            float y = row * (offset + 1) + row / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(String.valueOf(adapter.getItem(index)), getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && adapter != null
                && adapter.getItemsCount() > 0) {
            int step = event.getY() < getHeight() / 3f ? -1 : event.getY() > getHeight() * 2 / 3f ? 1 : 0;
            int count = adapter.getItemsCount();
            int index = getCurrentItem() + step;
            setCurrentItem(cyclic ? (index + count) % count : Math.max(0, Math.min(index, count - 1)));
        }
        return true;
    }
}
