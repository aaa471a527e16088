package com.drabefen.manager.util.encrypt;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 从口令字节派生固定密钥（Android 9 起没有 SHA1PRNG 的 "Crypto" 实现时使用）
 * The key is the start of a SHA1PRNG-style stream: block i is SHA-1(seed || i as an 8-byte
 * big-endian counter), i = 0, 1, ... The same seed always gives the same key, which is what lets
 * data stored under it be read back; it is no real key derivation, hence "insecure".
 */
class InsecureSha1PrngKeyDerivator {

    static byte[] deriveInsecureKey(byte[] seed, int keySizeInBytes) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            byte[] key = new byte[keySizeInBytes];
            int offset = 0;
            for (long counter = 0; offset < keySizeInBytes; counter++) {
                digest.update(seed);
                for (int shift = 56; shift >= 0; shift -= 8) {
                    digest.update((byte) (counter >>> shift));
                }
                byte[] block = digest.digest();
                int length = Math.min(block.length, keySizeInBytes - offset);
                System.arraycopy(block, 0, key, offset, length);
                offset += length;
            }
            return key;
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
