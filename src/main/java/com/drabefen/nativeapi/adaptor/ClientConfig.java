package com.drabefen.nativeapi.adaptor;

/**
 * 客户端配置，由 native 层读取配置文件后填写
 */
public class ClientConfig {
    // 默认服务器列表
    public String[] lsDefServer;
    public String strProductID;
    public String strProductName;
    public String strClientVersion;
    // 初始窗口模式，2 为培训模式
    public int initWndMode;
    // 房间功能配置
    public RoomConfig config;
}
