/*
 * Feature config reply: a version tag, a latest flag and a string key-to-value map of feature
 * items, all read-only.
 */
package com.drabefen.sdk.repository.bean;

import java.util.Map;

/**
 * 本地功能配置
 */
public class ConfigLocalDto {
    // 请求中的功能版本已是最新，此时应答不带功能项
    private boolean latest;
    private String featureVersion;
    private Map<String, String> features;

    public boolean isLatest() {
        return latest;
    }

    public String getFeatureVersion() {
        return featureVersion;
    }

    public Map<String, String> getFeatures() {
        return features;
    }

    /**
     * Prints the whole features map, so the output grows with the number of feature items.
     */
    @Override
    public String toString() {
        return "ConfigLocalDto{latest=" + latest + ", featureVersion=" + featureVersion
                + ", features=" + features + '}';
    }
}
