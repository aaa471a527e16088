/*
 * Validates a room number string by checking that every character is an ASCII digit and then
 * parsing it as a long.
 */
package com.drabefen.manager.util;

/**
 * 输入校验
 */
public class ValidatorUtil {

    /**
     * 是否为可用的房间号：非空、只含数字 0-9，且不超出 long 的范围（调用方随后直接 Long.parseLong）
     * 如 "20088" 为 true；""、"-5"、"12a"、" 1" 为 false
     */
    public static boolean isNumeric(String str) {
        if (str == null || str.isEmpty()) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
        }
        // Digits alone can still overflow: "9223372036854775808" passes the loop, but parseLong
        // throws on it, so the method returns false.
        try {
            Long.parseLong(str);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
