/*
 * Reads the app version name through the application context and maps the default locale to an
 * update-language code.
 */
package com.drabefen.manager.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.drabefen.manager.application.ApplicationInstance;

import java.util.Locale;

/**
 * 应用信息工具
 */
public class AppUtils {

    /**
     * 应用版本名，取不到时为 ""
     */
    public static String getAppVersionName() {
        Context context = ApplicationInstance.getInstance().getApplicationContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // When the package lookup fails, the trace is printed and "" is returned.
            return "";
        }
    }

    /**
     * 升级与引导图使用的语言：中文大陆为 zh_cn，其它中文为 zh_tw，其余语言为 en_us
     */
    public static String getAcceptLanguageForUpdate() {
        Locale locale = Locale.getDefault();
        if ("zh".equals(locale.getLanguage())) {
            // For example, zh-CN gives zh_cn, zh-TW or zh-HK gives zh_tw, and zh with no country
            // also gives zh_tw.
            return "CN".equalsIgnoreCase(locale.getCountry()) ? "zh_cn" : "zh_tw";
        }
        return "en_us";
    }
}
