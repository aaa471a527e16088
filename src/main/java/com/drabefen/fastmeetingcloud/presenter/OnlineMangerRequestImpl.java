/*
 * Runs an HTTP GET or form-encoded POST on the shared ThreadManager pool and reports the status
 * and first response line back through a callback. onlineRequest returns at once. A pool thread
 * then gets a configured connection from getConnection and either writes the body (POST) or
 * connects (GET). It reads the status and, only on 200, the first line of the body. A malformed
 * URL is reported as -1 and other IO failures as -2, each with an empty result.
 */
package com.drabefen.fastmeetingcloud.presenter;

import com.drabefen.fastmeetingcloud.util.ThreadManager;
import com.drabefen.manager.util.LogUtil;
import com.drabefen.nativeapi.interfaces.IOnlineManagerRequest;
import com.drabefen.nativeapi.interfaces.OnlineManagerRequest;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * 用来实现 HTTP 请求
 */

public class OnlineMangerRequestImpl implements IOnlineManagerRequest {

    @Override
    public int onlineRequest(final int requestId, final boolean isPost, final String apiUrl, final String param, final OnlineManagerRequest.IOnlineRequest iOnlineRequest) {

        ThreadManager.getInstance()
                .execute(() -> {
                    // Holds the HTTP status on success or a negative error code; it starts at -2
                    // so any IO failure path already carries that value.
                    int resultRequestId = -2;
                    HttpURLConnection connection = null;
                    BufferedReader in = null;
                    OutputStream out = null;
                    InputStream inputStream = null;
                    String result = "";
                    try {
                        // MalformedURLException is a subclass of IOException, so its catch clause
                        // must stay before the IOException one to keep -1 distinct from -2.
                        connection = getConnection(isPost, apiUrl, param);
                        if (isPost) {
                            // POST 无参数时不主动 connect，由 getResponseCode 隐式连接
                            if (param != null && param.length() > 0) {
                                // getOutputStream connects implicitly, so no explicit connect is
                                // needed here; getBytes() without a charset encodes with the
                                // platform default.
                                out = connection.getOutputStream();
                                //发送请求参数
                                out.write(param.getBytes());
                            }
                        } else {
                            connection.connect();
                        }

                        // getResponseCode sends the request if nothing has connected yet. A
                        // non-200 status such as 404 is passed through unchanged with an empty
                        // result.
                        resultRequestId = connection.getResponseCode();
                        if (resultRequestId == HttpURLConnection.HTTP_OK) {
                            inputStream = connection.getInputStream();
                            in = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));

                            // Only the first line is read, so a body "a\nb" yields "a"; an empty
                            // body gives null, which is turned into "".
                            result = in.readLine();
                            if (result == null) {
                                result = "";
                            }
                        }
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                        resultRequestId = -1;
                        result = "";
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Also covers the 10 second connect and read timeouts set in
                        // getConnection.
                        resultRequestId = -2;
                        result = "";
                    } finally {
                        try {
                            if (in != null) {
                                in.close();
                            }
                            if (out != null) {
                                out.close();
                            }
                            if (inputStream != null) {
                                inputStream.close();
                            }
                            if (connection != null) {
                                connection.disconnect();
                            }
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }


                    }

                    LogUtil.i("iOnlineRequest", "onlineRequestSuccess : "
                            + result);
                    // The callback gets the caller's requestId, the status or error code, the text
                    // and its length in UTF-16 chars.
                    iOnlineRequest.onlineRequestSuccess(requestId, resultRequestId, result, result.length());
                });
        // Returns before the request runs, so the result is only available through the callback.
        return requestId;
    }

    /**
     * Builds an unconnected connection; every property must be set here because they cannot change
     * once connect, getOutputStream or getResponseCode has run.
     */
    private HttpURLConnection getConnection(boolean isPost, String apiUrl, String param) throws IOException {
        HttpURLConnection connection;
        if (isPost) {
            URL url = new URL(apiUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            // 配置本次连接的Content-type，配置为application/x-www-form-urlencoded的
            connection.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");
            // 连接，从url.openConnection()至此的配置必须要在connect之前完成，
            // 要注意的是 connection.getOutputStream会隐含的进行 connect
            connection.setDoOutput(true);
        } else {
            // Appends with "&", so apiUrl must already hold a query: "api?x=1" with param "a b"
            // gives "api?x=1&param=a+b".
            apiUrl += "&param=" +
                    URLEncoder.encode(param, "UTF-8");
            URL url = new URL(apiUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Content-Type", "plain/text; charset=UTF-8");

        }

        // Applies to both methods; a timeout surfaces as an IOException and becomes -2.
        connection.setRequestProperty("accept", "*/*");
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        return connection;
    }
}
