/*
 * Builds one shared Retrofit instance backed by an OkHttp client with fixed timeouts and two
 * interceptors, and hands out API service proxies from it. getInstance creates the client lazily
 * on first use. serviceOf turns an interface into a Retrofit proxy whose calls return RxJava 2
 * types and decode JSON with Gson.
 */
package com.drabefen.sdk.kit.http;

import com.drabefen.sdk.kit.logger.Log;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 封装
 */
public class RetrofitRxApiClient {

    public static final String TAG = RetrofitRxApiClient.class.getSimpleName();

    /**
     * Timeouts are in seconds: 15 for reads, 20 for writes and 90 for connecting.
     */
    public static final int READ_TIMEOUT = 15;
    public static final int WRITE_TIMEOUT = 20;
    public static final int CONNECT_TIMEOUT = 90;

    private Retrofit retrofit;
    private OkHttpClient okhttpClient;
    private static RetrofitRxApiClient instance;

    /**
     * synchronized stops two threads from each creating an instance on the first call. The
     * constructor is public, so other instances can still be created directly.
     */
    public static synchronized RetrofitRxApiClient getInstance() {
        if (instance == null) {
            instance = new RetrofitRxApiClient();
        }
        return instance;
    }

    public RetrofitRxApiClient() {
        okhttpClient = client();

        retrofit = new Retrofit.Builder()
                .baseUrl("https://api.service.example")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okhttpClient)
                .build();
    }

    public <T> T serviceOf(Class<T> clz) {
        return retrofit.create(clz);
    }

    public OkHttpClient getOkHttpClient() {
        return okhttpClient;
    }

    private OkHttpClient client() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        builder.readTimeout(READ_TIMEOUT, TimeUnit.SECONDS);
        builder.writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS);
        builder.connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS);

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(message -> {
            Log.debug(TAG, message);
        });
        // BASIC logs only the request and response lines, without headers or bodies.
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
        // Application interceptors run in the order they are added. The logger therefore sees each
        // request before ResponseInterceptor does, and sees the response after ResponseInterceptor
        // has handled it.
        builder.addInterceptor(logging);
        builder.addInterceptor(new ResponseInterceptor());

        return builder.build();
    }
}
