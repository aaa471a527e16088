/*
 * Base for page protocols. A subclass fills page, method and data, and buildJsonString serializes
 * them with Gson into one object; the LinkedHashMap keeps the key order page, method, data in the
 * text.
 */
package com.drabefen.webview.webinterface;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * H5 页面协议基类：组装发给页面的消息 {"page":..., "method":..., "data":...}
 * Usage: createJsonBuilder, fill buildDataMap, setDataBean, then buildJsonString.
 */
public abstract class BaseProtocol {

    /**
     * Replaced on each createJsonBuilder. buildJsonString does not read it, so its entries reach
     * the page only if a subclass passes it to setDataBean.
     */
    protected Map<String, Object> buildDataMap = new LinkedHashMap<>();

    private String page;

    private String method;

    private Object dataBean;

    /**
     * 开始一条新消息，清空上一条的数据
     */
    protected void createJsonBuilder(String page, String method) {
        this.page = page;
        this.method = method;
        this.dataBean = null;
        buildDataMap = new LinkedHashMap<>();
    }

    protected void setDataBean(Object dataBean) {
        this.dataBean = dataBean;
    }

    protected String buildJsonString() {
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("page", page);
        message.put("method", method);
        message.put("data", dataBean);
        return new Gson().toJson(message);
    }
}
