/*
 * Meeting-detail methods reachable from the page through JavaScriptBridge. Boxed Integer and Long
 * parameters accept JSON null, whereas an int parameter makes that call fail and be logged.
 */
package com.drabefen.webview.webinterface;

/**
 * 会议详情界面JS接口类
 */
public interface IWebMeetingDetail {

    /**
     * 调用JS函数初始化界面
     */
    void callJsInitPage(String token, Long roomId, int openAudio, int openCamera,
                        String interfaceDomain, String oauthVerify, Long userId);

    /**
     * 页面请求初始化
     */
    void initPage();

    void back();

    /**
     * 通知页面开会结果
     */
    void callJsStartMeetingResult(int resultType);

    void cancelStartup(Integer id);

    void startMeeting(Integer roomId);

    void copyInvitation(String invitation);

    void editMeeting(Integer id);

    void popMeetingShare(String invitation);
}
