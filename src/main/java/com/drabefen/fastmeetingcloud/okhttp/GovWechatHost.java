/*
 * Keeps one shared configuration-server address and port, which init() sets to fixed values and
 * reSetAddressByUrl() replaces. Readers call address() and port(). init() or a non-empty reset
 * must run first, or those reads throw NullPointerException on the null host.
 */
package com.drabefen.fastmeetingcloud.okhttp;

import android.text.TextUtils;

import com.drabefen.fastmeetingcloud.model.login.ServerManager;
import com.drabefen.log.Logger;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class GovWechatHost {
    private final String address;
    private final int port;
    private static GovWechatHost host;

    // 政务微信、政务微信开发
    private final static String FLAVOR_GOV_WECHAT = "gov_wechat";
    private final static String FLAVOR_GOV_WECHAT_DEBUG = "gov_wechat_debug";

    private GovWechatHost(String address, int port) {
        this.address = address;
        this.port = port;
    }

    /**
     * 后台配置中心服务器信息
     */
    public static void init() {
        host = new GovWechatHost("config.meeting.example", 1089);
    }

    public static void setServerAddress() {
    }

    /**
     * Replaces the address with the hosts of the given ';'-separated URLs, then reloads the server config.
     */
    public static void reSetAddressByUrl(String mainConfigUrls) {
        if (!TextUtils.isEmpty(mainConfigUrls)) {
            StringBuilder builder = new StringBuilder();
            List<String> urlList = Arrays.asList(mainConfigUrls.split(";"));
            for (Iterator<String> iter = urlList.iterator(); iter.hasNext();) {
                try {
                    URL urlAddress = new URL(iter.next());
                    if (builder.length() > 0) {
                        builder.append(";");
                    }
                    builder.append(urlAddress.getHost());
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            }
            // Only the host part of each URL is kept, and the port stays 1089 whatever the URLs
            // name.
            host = new GovWechatHost(builder.toString(), 1089);
            ServerManager.getInstance().resetServerByLastConfig();
        }else {
            Logger.error("GovWechatHost", "reSetAddress error " + mainConfigUrls);

        }

    }

    public static String address() {
        return host.address;
    }

    public static int port() {
        return host.port;
    }
}
