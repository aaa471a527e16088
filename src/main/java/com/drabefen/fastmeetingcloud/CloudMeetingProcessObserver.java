/*
 * Watches the whole app process through ProcessLifecycleOwner, where CloudMeetingApplication adds
 * it. While the app is in the foreground it listens for network changes and shows a short toast
 * for each: registration on ON_START, removal on ON_STOP.
 */
package com.drabefen.fastmeetingcloud;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.blankj.utilcode.util.NetworkUtils;
import com.drabefen.fastmeetingcloud.util.ToastUtils;

/**
 * describe: 云会议进程的生命周期管理
 */
public class CloudMeetingProcessObserver implements LifecycleObserver,
        NetworkUtils.OnNetworkStatusChangedListener {

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // The check keeps repeated ON_START events from adding this listener twice.
        if (!NetworkUtils.isRegisteredNetworkStatusChangedListener(this)) {
            NetworkUtils.registerNetworkStatusChangedListener(this);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop(){
        NetworkUtils.unregisterNetworkStatusChangedListener(this);
    }

    @Override
    public void onDisconnected() {
        ToastUtils.shortToast(R.string.no_network);
    }

    @Override
    public void onConnected(NetworkUtils.NetworkType networkType) {
        // Wi-Fi gets its own message, 2G to 5G share the mobile-network message, and every other
        // type falls to the generic one.
        switch (networkType) {
            case NETWORK_WIFI:
                ToastUtils.shortToast(R.string.using_wifi_network);
                break;
            case NETWORK_5G:
            case NETWORK_4G:
            case NETWORK_3G:
            case NETWORK_2G:
                ToastUtils.shortToast(R.string.using_mobile_network);
                break;
            default:
                ToastUtils.shortToast(R.string.using_other_network);
                break;
        }
    }
}
