/*
 * String helper for pen code that reverses the colon-separated groups of a Bluetooth address.
 */
package cn.renrador.pen.utils;

public class Utils {

    /**
     * 蓝牙地址按字节倒序，例如 11:22:33:44:55:66 -> 66:55:44:33:22:11
     */
    public static String reverseMac(String mac) {
        if (mac == null) {
            return null;
        }
        String[] parts = mac.split(":");
        StringBuilder builder = new StringBuilder();
        for (int i = parts.length - 1; i >= 0; i--) {
            builder.append(parts[i]);
            // The separator goes only between groups, so the result never ends with a colon.
            if (i > 0) {
                builder.append(':');
            }
        }
        return builder.toString();
    }
}
