package com.drabefen.sdk;

import com.drabefen.sdk.fastmeeting.LoginManagerCallback;
import com.drabefen.sdk.open.pojo.JoinMeetingParam;

/**
 * Implemented by LoginManagerApiImpl, which forwards every call to LoginManagerProxy.INSTANCE.
 */
public interface LoginManagerApi {
    // 账号、密码、登录方式
    void fastLogin(String userName, String password, String loginType);

    // 开始登录时前台传入数据
    void fastMeeting(Boolean unKnownCompany, Boolean isLogin, JoinMeetingParam joinMeetingParam);

    // 查询服务地址
    void queryAddress(String host, String port, Boolean isSaveServer);

    // 初始化结果回调
    void initialize(LoginManagerCallback callback);

    // 无状态地址变化时，调用
    void updateServer();

    /**
     * 多服务时，期望账号登录
     * @param userName  账号
     * @param password  密码
     * @param loginType  登录方式
     * @param unKnownCompany unKnownCompany
     * @param isLogin 是否已登录
     * @param isJoin 是否入会，否则登录
     * @param joinMeetingParam joinMeetingParam
    */
    void linkMeeting(String userName,String password,String loginType,Boolean unKnownCompany,Boolean isLogin,Boolean isJoin,JoinMeetingParam joinMeetingParam);

    /**
     * 是否自动登录
     */
    void autoLogin(boolean autoLogin);

    // 释放onLoginManagerDestroy
    void onLoginManagerDestroy();

    // 恢复
    void continueTask();


    //@Description: 清空当前保存的任务
    void clearTask();

    //@Description: 取消正在进行的任务的等待操作
    void cancelMeeting();

    //@Description: 取消正在进行的任务的等待操作并退出房间
    void cancelMeetingAndExitRoom();

    /**
     * Forwards the param object unchanged to LoginManagerProxy.
     */
    void yshGovWechatLogin(GovWechatLoginParam param);
}
