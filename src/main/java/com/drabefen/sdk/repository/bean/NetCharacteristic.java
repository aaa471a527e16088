/*
 * One key/value network feature item; resultToMap flattens a list of them into a lookup map.
 */
package com.drabefen.sdk.repository.bean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 网络特性配置项
 */
public class NetCharacteristic {
    private String key;
    private String value;

    /**
     * 配置项列表转为 key -> value，重复的 key 以后出现的为准
     */
    public static Map<String, String> resultToMap(List<NetCharacteristic> list) {
        Map<String, String> map = new HashMap<>();
        // Null items and null keys are skipped, and a null list throws; e.g. [a=1, a=2] yields
        // {a=2}.
        for (NetCharacteristic item : list) {
            if (item != null && item.key != null) {
                map.put(item.key, item.value);
            }
        }
        return map;
    }

    @Override
    public String toString() {
        return key + "=" + value;
    }
}
