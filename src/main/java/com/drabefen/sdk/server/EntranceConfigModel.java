/*
 * The server list is built on the calling thread from cached settings, then an RxJava IO thread
 * runs a blocking OkHttp GET against each entry in turn. The first reply that parses gives the
 * success callback and ends the loop, while HTTP errors and exceptions move on to the next server.
 * If none succeeds, the failure callback gets the last recorded status, or -1. The single instance
 * posts both callbacks through one main-looper Handler, and at most one callback is posted per
 * request.
 */
package com.drabefen.sdk.server;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.adaptor.NetworkParam;
import com.drabefen.nativeapi.interfaces.ConfConfig;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.drabefen.nativeapi.interfaces.EntranceConfigNotify;
import com.drabefen.sdk.kit.http.RetrofitRxApiClient;
import com.drabefen.sdk.kit.logger.Log;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.schedulers.Schedulers;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 入口配置查询：向入口服务器（用户设置的服务器，未设置时为客户端配置中的默认服务器）查询平台类型、
 * 服务器版本和配置中心地址。依次尝试各入口服务器，结果在主线程回调。
 */
public class EntranceConfigModel {

    private static final String TAG = "EntranceConfigModel";

    /**
     * 入口服务器上的查询路径，应答为 {"platformType":..,"version":..,"addresses":"a;b"}
     */
    public static final String ENTRANCE_PATH = "/fmapi/entrance";

    private static final EntranceConfigModel INSTANCE = new EntranceConfigModel();

    /**
     * Bound to the main looper; results reach the caller only through posts to this handler.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static EntranceConfigModel getInstance() {
        return INSTANCE;
    }

    private EntranceConfigModel() {
    }

    public void requestEntranceConfig(EntranceConfigNotify notify) {
        // Built before scheduling, so the cached login and config reads happen on the caller's
        // thread.
        List<String> servers = entranceServers();
        Schedulers.io().scheduleDirect(() -> {
            // Stays -1 unless some server answers with an error status or no body; exceptions
            // leave it unchanged.
            int code = -1;
            for (String server : servers) {
                Request request = new Request.Builder().url("http://" + server + ENTRANCE_PATH).get().build();
                // Synchronous call on the shared OkHttp client; try-with-resources closes each
                // response, also on continue and return.
                try (Response response = RetrofitRxApiClient.getInstance().getOkHttpClient().newCall(request).execute()) {
                    ResponseBody body = response.body();
                    // A non-2xx status or a missing body records the status and tries the next
                    // server, so even a 200 with no body records 200 and fails this server.
                    if (!response.isSuccessful() || body == null) {
                        code = response.code();
                        continue;
                    }
                    // A non-object body, or a missing platformType or addresses key, throws here
                    // or below and falls to the catch, moving on to the next server.
                    JsonObject result = JsonParser.parseString(body.string()).getAsJsonObject();
                    String platformType = result.get("platformType").getAsString();
                    // version is optional and becomes an empty string when absent.
                    String version = result.has("version") ? result.get("version").getAsString() : "";
                    // Passed on unsplit, as the raw semicolon-separated string.
                    String addresses = result.get("addresses").getAsString();
                    // The callback runs later on the main thread with the values captured here.
                    handler.post(() -> notify.onEntranceConfigRep(platformType, version, addresses));
                    // Returning skips the remaining servers and the failure callback.
                    return;
                } catch (Exception e) {
                    // Logs and continues; code keeps whatever status was recorded earlier.
                    Log.error(TAG, "entrance " + server + " failed: " + e.getMessage());
                }
            }
            // Copied into an effectively final local because code is reassigned in the loop and
            // cannot be captured by the lambda.
            int errorCode = code;
            handler.post(() -> notify.onEntranceConfigFailed(errorCode));
        });
    }

    /**
     * 入口服务器 host:port 列表
     */
    private List<String> entranceServers() {
        List<String> servers = new ArrayList<>();
        LoginParam loginParam = ConfDataContainer.getInstance().getLoginInfoFromCache();
        // A user-set address wins and becomes the only entry; otherwise the list holds one entry
        // per default server in the client config.
        if (loginParam != null && loginParam.isSetServerAddr && !TextUtils.isEmpty(loginParam.strLastServerAddr)) {
            NetworkParam networkParam = ConfDataContainer.getInstance().getLoginNetworkParamFromCache();
            // Uses the cached network port if one was set there, else ServerManager.DEFAULT_PORT.
            String port = networkParam != null && networkParam.isSetServerPort
                    ? String.valueOf(networkParam.dwServerPort) : ServerManager.DEFAULT_PORT;
            servers.add(withPort(loginParam.strLastServerAddr, port));
        } else {
            String[] defServers = ConfConfig.getInstance().readClientConfig().lsDefServer;
            // A null default list leaves servers empty, which ends in the failure callback with
            // -1.
            if (defServers != null) {
                for (String server : defServers) {
                    servers.add(withPort(server, ServerManager.DEFAULT_PORT));
                }
            }
        }
        return servers;
    }

    private static String withPort(String server, String port) {
        String host = server.trim();
        // Trims the entry and appends the port only when it has no colon, e.g. ' host ' with port
        // 8080 becomes 'host:8080', while 'host:1089' stays as is.
        return host.contains(":") ? host : host + ":" + port;
    }
}
