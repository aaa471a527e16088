/*
 * Registers for headset plug broadcasts when constructed and toggles the speakerphone: off when
 * state is 1, on otherwise. unregisterHeadsetPlugReceiver must be called on the same instance
 * before its context is destroyed.
 */
package com.bravodex.meetingui.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

/**
 * 有线耳机插拔监听：插入走耳机，拔出切回扬声器
 */
public class HeadsetMonitorUtil {
    private final Context context;
    private final AudioManager audioManager;
    private final BroadcastReceiver headsetPlugReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents without a state extra are ignored instead of being read as the default 0,
            // which would force the speaker on.
            if (!Intent.ACTION_HEADSET_PLUG.equals(intent.getAction()) || !intent.hasExtra("state")) {
                return;
            }
            boolean plugged = intent.getIntExtra("state", 0) == 1;
            audioManager.setSpeakerphoneOn(!plugged);
        }
    };

    public HeadsetMonitorUtil(Context context) {
        this.context = context;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // ACTION_HEADSET_PLUG is a sticky broadcast, so the current plug state may be delivered
        // right after registering.
        context.registerReceiver(headsetPlugReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
    }

    public void unregisterHeadsetPlugReceiver() {
        context.unregisterReceiver(headsetPlugReceiver);
    }
}
