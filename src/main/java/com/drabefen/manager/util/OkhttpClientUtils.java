/*
 * Gives the process one shared OkHttpClient, built when getInstance first loads the Holder class,
 * whose static initialisation the JVM runs once and thread-safely. The client has a 60-second
 * connect timeout and 30-second read and write timeouts. It retries on connection failure and
 * takes its TLS socket factory, trust manager and hostname verifier from SSLSocketClient.
 */
package com.drabefen.manager.util;

import com.drabefen.http.base.SSLSocketClient;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class OkhttpClientUtils {
    private OkHttpClient okHttpClient;

    private OkhttpClientUtils(){
        initHttpClient();
    }

    public static OkhttpClientUtils getInstance(){
        return Holder.INSTANCE;
    }

    private static final class Holder {
        private static final OkhttpClientUtils INSTANCE = new OkhttpClientUtils();
    }

    /**
     * 初始化 okHttpClient, 使其只存在一个。
     */
    private synchronized void initHttpClient() {
        // The null check makes any second call do nothing; the private constructor is its only
        // caller, so the client is built once.
        if (okHttpClient == null) {
            OkHttpClient.Builder okBuilder = new OkHttpClient.Builder();

            okBuilder.connectTimeout(60, TimeUnit.SECONDS);
            okBuilder.writeTimeout(30, TimeUnit.SECONDS);
            okBuilder.readTimeout(30, TimeUnit.SECONDS);
            // 失败重新连接
            okBuilder.retryOnConnectionFailure(true);

            okBuilder.sslSocketFactory(SSLSocketClient.getSSLSocketFactory(), SSLSocketClient.getX509TrustManager());
            okBuilder.hostnameVerifier(SSLSocketClient.getHostnameVerifier());
            okHttpClient = okBuilder.build();
        }
    }

    public synchronized OkHttpClient getOkHttpClient(){
        return okHttpClient;
    }

}
