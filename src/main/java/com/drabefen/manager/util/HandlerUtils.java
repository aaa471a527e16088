/*
 * Posts runnables to the main thread's message queue, either at once or after a delay, through one
 * shared Handler.
 */
package com.drabefen.manager.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程执行工具
 */
public class HandlerUtils {

    /**
     * Bound to the main looper when the class loads, so posts from any thread run on the main
     * thread.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public static void postToMain(Runnable runnable) {
        MAIN_HANDLER.post(runnable);
    }

    public static void postDelayedToMain(Runnable runnable, long delayMillis) {
        MAIN_HANDLER.postDelayed(runnable, delayMillis);
    }
}
