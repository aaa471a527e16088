/*
 * Base for pre-meeting screens that close themselves on the enter-meeting broadcast: each instance
 * registers its own receiver in onCreate and removes it in onDestroy, so subclasses must call
 * super in both.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.drabefen.fastmeetingcloud.base.BaseActivity;
import com.drabefen.fastmeetingcloud.util.Constant;

/**
 * 从链接或第三方入口进会时（收到 BROADCAST_INTENT_ENTER_MEETING 广播），这些会前页面自行关闭。
 */
public abstract class LinkEnterFinishActivity extends BaseActivity {

    private final BroadcastReceiver enterMeetingReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Skips screens already finishing so finish is not called again.
            if (!isFinishing()) {
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter(Constant.BROADCAST_INTENT_ENTER_MEETING);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33 the receiver is registered as not exported, so only broadcasts sent from
            // within this app reach it.
            registerReceiver(enterMeetingReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(enterMeetingReceiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate; without it the activity's receiver would be
        // leaked.
        unregisterReceiver(enterMeetingReceiver);
        super.onDestroy();
    }
}
