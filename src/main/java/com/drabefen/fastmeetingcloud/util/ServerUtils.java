/*
 * Checks address and port strings: an address must be a dotted IPv4 or a host name of letter,
 * digit and hyphen labels, and a port must be an integer from 1 to 65535.
 */
package com.drabefen.fastmeetingcloud.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 服务器地址与端口校验
 */
public class ServerUtils {
    /**
     * IPv4 地址或域名（字母、数字、中划线组成的标签，以点分隔）
     */
    private static final Pattern ADDRESS = Pattern.compile(
            "^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$"
                    + "|^([a-zA-Z0-9]([a-zA-Z0-9-]{0,61}[a-zA-Z0-9])?\\.)*[a-zA-Z][a-zA-Z0-9-]{0,61}[a-zA-Z0-9]?$");

    private ServerUtils() {
    }

    public static boolean isLegalServerAddress(String address) {
        return !TextUtils.isEmpty(address) && ADDRESS.matcher(address.trim()).matches();
    }

    public static boolean isLegalServerPort(String port) {
        if (TextUtils.isEmpty(port)) {
            return false;
        }
        try {
            // The text is trimmed first. A value past the int range throws and gives false, and 0
            // or 65536 fall outside the accepted range.
            int value = Integer.parseInt(port.trim());
            return value > 0 && value <= 65535;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
