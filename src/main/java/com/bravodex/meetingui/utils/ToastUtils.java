/*
 * Both overloads end in the String version, which drops null input, prefers the application
 * context, and either shows the toast directly or posts it to a handler bound to the main looper.
 */
package com.bravodex.meetingui.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 会议界面短提示，任意线程调用都在主线程显示
 */
public class ToastUtils {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void shortToast(Context context, int resId) {
        if (context == null) {
            return;
        }
        shortToast(context, context.getString(resId));
    }

    public static void shortToast(Context context, String text) {
        if (context == null || text == null) {
            return;
        }
        // The application context keeps a pending toast from holding an activity alive.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(appContext, text, Toast.LENGTH_SHORT).show();
        } else {
            HANDLER.post(() -> Toast.makeText(appContext, text, Toast.LENGTH_SHORT).show());
        }
    }
}
