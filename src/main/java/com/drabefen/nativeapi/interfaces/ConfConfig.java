/*
 * Singleton that reads the client configuration and reads or writes login and per-device video
 * parameters. All of the work is done by native methods that return or accept adaptor objects.
 */
package com.drabefen.nativeapi.interfaces;

import com.drabefen.nativeapi.adaptor.ClientConfig;
import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.adaptor.VideoParam;

/**
 * 本地配置读写
 */
public class ConfConfig {

    private static final ConfConfig instance = new ConfConfig();

    private ConfConfig() {
    }

    public static ConfConfig getInstance() {
        return instance;
    }

    public native ClientConfig readClientConfig();

    public native LoginParam readLoginParam();

    public native void writeLoginParam(LoginParam param);

    /**
     * @param index 视频设备序号
     */
    public native VideoParam readVideoParam(byte index);
}
