/*
 * Draws a filled horizontal line of a fixed height under each item of a vertical RecyclerView, and
 * optionally one above the first item. getItemOffsets reserves the gap for each line, and onDraw
 * paints into exactly that gap, so both use the same height. All settings are fixed once
 * Builder.build() creates the decoration.
 */
package com.drabefen.fastmeetingcloud.widget.meetingschedule;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.drabefen.fastmeetingcloud.R;

/**
 * 竖直列表的分隔线：每项下方留出 height 高的线，showHeadLine 时第一项上方也有一条。
 */
public class VerticalLineItemDecoration extends RecyclerView.ItemDecoration {

    private final boolean showHeadLine;
    private final int height;
    private final Paint paint = new Paint();

    private VerticalLineItemDecoration(Builder builder) {
        this.showHeadLine = builder.showHeadLine;
        this.height = builder.height;
        paint.setColor(builder.lineColor);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // With height 1 and showHeadLine on, adapter position 0 gets insets (0, 1, 0, 1) and every
        // other item gets (0, 0, 0, 1). A child with no adapter position (-1) gets no top line.
        int top = showHeadLine && position == 0 ? height : 0;
        outRect.set(0, top, 0, height);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        // Lines span the list width minus its left and right padding.
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line starts just below the child's bottom margin, filling the bottom inset that
            // getItemOffsets reserved.
            int bottom = child.getBottom() + params.bottomMargin;
            c.drawRect(left, bottom, right, bottom + height, paint);
            if (showHeadLine && parent.getChildAdapterPosition(child) == 0) {
                // The head line fills the top inset directly above the first item and its top
                // margin.
                int top = child.getTop() - params.topMargin;
                c.drawRect(left, top - height, right, top, paint);
            }
        }
    }

    public static class Builder {
        private boolean showHeadLine;
        /**
         * Line height defaults to 1 pixel, and lineColor starts from the color_F4F5FC resource
         * unless replaced.
         */
        private int height = 1;
        private int lineColor;

        public Builder(Context context) {
            lineColor = context.getResources().getColor(R.color.color_F4F5FC);
        }

        public Builder showHeadLine(boolean showHeadLine) {
            this.showHeadLine = showHeadLine;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public Builder lineColor(int lineColor) {
            this.lineColor = lineColor;
            return this;
        }

        public VerticalLineItemDecoration build() {
            return new VerticalLineItemDecoration(this);
        }
    }
}
