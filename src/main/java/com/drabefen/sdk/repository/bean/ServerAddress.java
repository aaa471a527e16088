/*
 * One service address type from the config center with its Address entries, each a URL plus a
 * free-form attribute map; clientNetworkType starts at -1 so a reply without it reads as
 * unspecified rather than 0.
 */
package com.drabefen.sdk.repository.bean;

import java.util.List;
import java.util.Map;

/**
 * 配置中心返回的一类服务地址
 */
public class ServerAddress {
    // 地址类型，例如 OAUTH_GET_TOKEN
    private String type;
    // 是否为多线路地址
    private boolean multiAddress;
    // 多线路时客户端使用的网络类型，-1 为未指定
    private int clientNetworkType = -1;
    private List<Address> addresses;

    public String getType() {
        return type;
    }

    public boolean isMultiAddress() {
        return multiAddress;
    }

    public int getClientNetworkType() {
        return clientNetworkType;
    }

    public List<Address> getAddresses() {
        return addresses;
    }

    public static class Address {
        private String url;
        private Map<String, Object> attrs;

        public String getUrl() {
            return url;
        }

        /**
         * setUrl lets an entry's URL be rewritten in place, while attrs has no setter.
         */
        public void setUrl(String url) {
            this.url = url;
        }

        public Map<String, Object> getAttrs() {
            return attrs;
        }
    }
}
