/*
 * OkHttp interceptor that replaces a request's host with one of the IPs HostResolveManager
 * resolves for that host. After a non-successful response, the next request to the same full URL
 * moves on to the next IP. The position for each URL is kept in urlRetryCountMap and cleared on
 * success.
 */
package com.drabefen.fastmeetingcloud.okhttp;

import android.util.Log;

import com.drabefen.manager.util.SharedPreferencesUtils;
import com.drabefen.nativeapi.interfaces.HostResolveManager;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求失败时，按域名解析出的IP列表依次替换域名进行重试
 */
public class DomainInterceptor implements Interceptor {

    private static final String TAG  = "DomainInterceptor";

    ConcurrentHashMap<String, Integer> urlRetryCountMap = new ConcurrentHashMap<>();

    @Override
    public Response intercept(Chain chain) throws IOException {

        // A network type of -1 skips the host rewriting entirely.
        boolean isNotNeedIntercept = SharedPreferencesUtils.getNetworkType() == -1;

        if (isNotNeedIntercept) {
            Log.i(TAG, "intercept: not need intercept");
            return chain.proceed(chain.request());
        }

        Request oldRequest = chain.request();

        HttpUrl url = oldRequest.url();

        String oldUrl = url.toString();

        int retryCount = 0;

        if (urlRetryCountMap.containsKey(oldUrl)) {
            retryCount = urlRetryCountMap.get(oldUrl);
        }
        Log.i(TAG, "intercept: oldUrl is " + oldUrl );

        List<String> ipList = HostResolveManager.getInstance().getIpList(url.host());

        Log.i(TAG, "intercept: ipList is " + ipList);

        // Once every IP has been tried (for example, two IPs and a count of 2), the original host
        // is used. This path never updates the map, so later requests to that URL keep using the
        // original host.
        if (ipList.isEmpty() || retryCount >= ipList.size()) {
            return chain.proceed(oldRequest);
        }

        HttpUrl newUrl = url.newBuilder().host(ipList.get(retryCount)).build();

        Request newRequest = oldRequest.newBuilder().url(newUrl).build();

        Log.i(TAG, "intercept: newUrl is " + newUrl.toString());

        Response response = chain.proceed(newRequest);

        // Only a non-2xx response advances the count; an IOException from proceed propagates
        // without touching the map.
        if (!response.isSuccessful()) {

            retryCount++;

            urlRetryCountMap.put(oldUrl, retryCount);

        } else {
            urlRetryCountMap.remove(oldUrl);
        }

        return response;
    }
}
