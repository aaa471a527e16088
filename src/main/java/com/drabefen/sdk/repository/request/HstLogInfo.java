/*
 * Form fields for a log report; callers fill the map that getFieldMap returns.
 */
package com.drabefen.sdk.repository.request;

import java.util.HashMap;
import java.util.Map;

/**
 * 一键上报的日志信息，以表单字段提交
 */
public class HstLogInfo {
    private final Map<String, String> fieldMap = new HashMap<>();

    public Map<String, String> getFieldMap() {
        return fieldMap;
    }
}
