/*
 * Checks and converts user text: blank detection, emoji detection by character range,
 * special-character detection, and Chinese-to-pinyin conversion with pinyin4j. Each method walks
 * the string one char at a time, so a character outside the basic plane is seen as two surrogate
 * chars.
 */
package com.drabefen.manager.util;

import android.text.TextUtils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * 是否全部为空白字符（含全角空格、换行），空串也算
     */
    public static boolean isAllSpace(String str) {
        if (str == null) {
            // null counts as blank, and so does the empty string, which skips the loop and returns
            // true.
            return true;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 聊天/意见内容是否为空：null、空串或全是空白
     */
    public static boolean isEmptyChat(String msg) {
        return TextUtils.isEmpty(msg) || isAllSpace(msg);
    }

    /**
     * 是否含有 emoji：与意见反馈过滤相同的规则，合法 XML 字符以外（含代理对）的都算
     */
    public static boolean containsEmoji(String str) {
        if (str == null) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            // The chars 0x0, tab, line feed and carriage return pass, as do the ranges 0x20-0xD7FF
            // and 0xE000-0xFFFD. Any surrogate char, other control char, or 0xFFFE/0xFFFF makes
            // the result true, so text with an emoji stored as a surrogate pair returns true.
            boolean normal = c == 0x0 || c == 0x9 || c == 0xA || c == 0xD
                    || (c >= 0x20 && c <= 0xD7FF) || (c >= 0xE000 && c <= 0xFFFD);
            if (!normal) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否含有特殊字符：文字（含汉字）、数字、空格、'_'、'-' 以外的字符
     */
    public static boolean isConSpeCharacters(String str) {
        if (str == null) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            // Character.isLetterOrDigit accepts Chinese characters, so "会议_1 a-b" gives false
            // while "a@b" gives true. A surrogate char is not a letter, so any character outside
            // the basic plane counts as special.
            if (!Character.isLetterOrDigit(c) && c != ' ' && c != '_' && c != '-') {
                return true;
            }
        }
        return false;
    }

    /**
     * 汉字转小写无声调拼音（多音字取第一个读音），其它字符转小写后保留，如 "A会议" 为 "ahuiyi"
     */
    public static String getPingYin(String str) {
        if (str == null) {
            return "";
        }
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes ü as v, so 绿 becomes lv.
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            String[] pinyins = null;
            try {
                pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // On a bad format combination, pinyins stays null and the char falls back to its
                // lowercase form below.
                e.printStackTrace();
            }
            // Characters pinyin4j cannot convert, such as Latin letters and digits, give null and
            // are kept lowercased.
            if (pinyins != null && pinyins.length > 0) {
                builder.append(pinyins[0]);
            } else {
                builder.append(Character.toLowerCase(c));
            }
        }
        return builder.toString();
    }
}
