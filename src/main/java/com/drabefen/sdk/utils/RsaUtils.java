/*
 * decode ignores its argument and always throws GeneralSecurityException, so every caller takes
 * its failure branch.
 */
package com.drabefen.sdk.utils;

import java.security.GeneralSecurityException;

/**
 * 内置加密串的解密。客户端不带解密密钥，解密失败以异常返回，由调用方按失败处理
 */
public final class RsaUtils {

    private RsaUtils() {
    }

    public static String decode(String cipherText) throws GeneralSecurityException {
        throw new GeneralSecurityException("no key to decode");
    }
}
