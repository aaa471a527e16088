/*
 * An AppCompatEditText that shows a clear icon in the right compound-drawable slot while the field
 * has focus and text, and empties the field when a touch ends on that icon. The focus and text
 * callbacks both call isShowClear to recompute the icon. onTouchEvent checks the right slot to
 * tell whether the icon is showing.
 */
package com.drabefen.fastmeetingcloud.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

import com.drabefen.fastmeetingcloud.R;

/**
 * 带清除按钮的输入框：有内容且获得焦点时在右侧显示清除图标，点按图标清空内容。
 */
public class EditTextClear extends AppCompatEditText {

    private Drawable clearDrawable;

    public EditTextClear(Context context) {
        this(context, null);
    }

    public EditTextClear(Context context, AttributeSet attrs) {
        // Passing editTextStyle keeps the default EditText look when the view is inflated from
        // XML.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public EditTextClear(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        clearDrawable = getResources().getDrawable(R.drawable.hst_edit_clear);
        int size = (int) getTextSize();
        // The icon is a square whose side equals the text size in pixels.
        clearDrawable.setBounds(0, 0, size, size);
        isShowClear(getText());
    }

    /**
     * 按当前内容与焦点决定是否显示清除图标
     */
    public void isShowClear(CharSequence text) {
        boolean show = isFocused() && text != null && text.length() > 0;
        Drawable[] drawables = getCompoundDrawables();
        // The left, top and bottom drawables are kept, and only the right slot changes.
        setCompoundDrawables(drawables[0], drawables[1], show ? clearDrawable : null, drawables[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (clearDrawable != null) {
            isShowClear(getText());
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // The superclass constructor can call this before clearDrawable is assigned, which is why
        // both callbacks check for null.
        if (clearDrawable != null) {
            isShowClear(text);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // 点在清除图标区域内时清空内容
            int start = getWidth() - getTotalPaddingRight();
            // The hit zone runs from the left edge of the drawable area to the inner edge of the
            // right padding, e.g. width 300, total right padding 50 and right padding 10 give x
            // from 250 to 290.
            if (event.getX() >= start && event.getX() <= getWidth() - getPaddingRight()) {
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
