/*
 * A horizontal search bar that inflates view_search into itself and passes the trimmed text to the
 * SearchCallBack after every edit. A tap on the clear icon empties the field and then calls the
 * ClearCallBack. clearInput raises isClearing around its own setText so the watcher ignores that
 * change. Either callback may be null, and then that step is skipped.
 */
package com.drabefen.fastmeetingcloud.view.search;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.callback.ClearCallBack;
import com.drabefen.fastmeetingcloud.callback.SearchCallBack;

/**
 * 搜索栏：输入变化时把关键字交给 SearchCallBack，点清除图标清空输入并回调 ClearCallBack。
 * 清除图标的显隐由调用方通过 setIvClearVisiable 控制。
 */
public class SearchView extends LinearLayout {

    private EditText editText;
    private ImageView ivClear;
    private ClearCallBack clearCallBack;
    private SearchCallBack searchCallBack;
    /**
     * clearInput 清空文字时不触发搜索回调
     */
    private boolean isClearing;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_search, this, true);
        editText = findViewById(R.id.et_search);
        ivClear = findViewById(R.id.iv_clear);
        // The field is emptied before clearAciton runs, so the callback already sees an empty
        // EditText, and no search call is made for the clearing.
        ivClear.setOnClickListener(v -> {
            clearInput();
            if (clearCallBack != null) {
                clearCallBack.clearAciton();
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Skipped while clearInput is emptying the field, and while no search callback has
                // been set.
                if (isClearing || searchCallBack == null) {
                    return;
                }
                // Leading and trailing spaces are dropped, so typing "  abc " searches for "abc",
                // and a field of only spaces searches for "".
                String keyWord = s.toString().trim();
                searchCallBack.searchAciton(keyWord, true);
            }
        });
    }

    public void setOnClearSearch(ClearCallBack clearCallBack) {
        this.clearCallBack = clearCallBack;
    }

    public void setOnClickSearch(SearchCallBack searchCallBack) {
        this.searchCallBack = searchCallBack;
    }

    public EditText getEditView() {
        return editText;
    }

    public void clearInput() {
        // setText fires afterTextChanged synchronously, so the flag must be raised before it and
        // lowered right after. If it were raised later, every clear would trigger an empty search.
        isClearing = true;
        editText.setText("");
        isClearing = false;
        ivClear.setVisibility(INVISIBLE);
    }

    public void setIvClearVisiable(int visibility) {
        ivClear.setVisibility(visibility);
    }

    @Override
    public void clearFocus() {
        super.clearFocus();
        editText.clearFocus();
    }
}
