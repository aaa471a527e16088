/*
 * Returns the package name and download address held in Constant's NEUTRAL_ fields, and decides
 * whether a server version string of the form major.minor is 4.30 or newer.
 */
package com.drabefen.fastmeetingcloud.util;

import android.text.TextUtils;

public class AppUtil {

    public static String getLowVersionPackageName() {
        return Constant.NEUTRAL_PACKAGE_NAME;
    }

    public static String getLowVersionDownloadUrl() {
        return Constant.NEUTRAL_DOWNLOAD_URL;
    }

    /**
     * 判断服务器版本是否支持
     *
     * @param serverVersion 服务器的版本
     * @return true：支持 false:不支持
     */
    public static boolean isServerVersionSupport(String serverVersion) {
        // Stays false for null or empty input, for a version without a dot such as "4", and when a
        // needed part is not a number, because parseInt's exception is caught and logged; "5.beta"
        // still passes, since the minor part is never parsed once the major part is above 4.
        boolean isSupport = false;
        try {
            if (!TextUtils.isEmpty(serverVersion)) {
                // Major and minor are compared in order: "4.30", "5.31" and "5.10" pass, but "4.29"
                // fails because 29 < 30.
                String[] codeArr = serverVersion.trim().split("\\.");
                // 主版本号高于4，或主版本号为4且次版本号不低于30时支持
                if (codeArr.length > 1
                        && (Integer.parseInt(codeArr[0]) > 4
                        || Integer.parseInt(codeArr[0]) == 4 && Integer.parseInt(codeArr[1]) >= 30)) {
                    isSupport = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSupport;
    }
}
