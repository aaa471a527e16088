/*
 * Builds the config-center and update-center requests and sends them through HttpRequest's shared
 * client and send path, so replies reach the HttpCallback on a network thread. Each method picks
 * its endpoint from ServerManager.isCurFMServer. True selects the public-cloud path or address
 * name, and false selects the private-cloud one.
 */
package com.drabefen.fastmeetingcloud.okhttp;

import com.drabefen.fastmeetingcloud.model.configCenter.ConfigNetRequestDto;
import com.drabefen.fastmeetingcloud.model.configCenter.ServerAddressRequestDto;
import com.drabefen.sdk.repository.request.UpdateRequestDto;
import com.drabefen.sdk.server.ServerManager;
import com.google.gson.Gson;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 配置中心与更新中心的请求：服务地址、网络特性、检查更新。公有云与私有云使用不同的接口。
 */
public class AnalysisRequest {

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private static final String CONFIG_SERVER_ADDRESS_PRIVATE = "/fmapi/servers/addresses";
    private static final String CONFIG_SERVER_ADDRESS_PUBLIC = "/conf/v2/servers/addresses";

    private final Gson gson = new Gson();

    /**
     * 向配置中心 domain 查询各类服务的地址
     */
    public void getServerAddress(HttpCallback callback, ServerAddressRequestDto requestDto, String domain) {
        // The config-center domain is passed in rather than looked up. The request goes without a
        // token, so it carries the client's Basic credentials.
        String path = ServerManager.getInstance().isCurFMServer()
                ? CONFIG_SERVER_ADDRESS_PUBLIC : CONFIG_SERVER_ADDRESS_PRIVATE;
        RequestBody body = RequestBody.create(gson.toJson(requestDto), JSON);
        HttpRequest.send(HttpRequest.build(domain + path, false).post(body), callback);
    }

    public void getNetConfigFromConfigCenter(HttpCallback callback, ConfigNetRequestDto requestDto) {
        String url = HttpRequest.address(ServerManager.getInstance().isCurFMServer()
                ? "CONFIG_QUERY_NETFEATURES" : "PRIVATE_CONFIG_NETFEATURES");
        RequestBody body = RequestBody.create(gson.toJson(requestDto), JSON);
        // An unconfigured address gives a null builder. send then only logs and returns false, and
        // the callback is never called.
        HttpRequest.send(url == null ? null : HttpRequest.build(url, true).post(body), callback);
    }

    /**
     * 检查更新：公有云以表单 content 发送 JSON，私有云以 JSON 请求体发送
     */
    public void getUpdateRequest(HttpCallback callback, UpdateRequestDto requestDto) {
        String url;
        RequestBody body;
        if (ServerManager.getInstance().isCurFMServer()) {
            url = HttpRequest.address("ANALYSIS_CHECK_UPDATE");
            // Public cloud: the JSON travels as a single form field named content.
            body = new FormBody.Builder().add("content", gson.toJson(requestDto)).build();
        } else {
            url = HttpRequest.address("PRIVATE_CONFIG_CHECKUPDATE");
            body = RequestBody.create(gson.toJson(requestDto), JSON);
        }
        HttpRequest.send(url == null ? null : HttpRequest.build(url, false).post(body), callback);
    }
}
