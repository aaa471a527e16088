/*
 * Reports a Huawei or Honor device by case-insensitive substring matches on Build.BRAND and
 * Build.MANUFACTURER, treating null as empty.
 */
package com.bravodex.meetingui.utils;

import android.os.Build;

/**
 * 手机品牌判断
 */
public class BrandUtil {

    /**
     * 是否华为/荣耀设备
     */
    public static boolean checkoutHW() {
        String brand = Build.BRAND == null ? "" : Build.BRAND.toLowerCase();
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        // Honor is matched on brand only.
        return brand.contains("huawei") || brand.contains("honor") || manufacturer.contains("huawei");
    }
}
