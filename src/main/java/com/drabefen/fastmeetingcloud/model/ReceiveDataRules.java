/*
 * Decides from the stored receive setting and the active network whether incoming video should be
 * received. The setting is written and read through XmlUtil with the application context.
 */
package com.drabefen.fastmeetingcloud.model;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.drabefen.fastmeetingcloud.receiver.HstApplication;
import com.drabefen.fastmeetingcloud.util.XmlUtil;

/**
 * 视频接收规则：0 不接收，1 仅 WiFi 下接收，2 WiFi 和移动网络下都接收
 */
public class ReceiveDataRules {
    public static final int RECEIVE_NONE = 0;
    public static final int RECEIVE_WIFI = 1;
    public static final int RECEIVE_WIFI_AND_DATA = 2;

    private ReceiveDataRules() {
    }

    public static void setReceiveType(int type) {
        XmlUtil.setReceiveVideo(HstApplication.getContext(), type);
    }

    /**
     * 按设置和当前网络判断是否接收视频
     */
    public static boolean isReceiveVideoEnable() {
        Context context = HstApplication.getContext();
        // Value 2 has no case of its own: it falls to default along with any unknown stored value,
        // and both return true whatever the network.
        switch (XmlUtil.getReceiveVideo(context)) {
            case RECEIVE_NONE:
                return false;
            case RECEIVE_WIFI:
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                // With the Wi-Fi-only setting, a missing connectivity service gives false, and so
                // does having no active network. A connected mobile network also gives false.
                NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
                return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
            default:
                return true;
        }
    }
}
