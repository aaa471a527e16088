package com.drabefen.webview.webinterface;

/**
 * 投票界面JS接口类
 */
public interface IWebVote {

    /**
     * 刷新投票界面
     */
    void initPage();

    /**
     * 调用JS函数刷新界面
     */
    void callJsInitPage();
}
