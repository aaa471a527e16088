/*
 * Register-page methods reachable through JavaScriptBridge. Lookup matches argument count, so
 * registSuccess and openUrl need exactly two args, or the call is logged and dropped.
 */
package com.drabefen.webview.webinterface;

/**
 * 注册界面JS接口类
 */
public interface IWebRegister {

    /**
     * 调用JS函数初始化界面
     */
    void callJsInitPage(String interfaceDomain, String oauthVerify, String clientVersion,
                        String clientSource, String agentCode);

    /**
     * 页面请求初始化
     */
    void initPage();

    /**
     * 注册成功
     */
    void registSuccess(String username, String password);

    /**
     * 打开外部链接
     */
    void openUrl(String title, String url);

    void back();
}
