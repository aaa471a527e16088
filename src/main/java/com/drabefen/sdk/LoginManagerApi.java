package com.drabefen.sdk;

import com.drabefen.sdk.fastmeeting.LoginManagerCallback;
import com.drabefen.sdk.open.pojo.JoinMeetingParam;

/**
 * Implemented by LoginManagerApiImpl, which forwards every call to LoginManagerProxy.INSTANCE.
 */
public interface LoginManagerApi {
    // 多个服务时，账号+后台，单一服务时，第三方ThirdId，地址
    void fastLogin(String param1, String param2, String param3);

    // 开始登录时前台传入数据
    void fastMeeting(Boolean isAudioOn, Boolean isVideoOn, JoinMeetingParam joinMeetingParam);

    // 查询服务地址
    void queryAddress(String account, String thirdId, Boolean isSkipHrPage);

    // 初始化结果回调
    void initialize(LoginManagerCallback callback);

    // 无状态地址变化时，调用
    void updateServer();

    /**
     * 多服务时，期望账号登录
     * @param accountOrId  多服务账号登录时直接利用显示的混杂字段 单一服务时。将appId,和bindPhone混杂进行传递
     * @param serverAddress  服务地址
     * @param password  密码
     * @param needQueryAddr 是否需要查询地址
     * @param isAudioOn 是否自动打开麦克风
     * @param isVideoOn 是否自动打开摄像头
     * @param joinMeetingParam joinMeetingParam
    */
    void linkMeeting(String accountOrId,String serverAddress,String password,Boolean needQueryAddr,Boolean isAudioOn,Boolean isVideoOn,JoinMeetingParam joinMeetingParam);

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
