/*
 * Every method here can be called from the file-share page through JavaScriptBridge. The resource
 * array of callJsInitPage receives a nested JSON array converted element by element.
 */
package com.drabefen.webview.webinterface;

import org.json.JSONArray;

/**
 * 文件分享界面JS接口类
 */
public interface IWebFileShare {

    /**
     * 调用JS函数初始化界面
     */
    void callJsInitPage(String token, String type, int manual, int returnViewer, Object[] resource);

    /**
     * 页面请求初始化
     */
    void initPage();

    /**
     * 页面分享完成
     */
    void shareFinished(int result, String cause, JSONArray users);

    void back();
}
