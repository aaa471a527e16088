/*
 * Carries an optional server port for login, together with the flag that says whether it applies.
 */
package com.drabefen.nativeapi.adaptor;

/**
 * 登录网络参数
 */
public class NetworkParam {
    // 是否使用指定的服务器端口
    public boolean isSetServerPort;
    public long dwServerPort;
}
