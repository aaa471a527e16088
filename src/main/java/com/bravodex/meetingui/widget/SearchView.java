/*
 * Search box built in code: a horizontal row holding one single-line EditText that takes all the
 * free width. setSearchEditClickAble turns the field into display-only text, so the whole view
 * becomes a tap target.
 */
package com.bravodex.meetingui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.bravodex.meetingui.R;
import com.bravodex.meetingui.utils.Utils;

/**
 * 搜索框；setSearchEditClickAble 后输入框不接收输入，整个控件作为入口响应点击
 */
public class SearchView extends LinearLayout {
    private final EditText editText;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = Utils.dp2px(context, 12);
        setPadding(padding, padding / 2, padding, padding / 2);
        editText = new EditText(context);
        editText.setHint(R.string.meetingui_search_hint);
        editText.setSingleLine();
        editText.setTextSize(14);
        // Width 0 with weight 1 lets the field fill whatever width the padding leaves.
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public EditText getEditView() {
        return editText;
    }

    /**
     * 输入框只作展示，点击交给 SearchView 自己
     */
    public void setSearchEditClickAble() {
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
        editText.setClickable(false);
        editText.setLongClickable(false);
        // Taps on the field are relayed to performClick, so the listener set on SearchView runs.
        // Setting this click listener marks the field clickable again, which is what lets the tap
        // arrive here.
        editText.setOnClickListener(v -> performClick());
    }
}
