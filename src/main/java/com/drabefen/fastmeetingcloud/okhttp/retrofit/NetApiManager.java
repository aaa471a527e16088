/*
 * Sends a request that shares file resources with chosen users. It puts the sharer id, file ids
 * and receivers into a JSON body and adds the platform token as a Bearer Authorization header. It
 * then posts both through a Retrofit service to the address the server manager keeps under
 * INTERFACE_FILE_SHARE. Callers get back an Observable of the raw response body.
 */
package com.drabefen.fastmeetingcloud.okhttp.retrofit;

import com.drabefen.sdk.PlatformConfig;
import com.drabefen.sdk.kit.http.RetrofitRxApiClient;
import com.drabefen.sdk.server.ServerManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * 应用自身的 retrofit 接口
 */
public class NetApiManager {

    interface AppNetApi {
        @POST
        Observable<ResponseBody> shareFile(@Url String api, @HeaderMap Map<String, String> headers,
                                           @Body RequestBody body);
    }

    private NetApiManager() {
    }

    /**
     * 把文件资源分享给所选用户
     *
     * @param userId  分享人
     * @param fileIds 资源 ID 列表
     * @param users   接收的用户列表
     */
    public static Observable<ResponseBody> shareToOther(long userId, JSONArray fileIds, JSONArray users) {
        JSONObject body = new JSONObject();
        try {
            body.put("userId", userId);
            body.put("fileIds", fileIds);
            body.put("users", users);
        } catch (JSONException e) {
            // A JSON build failure comes back through the Observable's error path instead of being
            // thrown, so subscribers handle it like a failed request.
            return Observable.error(e);
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + PlatformConfig.getInstance().getToken());
        return RetrofitRxApiClient.getInstance().serviceOf(AppNetApi.class)
                .shareFile(ServerManager.getInstance().getAddress("INTERFACE_FILE_SHARE"), headers,
                        RequestBody.create(body.toString(), MediaType.get("application/json; charset=utf-8")));
    }
}
