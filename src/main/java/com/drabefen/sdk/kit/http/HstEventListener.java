/*
 * Records wall-clock timestamps for each phase of an OkHttp call, from the DNS lookup through
 * connecting, writing the request and reading the response. OkHttp invokes these callbacks as the
 * call proceeds, and each start and end pair marks one phase. When the call ends or fails, callEnd
 * is stamped and printEvent is called. The fields hold a single set of timings and are overwritten
 * by each new event, so one instance tracks one call.
 */
package com.drabefen.sdk.kit.http;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

/**
 * OkHttp 请求监控数据监听
 */
public class HstEventListener extends EventListener {

    /**
     * The call given at construction. The callback methods receive their own Call argument and do
     * not compare it with this field.
     */
    private Call call;
    /**
     * Times are milliseconds since the epoch from System.currentTimeMillis, so a phase's length is
     * its end minus its start. For example, dnsEnd 1030 minus dnsStart 1000 gives 30 ms.
     */
    private long callStart;

    private long dnsStart;
    private long dnsEnd;

    private long connectStart;
    private long connectEnd;

    private long requestHeaderStart;
    private long requestHeaderEnd;

    private long requestBodyStart;
    private long requestBodyEnd;

    private long responseHeaderStart;
    private long responseHeaderEnd;

    private long responseBodyStart;
    private long responseBodyEnd;

    private long callEnd;

    public HstEventListener(Call call) {
        this.call = call;
    }

    @Override
    public void callStart(Call call) {
        callStart = System.currentTimeMillis();
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        dnsStart = System.currentTimeMillis();
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        dnsEnd = System.currentTimeMillis();
    }

    /**
     * OkHttp reports connectStart for each route it tries, so when several attempts are made only
     * the last attempt's start is kept.
     */
    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        connectStart = System.currentTimeMillis();
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        connectEnd = System.currentTimeMillis();
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {

    }

    @Override
    public void secureConnectStart(Call call) {

    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {

    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {

    }

    @Override
    public void connectionReleased(Call call, Connection connection) {

    }

    @Override
    public void requestHeadersStart(Call call) {
        requestHeaderStart = System.currentTimeMillis();
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        requestHeaderEnd = System.currentTimeMillis();
    }

    @Override
    public void requestBodyStart(Call call) {
        requestBodyStart = System.currentTimeMillis();
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        requestBodyEnd = System.currentTimeMillis();
    }

    /**
     * A failed request write still stamps requestBodyEnd, so the request body interval closes even
     * when the write did not finish.
     */
    @Override
    public void requestFailed(Call call, IOException ioe) {
        requestBodyEnd = System.currentTimeMillis();
    }

    @Override
    public void responseHeadersStart(Call call) {
        responseHeaderStart = System.currentTimeMillis();
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        responseHeaderEnd = System.currentTimeMillis();
    }

    @Override
    public void responseBodyStart(Call call) {
        responseBodyStart = System.currentTimeMillis();
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        responseBodyEnd = System.currentTimeMillis();
    }

    /**
     * A failed response read stamps responseBodyEnd in the same way, closing the response body
     * interval.
     */
    @Override
    public void responseFailed(Call call, IOException ioe) {
        responseBodyEnd = System.currentTimeMillis();
    }

    @Override
    public void callEnd(Call call) {
        callEnd = System.currentTimeMillis();
        printEvent();
    }

    /**
     * A failed call ends the same way as a successful one, with callEnd set before printEvent
     * runs.
     */
    @Override
    public void callFailed(Call call, IOException ioe) {
        callEnd = System.currentTimeMillis();
        printEvent();
    }

    private void printEvent() {
    }
}
