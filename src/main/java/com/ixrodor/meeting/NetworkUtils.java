/*
 * Sorts the active network into one bit flag and decides, from a bitmask of excluded network
 * types, whether video should be received. getNetType gives the flag that isReceiveVideo tests
 * against the mask.
 */
package com.ixrodor.meeting;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

/**
 * 网络类型判断。类型按位取值，GlobalConfig 的 receiveVideoNetType 是不接收视频的网络类型之和，0 表示都接收。
 */
class NetworkUtils {
    static final int NET_NONE = 0;
    static final int NET_WIFI = 1;
    static final int NET_MOBILE = 2;
    static final int NET_OTHER = 4;

    private NetworkUtils() {
    }

    /**
     * Returns NET_NONE when the connectivity service, the active network or its capabilities are
     * missing. Wi-Fi is checked first, so it wins when both Wi-Fi and cellular transports are
     * reported.
     */
    static int getNetType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = cm == null ? null : cm.getActiveNetwork();
        NetworkCapabilities caps = network == null ? null : cm.getNetworkCapabilities(network);
        if (caps == null) {
            return NET_NONE;
        }
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return NET_WIFI;
        }
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return NET_MOBILE;
        }
        return NET_OTHER;
    }

    /**
     * Example: on mobile (2) with a mask of 3 (Wi-Fi plus mobile excluded), 2 & 3 = 2, so video is
     * not received. A mask of 0 lets every type through, NET_NONE included.
     */
    static boolean isReceiveVideo(int netState, int receiveVideoNetType) {
        return (netState & receiveVideoNetType) == 0;
    }
}
