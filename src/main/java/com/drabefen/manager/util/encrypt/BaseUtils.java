/*
 * Converts byte arrays to uppercase hexadecimal strings and back, at two characters per byte.
 */
package com.drabefen.manager.util.encrypt;

/**
 * 字节与十六进制字符串互转
 */
class BaseUtils {

    /**
     * 字节数组转大写十六进制，如 {0x1f, (byte) 0xa0} 为 "1FA0"
     */
    static String parseByte2HexStr(byte[] buf) {
        StringBuilder builder = new StringBuilder(buf.length * 2);
        for (byte b : buf) {
            // Masking with 0xFF maps a negative byte into 0 to 255, so (byte) 0xa0 becomes "a0"
            // and not a sign-extended value.
            String hex = Integer.toHexString(b & 0xFF);
            if (hex.length() == 1) {
                builder.append('0');
            }
            builder.append(hex.toUpperCase());
        }
        return builder.toString();
    }

    /**
     * 十六进制字符串（大小写均可）转字节数组，空串为长度 0
     */
    static byte[] parseHexStr2Byte(String hexStr) {
        // The length is halved with integer division, so "ABC" gives a single byte and the
        // trailing character is ignored.
        byte[] result = new byte[hexStr.length() / 2];
        for (int i = 0; i < result.length; i++) {
            // parseInt("A0", 16) gives 160, and the cast to byte wraps it to -96.
            result[i] = (byte) Integer.parseInt(hexStr.substring(i * 2, i * 2 + 2), 16);
        }
        return result;
    }
}
