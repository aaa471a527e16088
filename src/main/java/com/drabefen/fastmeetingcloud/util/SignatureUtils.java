/*
 * Checks the running app's signing certificates against one stored digest. Each certificate is
 * hashed with SHA1 into uppercase hex, the bytes of that hex text are hashed again with MD5, and
 * the result is compared with SIGNATURE_MD5 ignoring case. getCode does one hashing step through
 * MessageDigest and turns the digest into text with getHexString; any failure becomes an empty
 * string, which the caller skips.
 */
package com.drabefen.fastmeetingcloud.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.alibaba.android.arouter.utils.TextUtils;

import java.security.MessageDigest;

/**
 * 用于检测APK签名信息的工具类
 */
public class SignatureUtils {

    private static final String ALGORITHM_SHA1 = "SHA1"; // 签名算法

    private static final String ALGORITHM_MD5 = "MD5";    // 签名算法

    /**
     * Matched against the MD5 of the SHA1 hex text rather than of the raw certificate, so a
     * replacement value must be produced with the same two steps.
     */
    private static final String SIGNATURE_MD5 = "CAAD0018AC58CD3327EEF7DDEAED55D4"; // 期望的APK签名MD5值

    private static final String TAG = "SignatureUtils";

    /**
     * 任一签名匹配即返回 true；获取签名信息失败时也返回 true
     */
    public static boolean validApplicationSha1(Context context) {
        // A mismatch sets this false, but the loop keeps going and a later matching certificate
        // still returns true at once.
        boolean result = true;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : packageInfo.signatures) {
                String sha1 = getCode(signature.toByteArray(), ALGORITHM_SHA1);
                if (TextUtils.isEmpty(sha1)) {
                    continue;
                }

                // A SHA1 digest is 20 bytes, so this hashes 40 hex characters and yields 32 hex
                // characters from the 16-byte MD5.
                String md5 = getCode(sha1.getBytes(), ALGORITHM_MD5);
                if (TextUtils.isEmpty(md5)) {
                    continue;
                }

                if (SIGNATURE_MD5.equalsIgnoreCase(md5)) {
                    return true;
                }
                result = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 按指定算法生成摘要码
     *
     * @param signature 待处理数据
     * @param algorithm 摘要算法
     * @return 十六进制摘要字符串，失败时为空字符串
     */
    private static String getCode(byte[] signature, String algorithm) {
        String code = "";
        try {
            MessageDigest sig = MessageDigest.getInstance(algorithm);
            byte[] digest = sig.digest(signature);
            code = getHexString(digest);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return code;
    }

    /**
     * 将 byte[] 装换成 string 字符串
     *
     * @param digest 字节数组
     * @return 大写十六进制字符串
     */
    private static String getHexString(byte[] digest) {
        if (digest == null) {
            return "";
        }
        //一个字节占8个二进制位一个字节必须用两个字符表示
        StringBuilder md5str = new StringBuilder(digest.length * 2);
        //把每个字节&0xff转换成int值小于256,四个字节的二进制位转换成相应进制
        //再不够的位数用字符0占位
        for (byte aDigest : digest) {
            // Masking keeps a byte of -1 at 255 so it prints "ff", not the sign-extended
            // "ffffffff"; a byte of 10 prints "a" and gets the leading 0 below, giving "0A".
            int digestInt = aDigest & 0xff;
            String hexString = Integer.toHexString(digestInt);
            if (hexString.length() < 2) {
                md5str.append(0);
            }
            md5str.append(hexString);
        }
        return md5str.toString().toUpperCase();
    }

}
