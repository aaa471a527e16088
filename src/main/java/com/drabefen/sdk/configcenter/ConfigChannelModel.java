/*
 * Process-wide singleton that holds the service deployment flags reported by the server, in a map
 * guarded by the instance lock. setConfigByMap merges new entries into the existing ones, so a key
 * that is missing from a new map keeps its old value unless clear runs first. Each flag query
 * reads a single key, and a key that is absent counts as off.
 */
package com.drabefen.sdk.configcenter;

import java.util.HashMap;
import java.util.Map;

/**
 * 服务器下发的网络特性（服务部署情况），值为 "1" 或 "true" 表示已部署/开启
 */
public class ConfigChannelModel {

    // PaaS 在线服务（fsp）
    public static final String KEY_FSP = "FSP";
    // 独立部署的 ss 服务
    public static final String KEY_SS = "SS";
    // 级联服务器
    public static final String KEY_CASCADE = "CASCADE";

    private static final ConfigChannelModel INSTANCE = new ConfigChannelModel();

    private final Map<String, String> config = new HashMap<>();

    public static ConfigChannelModel getInstance() {
        return INSTANCE;
    }

    private ConfigChannelModel() {
    }

    public synchronized void clear() {
        config.clear();
    }

    public synchronized void setConfigByMap(Map<String, String> map) {
        config.putAll(map);
    }

    public boolean getFspConfigState() {
        return isOn(KEY_FSP);
    }

    public boolean getSSConfigState() {
        return isOn(KEY_SS);
    }

    public boolean isCascadeServer() {
        return isOn(KEY_CASCADE);
    }

    private synchronized boolean isOn(String key) {
        String value = config.get(key);
        // Putting the constant first handles a null value. For example, "1" and "TRUE" count as
        // on, while "0" and "yes" count as off.
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }
}
