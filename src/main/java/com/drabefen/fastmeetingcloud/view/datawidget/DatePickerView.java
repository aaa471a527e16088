/*
 * onDraw paints the selected string at the center and its neighbors above and below, shrinking and
 * fading each by its distance. onTouchEvent turns drag distance into moveOffset and moves the
 * selection one item each time the offset passes half an item height. currentSelected and
 * moveOffset are the shared state. setData and setSelected reset the offset, and every released
 * drag snaps it to zero and reports the current text. Loop mode wraps indices at both ends;
 * otherwise canMove stops the drag at the first and last items.
 */
package com.drabefen.fastmeetingcloud.view.datawidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：竖直拖动切换选项，松手时停在最近的一项并回调 OnSelectListener。
 * 选中项居中放大显示，循环模式下首尾相接。
 */
public class DatePickerView extends View {

    /**
     * 居中项上下各显示的项数
     */
    private static final int HALF_VISIBLE = 2;

    private final List<String> dataList = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int currentSelected;
    private float moveOffset;
    private float lastDownY;
    private boolean canScroll = true;
    private boolean isLoop = true;
    private OnSelectListener selectListener;

    public DatePickerView(Context context) {
        this(context, null);
    }

    public DatePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<String> data) {
        // 调用方随后会清空并复用自己的列表，这里保存一份副本
        dataList.clear();
        dataList.addAll(data);
        // The old index is kept while still in range; otherwise it falls back to 0, which also
        // happens for an empty list.
        if (currentSelected >= dataList.size()) {
            currentSelected = 0;
        }
        moveOffset = 0;
        invalidate();
    }

    public void setSelected(int selected) {
        // Out-of-range indexes are ignored and keep the current selection.
        if (selected < 0 || selected >= dataList.size()) {
            return;
        }
        currentSelected = selected;
        moveOffset = 0;
        invalidate();
    }

    /**
     * 选中文字为 text 的一项
     *
     * @param byPrefix true 时只要选项以 text 开头即算匹配，如 "2024-05-01" 匹配 "2024-05-01 周三"
     */
    public void setSelected(String text, boolean byPrefix) {
        // The first match wins, and with no match nothing changes.
        for (int i = 0; i < dataList.size(); i++) {
            String item = dataList.get(i);
            if (byPrefix ? item.startsWith(text) : item.equals(text)) {
                setSelected(i);
                return;
            }
        }
    }

    public String getmCurrentSelected() {
        // Null only for an empty list; setData, setSelected and step keep currentSelected in
        // range.
        return dataList.isEmpty() ? null : dataList.get(currentSelected);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public void setIsLoop(boolean isLoop) {
        this.isLoop = isLoop;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.selectListener = listener;
    }

    private float itemHeight() {
        // Five rows share the height, e.g. 500 px gives 100 px per item.
        return getHeight() / (HALF_VISIBLE * 2f + 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (dataList.isEmpty()) {
            return;
        }
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        float maxSize = itemHeight * 0.5f;
        // One extra row on each side, seven in all, so an item sliding in during a drag is already
        // drawn.
        for (int i = -HALF_VISIBLE - 1; i <= HALF_VISIBLE + 1; i++) {
            int index = currentSelected + i;
            if (isLoop) {
                // Negative indexes wrap as well, e.g. size 12, selection 0 and i = -2 give index
                // 10.
                index = ((index % dataList.size()) + dataList.size()) % dataList.size();
            } else if (index < 0 || index >= dataList.size()) {
                continue;
            }
            float y = centerY + i * itemHeight + moveOffset;
            // 离中心越远，字越小越淡
            float scale = Math.max(0f, 1f - Math.abs(y - centerY) / (getHeight() / 2f));
            // With 100 px items the largest size is 50 px. A row 200 px from the center of a 500
            // px view has scale 0.2, so its size is 50 × 0.68 = 34 px and its alpha is 115.
            paint.setTextSize(maxSize * (0.6f + 0.4f * scale));
            paint.setColor(Color.argb((int) (80 + 175 * scale), 0x28, 0x28, 0x2d));
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Subtracting the average of ascent and descent centers the glyphs vertically on y.
            canvas.drawText(dataList.get(index), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canScroll || dataList.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastDownY = event.getY();
                // Stops a scrolling parent from stealing the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Only the change since the last event is added, because lastDownY advances on
                // each move.
                moveOffset += event.getY() - lastDownY;
                lastDownY = event.getY();
                float itemHeight = itemHeight();
                // 每拖过一项的高度，选中项前移或后移一位
                while (moveOffset > itemHeight / 2 && canMove(-1)) {
                    // Dragging down selects earlier items: with 100 px items, an offset of 130
                    // becomes 30 and the selection moves back by one.
                    moveOffset -= itemHeight;
                    step(-1);
                }
                while (moveOffset < -itemHeight / 2 && canMove(1)) {
                    moveOffset += itemHeight;
                    step(1);
                }
                // 非循环模式到头后不再继续拖
                if (!canMove(-1) && moveOffset > 0 || !canMove(1) && moveOffset < 0) {
                    moveOffset = 0;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                moveOffset = 0;
                invalidate();
                if (selectListener != null) {
                    // Fires on every release or cancel, even when the selection did not change.
                    selectListener.onSelect(dataList.get(currentSelected));
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * In loop mode every move is allowed; otherwise the neighbor must lie inside the list.
     */
    private boolean canMove(int direction) {
        if (isLoop) {
            return true;
        }
        int next = currentSelected + direction;
        return next >= 0 && next < dataList.size();
    }

    private void step(int direction) {
        // Only reached with a non-empty list, since onTouchEvent returns early on empty data; the
        // double modulo wraps -1 to size - 1.
        currentSelected = ((currentSelected + direction) % dataList.size() + dataList.size()) % dataList.size();
    }

    public interface OnSelectListener {
        void onSelect(String text);
    }
}
