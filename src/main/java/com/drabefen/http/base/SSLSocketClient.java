/*
 * Supplies the TLS pieces for HTTPS clients: a trust manager, a socket factory built on it, and a
 * hostname verifier. Certificate chains and host names pass without any check.
 */
package com.drabefen.http.base;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * https 连接配置：私有部署的服务器多用自签名证书，所以接受任何证书与主机名
 */
public class SSLSocketClient {

    /**
     * Both check methods return without throwing, which lets every chain through, and no accepted
     * issuers are listed.
     */
    private static final X509TrustManager TRUST_MANAGER = new X509TrustManager() {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    };

    public static X509TrustManager getX509TrustManager() {
        return TRUST_MANAGER;
    }

    public static SSLSocketFactory getSSLSocketFactory() {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // No key managers are given, so no client certificate is offered. A new context and
            // factory are built on every call.
            sslContext.init(null, new TrustManager[]{TRUST_MANAGER}, new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            // The checked exceptions from getting or initializing the context are rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }

    public static HostnameVerifier getHostnameVerifier() {
        // Returns true for every host name and session.
        return (hostname, session) -> true;
    }
}
