package com.drabefen.sdk.annotation;

/**
 * 登录及入会流程的步骤
 */
public enum FsProcessStep {
    // 配置中心
    CONFIG_CENTER,
    // 获取服务地址
    GET_ADDRESS,
    // 初始化组件
    INIT_COMPONENT,
    // 获取本地配置
    GET_LOCAL_CONFIG,
    // 获取网络配置
    GET_NET_CONFIG,
    // 获取 token
    TOKEN,
    // 登录
    LOGIN,
    // 私有云登录
    PRIVATE_LOGIN,
    // 获取用户信息
    GET_LOCAL_USER_INFO,
    // 更新用户信息
    UPDATE_USER_INFO,
    // 检查更新
    CHECK_UPDATE,
    // 获取会议室
    GET_ROOM,
    // 获取会议室信息
    GET_ROOM_INFO,
    // paas 鉴权
    GET_PAAS_OAUTH,
    // paas 登录
    PAAS_LOGIN,
    // 进入会议室
    ENTER_MEETING_ROOM,
    // 设备日志上报
    DEVICE_UPLOAD_LOG
}
