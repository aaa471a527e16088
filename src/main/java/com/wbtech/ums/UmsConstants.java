package com.wbtech.ums;

/**
 * 统计上报用的常量与设备信息
 */
public class UmsConstants {
    public static final String platform = "android";
    // 上报服务地址，未配置时为空
    public static String preUrl = "";
    public static String appKey;
    public static String deviceId;
    public static String versionName;
}
