/*
 * Reservation-page methods reachable through JavaScriptBridge. copyInvitation and popMeetingShare
 * share their names and arity with IWebMeetingDetail.
 */
package com.drabefen.webview.webinterface;

/**
 * 预约会议界面JS接口类
 */
public interface IWebReservation {

    void back();

    void copyInvitation(String inviteCode);

    void popMeetingShare(String share);

    /**
     * 调用JS函数初始化界面
     */
    void callJsInitPage(String token, String nickName, String interfaceDomain,
                        String oauthVerify, Long userId);

    /**
     * 页面请求初始化
     */
    void initPage();
}
