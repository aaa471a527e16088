package com.wbtech.ums;

public class UmsAgent {
    private static UmsHolder umsHolder;

    public static UmsHolder getUmsHolder() {
        return umsHolder;
    }

    /**
     * 提供上报地址的宿主
     */
    public interface UmsHolder {
        String getClientDataUrl();
    }
}
