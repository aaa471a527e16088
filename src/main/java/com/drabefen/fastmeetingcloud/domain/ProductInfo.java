/*
 * Holds the expiry reminder reply as a result code and a reminder text, both read-only.
 */
package com.drabefen.fastmeetingcloud.domain;

/**
 * 产品到期提醒接口的应答
 */
public class ProductInfo {
    private int resCode;
    private String remindInfo;

    public int getResCode() {
        return resCode;
    }

    /**
     * 到期提醒文字，为空时不提醒
     */
    public String getRemindInfo() {
        return remindInfo;
    }
}
