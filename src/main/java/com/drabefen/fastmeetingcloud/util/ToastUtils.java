/*
 * Shows toasts from any thread by routing every request through show, which posts to the main
 * thread when the caller is elsewhere. One static Toast is shared, and each new one cancels the
 * previous one before it is shown. Every toast is built with the context from HstApplication.
 */
package com.drabefen.fastmeetingcloud.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.drabefen.fastmeetingcloud.receiver.HstApplication;

/**
 * 吐司提示，可在任意线程调用，新的提示替换正在显示的提示
 */
public class ToastUtils {
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Read and written only on the main thread inside showOnMain, so no locking is used.
     */
    private static Toast toast;

    private ToastUtils() {
    }

    public static void shortToast(int resId) {
        shortToast(HstApplication.getContext(), resId);
    }

    public static void shortToast(CharSequence msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void shortToast(Context context, int resId) {
        shortToast(context.getString(resId));
    }

    public static void shortToast(Context context, CharSequence msg) {
        // The passed context is not used; showOnMain supplies the application context.
        shortToast(msg);
    }

    /**
     * @param duration 显示时长（毫秒），超过 2 秒按长提示显示
     */
    public static void showToast(CharSequence msg, int duration) {
        // Only two lengths exist: 2000 ms or less maps to short, and 2001 ms or more maps to long.
        show(msg, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    private static void show(CharSequence msg, int length) {
        // Null or empty text shows nothing and leaves any current toast in place.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showOnMain(msg, length);
        } else {
            MAIN_HANDLER.post(() -> showOnMain(msg, length));
        }
    }

    private static void showOnMain(CharSequence msg, int length) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(HstApplication.getContext(), msg, length);
        toast.show();
    }
}
