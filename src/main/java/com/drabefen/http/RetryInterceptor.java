/*
 * Retries a request through the OkHttp chain when a call throws or gives a non-2xx response. Each
 * exception is logged and swallowed. Between attempts the failed response is closed, and the last
 * response is returned even if it is still unsuccessful.
 */
package com.drabefen.http;

import com.drabefen.log.Logger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 重试拦截器, 目的在于当网络失败时再多进行几次网络的请求
 */
public class RetryInterceptor implements Interceptor {


    /** 最大的重试次数 */
    private int maxRetry;

    /**
     *
     * @param maxRetry 最大的重试次数
     */
    public RetryInterceptor(int maxRetry) {
        this.maxRetry = maxRetry;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = null;
        int retryCount = 0;
        try {
            response = chain.proceed(request);
        } catch (Exception e) {
            Logger.debug("RetryInterceptor", "proceed Exception: " + e.getMessage());
        }


        // With maxRetry 2 and every attempt failing, the loop runs twice, so the request is sent
        // three times in all; a zero or negative maxRetry means one attempt only.
        while ((response == null || !response.isSuccessful()) && retryCount < maxRetry) {
            retryCount++;
            if (response != null) {
                // Closing the unsuccessful response before the next proceed releases its body;
                // only the final response is left open for the caller.
                response.close();
                response = null;
            }
            Logger.debug("RetryInterceptor", "RetryInterceptor " + retryCount + " -- " + request.toString());
            try {
                response = chain.proceed(request);
            } catch (Exception e) {
                Logger.debug("RetryInterceptor", "proceed Exception: " + e.getMessage());
            }
        }


        // Reached only when every attempt threw, since the exceptions were swallowed above.
        if (response == null) {
            throw new IOException("RetryInterceptor response is null");
        }

        return response;
    }
}
