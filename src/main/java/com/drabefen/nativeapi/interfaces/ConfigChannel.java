/*
 * Singleton with two native configuration queries. getInstance returns the one eagerly created
 * instance behind the private constructor.
 */
package com.drabefen.nativeapi.interfaces;

/**
 * 渠道配置
 */
public class ConfigChannel {

    private static final ConfigChannel instance = new ConfigChannel();

    private ConfigChannel() {
    }

    public static ConfigChannel getInstance() {
        return instance;
    }

    /**
     * @return 配置项个数
     */
    public native int size();

    /**
     * @return 是否使用硬件解码
     */
    public native boolean isHardwareDecode();
}
