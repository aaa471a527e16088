/*
 * Defines a security Provider named "Crypto" that maps the SHA1PRNG SecureRandom algorithm to a
 * platform implementation class name and marks that implementation as software.
 */
package com.drabefen.manager.util.encrypt;

import java.security.Provider;

/**
 * Android 7.0-8.1 上不再以 "Crypto" 名称提供 SHA1PRNG，这里把系统中仍在的实现类重新登记出来
 */
class CryptoProvider extends Provider {

    CryptoProvider() {
        super("Crypto", 1.0, "HARMONY (SHA1 digest; SecureRandom; SHA1withDSA signature)");
        put("SecureRandom.SHA1PRNG", "org.apache.harmony.security.provider.crypto.SHA1PRNG_SecureRandomImpl");
        put("SecureRandom.SHA1PRNG ImplementedIn", "Software");
    }
}
