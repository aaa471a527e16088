package com.drabefen.nativeapi.interfaces;

/**
 * native 在线管理模块的 HTTP 请求由此交给应用层执行
 */
public class OnlineManagerRequest {

    private final HttpRequestProxy proxy;

    public OnlineManagerRequest(HttpRequestProxy proxy) {
        this.proxy = proxy;
    }

    /**
     * 由 native 层调用，结果通过 callback 返回
     */
    public void doHttpRequest(boolean isPost, String url, String param, HttpResultCallback callback) {
        proxy.doHttpRequest(isPost, url, param, callback);
    }

    public interface HttpRequestProxy {
        void doHttpRequest(boolean isPost, String url, String param, HttpResultCallback callback);
    }

    public interface HttpResultCallback {
        /**
         * @param code   HTTP 状态码，请求失败为 -1
         * @param result 响应内容
         * @param length 响应内容长度
         */
        void onHttpResult(int code, String result, int length);
    }

    public interface IOnlineRequest {
        void onlineRequestSuccess(int requestId, int code, String result, int length);
    }
}
