/*
 * Reports whether the device currently has a connected network, as seen by ConnectivityManager
 * through the application context.
 */
package com.drabefen.manager.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.drabefen.manager.application.ApplicationInstance;

/**
 * 网络状态工具
 */
public class NetUtils {

    /**
     * 当前是否有已连接的网络
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) ApplicationInstance.getInstance()
                .getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo is null when there is no default network, which counts as
        // unavailable. A network that is still connecting also gives false.
        return info != null && info.isConnected();
    }
}
