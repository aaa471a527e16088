/*
 * Encrypts a string into a hex string, or decrypts such hex back into a string, with an AES key
 * derived from the salt. aes chooses the derivation by SDK level. From Android P on, it uses a
 * 32-byte key from InsecureSha1PrngKeyDerivator; below P, it uses a 128-bit key from a
 * KeyGenerator seeded through SHA1PRNG. On P and later, decryption retries once with a 16-byte
 * derived key when the 32-byte key fails on padding. Every caught failure yields null.
 */
package com.drabefen.manager.util.encrypt;

import android.os.Build;

import androidx.annotation.IntDef;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {
    private static final String SHA1_PRNG = "SHA1PRNG";

    /**
     * A lint-only constraint on the type argument; at runtime any value other than ENCRYPT_MODE is
     * handled as decryption.
     */
    @IntDef({Cipher.ENCRYPT_MODE, Cipher.DECRYPT_MODE})
    @interface AESType{}

    public static String aes(final String content, final String salt, @AESType final int type) {
        try {
            SecretKeySpec spec;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                //多次使用SHA1PRNG初始化密钥可能不安全，
                spec = deriveKeyInsecurely(salt, 32);
            } else  {
                //keyGenerator代码路径
                spec = getLowVersionSpec(salt);
            }

            // Plain "AES" takes the provider's default mode and padding, and no IV or parameters
            // are passed to init.
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(type, spec);

            if (type == Cipher.ENCRYPT_MODE) {
                // Encryption encodes the content as UTF-8, while decryption below builds the
                // String with the platform default charset.
                byte[] p = cipher.doFinal(content.getBytes("utf-8"));
                return BaseUtils.parseByte2HexStr(p);
            } else {
                byte[] p = BaseUtils.parseHexStr2Byte(content);
                try {
                    return new String(cipher.doFinal(p));
                } catch (BadPaddingException e) {
                    // Stored before an update to Android P, under the 128-bit key of the older path.
                    cipher.init(type, deriveKeyInsecurely(salt, 16));
                    // A second padding failure here is caught by the outer handler, and the method
                    // returns null.
                    return new String(cipher.doFinal(p));
                }
            }
        } catch (NoSuchAlgorithmException | BadPaddingException | IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (InvalidKeyException | NoSuchPaddingException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached after any caught exception; a null content or salt throws before this point and
        // is not caught.
        return null;
    }

    /**
     * Turns the salt into US-ASCII bytes and asks InsecureSha1PrngKeyDerivator for keySizeInBytes
     * of key material: 32 gives an AES-256 key and 16 gives an AES-128 key.
     */
    private static SecretKeySpec deriveKeyInsecurely(String salt, int keySizeInBytes) {
        byte[] rawKey = InsecureSha1PrngKeyDerivator.deriveInsecureKey(salt.getBytes(StandardCharsets.US_ASCII), keySizeInBytes);

        return new SecretKeySpec(rawKey, "AES");
    }


    /**
     * Builds a KeyGenerator whose output follows from the salt; the SHA1PRNG provider differs
     * below Android N and from N up to P.
     */
    private static SecretKeySpec getLowVersionSpec(final String salt) {
        SecretKeySpec spec = null;
        try {
            KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
            SecureRandom random = null;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                random = SecureRandom.getInstance(SHA1_PRNG, "Crypto");
            } else if (Build.VERSION.SDK_INT  < Build.VERSION_CODES.P){
                random = SecureRandom.getInstance(SHA1_PRNG, new CryptoProvider());
            } else {
                // From Android P on, no generator is built and null is returned; aes only calls
                // this below P.
                return null;
            }
            // Seeding before any output makes the generated key depend only on the salt, whose
            // bytes use the platform default charset here.
            random.setSeed(salt.getBytes());
            keyGenerator.init(128, random);
            SecretKey secretKey = keyGenerator.generateKey();
            byte[] enCodeFormat = secretKey.getEncoded();
            spec = new SecretKeySpec(enCodeFormat, "AES");
        } catch (NoSuchAlgorithmException | NoSuchProviderException e) {
            // Leaves spec null; cipher.init then throws InvalidKeyException in aes, which returns
            // null.
            e.printStackTrace();
        }
        return spec;
    }

}
