/*
 * Static helpers for views that share no state: a liveness check on an Activity, a search through
 * ContextWrapper layers for the Activity behind a Context, and moving an EditText cursor to the
 * end.
 */
package com.drabefen.manager.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.widget.EditText;

/**
 * 界面辅助工具
 */
public class UiHelper {

    /**
     * Activity 非空且没有在结束或已销毁
     */
    public static boolean isActivityActive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * 从 Context（可能被 ContextWrapper 包装）中找到所属 Activity，找不到时为 null
     */
    public static Activity scanForActivity(Context context) {
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            // A Context that is neither an Activity nor a wrapper has no base context to unwrap,
            // so the search stops here instead of looping.
            if (!(context instanceof ContextWrapper)) {
                return null;
            }
            // Each pass removes one wrapper layer, and a null base context ends the loop with
            // null.
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * 光标移到文本末尾
     */
    public static void setEditTextSelectionToEnd(EditText editText) {
        if (editText != null) {
            // The text length is the position just past the last character, so the selection
            // collapses there.
            editText.setSelection(editText.getText().length());
        }
    }
}
