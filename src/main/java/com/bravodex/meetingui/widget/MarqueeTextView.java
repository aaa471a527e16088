/*
 * Keeps a single-line text scrolling by marking it selected and reporting focus at all times, so
 * the marquee does not stop when focus moves elsewhere.
 */
package com.bravodex.meetingui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 不需要焦点也一直滚动的跑马灯文字
 */
public class MarqueeTextView extends AppCompatTextView {

    public MarqueeTextView(Context context) {
        super(context);
        init();
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setSingleLine(true);
        setSelected(true);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
