/*
 * Parsed reply of the server-address query: a status code and message, plus one Result per service
 * type. Each Result holds its addresses, and each address is a URL with a free-form attribute map.
 */
package com.drabefen.fastmeetingcloud.model.configCenter;

import java.util.List;
import java.util.Map;

/**
 * 配置中心服务地址的应答，code 为 0 表示成功
 */
public class ServerAddressResultDto {
    private int code;
    private String message;
    private List<Result> result;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<Result> getResult() {
        // May be null when the reply carries no result list; nothing here substitutes an empty
        // list.
        return result;
    }

    /**
     * 一类服务的地址
     */
    public static class Result {
        private String type;
        private boolean multiAddress;
        /**
         * 多线路时客户端使用的网络类型，-1 为未指定
         */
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

            public Map<String, Object> getAttrs() {
                return attrs;
            }
        }
    }
}
