/*
 * Lets onNoRepeatClick run at most once per second for each listener instance, timed with
 * elapsedRealtime so changes to the wall clock do not matter.
 */
package com.drabefen.fastmeetingcloud.callback;

import android.os.SystemClock;
import android.view.View;

/**
 * 防止重复点击：两次点击间隔小于 MIN_CLICK_DELAY_TIME 时忽略后一次
 */
public abstract class NoRepeatClickListener implements View.OnClickListener {
    private static final long MIN_CLICK_DELAY_TIME = 1000;

    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // The first click always passes; after a click at 5000 ms, a click at 5600 is dropped with
        // lastClickTime still at 5000, so a click at 6000 passes.
        if (lastClickTime == 0 || now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            onNoRepeatClick(v);
        }
    }

    protected abstract void onNoRepeatClick(View v);
}
