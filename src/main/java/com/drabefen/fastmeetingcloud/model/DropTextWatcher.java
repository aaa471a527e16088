/*
 * Filters an EditText on every edit. It rebuilds the text code point by code point and keeps only
 * BMP characters that are neither line breaks nor lone surrogates. The text is written back only
 * when something was dropped.
 */
package com.drabefen.fastmeetingcloud.model;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 去掉输入框中的换行和表情等补充平面字符，名称中只保留可正常显示和传输的字符
 */
public class DropTextWatcher implements TextWatcher {

    private final EditText editText;

    public DropTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        StringBuilder kept = new StringBuilder(text.length());
        // Steps by code point. Character.charCount gives 2 for a surrogate pair, so an emoji is
        // read as one value.
        for (int i = 0; i < text.length(); ) {
            int codePoint = text.codePointAt(i);
            if (Character.isBmpCodePoint(codePoint) && codePoint != '\n' && codePoint != '\r'
                    && Character.getType(codePoint) != Character.SURROGATE) {
                kept.appendCodePoint(codePoint);
            }
            i += Character.charCount(codePoint);
        }
        // setText fires afterTextChanged again. On that pass nothing is dropped, so the lengths
        // match and the recursion ends.
        if (kept.length() != text.length()) {
            editText.setText(kept);
            // Puts the cursor at the end, because setText reset the selection.
            editText.setSelection(kept.length());
        }
    }
}
