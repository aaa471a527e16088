/*
 * Parsed network-feature reply; resultToMap flattens its list of characteristics into key-value
 * pairs.
 */
package com.drabefen.fastmeetingcloud.model.configCenter;

import com.drabefen.sdk.repository.bean.NetCharacteristic;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 配置中心网络特性的应答，code 为 0 表示成功
 */
public class ConfigNetResultDto {
    private int code;
    private String message;
    private List<NetCharacteristic> result;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * 配置项转为 key -> value
     */
    public Map<String, String> resultToMap() {
        // An absent list yields an empty map, so callers can look up keys without a null check.
        return result == null ? new HashMap<>() : NetCharacteristic.resultToMap(result);
    }
}
