package com.drabefen.manager.config;

import java.util.Collections;
import java.util.Map;

/**
 * 内置的服务器地址表，raw 中的地址配置缺失时由 ServerConfig 写入。
 * 服务器地址只来自设置（raw 资源、服务器设置界面），所以这里没有内置地址。
 */
public class NetworkConfig {

    public static final Map<String, String> CONFIG_MAP = Collections.emptyMap();
}
