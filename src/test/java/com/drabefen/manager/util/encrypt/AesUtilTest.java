/*
 * Checks the credential cipher round trip: encryption is repeatable for a given key, and
 * decrypting with another key does not recover the text.
 */
package com.drabefen.manager.util.encrypt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import javax.crypto.Cipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AesUtilTest {

    @Test
    public void storedCredentialsDecryptWithTheSameKeyOnly() {
        String encrypted = AesUtil.aes("密码pass", "key-1", Cipher.ENCRYPT_MODE);
        // 32 uppercase hex digits encode 16 bytes, one AES block.
        assertTrue(encrypted.matches("[0-9A-F]{32}"));
        assertEquals(encrypted, AesUtil.aes("密码pass", "key-1", Cipher.ENCRYPT_MODE));
        assertEquals("密码pass", AesUtil.aes(encrypted, "key-1", Cipher.DECRYPT_MODE));
        // The wrong key must still return a value rather than throw.
        assertNotEquals("密码pass", AesUtil.aes(encrypted, "key-2", Cipher.DECRYPT_MODE));
    }
}
