/*
 * Wraps one lazily built OkHttp client for the platform's business APIs. Most methods resolve a
 * configured address name through address, build a GET or POST with get or post, and hand it to
 * send. send routes the reply to the HttpCallback on OkHttp's callback thread. build sets
 * Authorization to a Bearer token when withToken is set and to Basic client credentials otherwise,
 * plus an Accept-Language derived from the default locale. queryAuthPool is the one method with
 * its own response handling.
 */
package com.drabefen.fastmeetingcloud.okhttp;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.EventDto.BaseDto;
import com.drabefen.fastmeetingcloud.domain.AuthPool;
import com.drabefen.fastmeetingcloud.domain.GlobalData;
import com.drabefen.fastmeetingcloud.domain.RoomParameter;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.log.Logger;
import com.drabefen.manager.util.OkhttpClientUtils;
import com.drabefen.sdk.GovWechatLoginParam;
import com.drabefen.sdk.PlatformConfig;
import com.drabefen.sdk.server.ServerManager;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 云平台业务接口请求。地址由 ServerManager 按 network 配置中的名称给出，登录后的接口带
 * Bearer token，登录前的接口带客户端的 Basic 认证；结果通过 HttpCallback 在网络线程返回。
 */
public class HttpRequest {
    private static final String TAG = "HttpRequest";

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    /**
     * Created on first use by client() and shared by every instance, including the calls made from
     * AnalysisRequest.
     */
    private static OkHttpClient client;

    public HttpRequest() {
    }

    public HttpRequest(Context context) {
    }

    private static synchronized OkHttpClient client() {
        // The synchronized check builds the client once. newBuilder extends the shared client from
        // OkhttpClientUtils with a DomainInterceptor and leaves the shared one unchanged.
        if (client == null) {
            client = OkhttpClientUtils.getInstance().getOkHttpClient().newBuilder()
                    .addInterceptor(new DomainInterceptor())
                    .build();
        }
        return client;
    }

    /**
     * 登录凭证失效：提示重新登录，并通知界面退回账号登录
     */
    public static void tokenInvalidError() {
        // Shows a re-login toast, then posts MEETINGACTIVITY_EXIT_TO_ACCOUNT on the default
        // EventBus for subscribers that leave for account login.
        ToastUtils.shortToast(R.string.hst_loading_relogin);
        EventBus.getDefault().post(new BaseDto(BaseDto.MEETINGACTIVITY_EXIT_TO_ACCOUNT));
    }

    // ---------------------------------------------------------------- 登录与用户

    public void loginRequest(String username, String password, String grantType, int keyUmd5Pwd,
                             HttpCallback callback) {
        FormBody.Builder form = new FormBody.Builder()
                .add("grant_type", grantType)
                .add("username", username)
                .add("password", password);
        // keyUmd5Pwd is sent only when nonzero. The token request goes with Basic client
        // credentials because no token exists yet.
        if (keyUmd5Pwd != 0) {
            form.add("keyUmd5Pwd", String.valueOf(keyUmd5Pwd));
        }
        send(post("OAUTH_GET_TOKEN", form.build(), false), callback);
    }

    /**
     * 政务微信用户换取 token
     */
    public void requestGovWechatToken(GovWechatLoginParam param, HttpCallback callback) {
        // This URL comes from getYshUrl, not from the network configuration, so it skips the
        // address check and always produces a request.
        String url = ServerManager.getInstance().getYshUrl() + "/oauth2/wxGetTokenByUserId";
        RequestBody body = new FormBody.Builder()
                .add("user_id", param.getUserId())
                .add("timestamp", param.getTimestamp())
                .add("nonce", param.getNonce())
                .add("sign", param.getSign())
                .add("appId", param.getAppId())
                .build();
        send(build(url, false).post(body), callback);
    }

    public void getCurrentUserInfoRequest(HttpCallback callback) {
        send(get("INTERFACE_QUERY_USERINFO", null, true), callback);
    }

    /**
     * 第三方账号（type：1 手机，2 邮箱，3 微信，4 QQ）绑定到云平台账号
     */
    public void bindingAccount(String userId, String openId, String token, int type, HttpCallback callback) {
        RequestBody body = new FormBody.Builder()
                .add("userId", userId)
                .add("openId", openId)
                .add("accessToken", token)
                .add("type", String.valueOf(type))
                .build();
        send(post("INTERFACE_BINDING_ACCOUNT", body, false), callback);
    }

    /**
     * 校验手机号能否用于 type 指定的操作
     *
     * @return 请求是否已发出
     */
    public boolean checkMobile(String type, String mobile, HttpCallback callback) {
        Map<String, String> query = new HashMap<>();
        query.put("mobile", mobile);
        query.put("type", type);
        // Returns false without calling the callback when the address name is missing or invalid;
        // get drops any null query value.
        return send(get("INTERFACE_MOBLIE_AVAILABLE", query, false), callback);
    }

    /**
     * 发送短信验证码
     *
     * @return 请求是否已发出
     */
    public boolean getVerifyCode(String mobile, String sendType, HttpCallback callback) {
        RequestBody body = new FormBody.Builder()
                .add("mobile", mobile)
                .add("sendType", sendType)
                .build();
        return send(post("INTERFACE_QUERY_MOBILECODE", body, false), callback);
    }

    public void getPaasAuthInfo(HttpCallback callback) {
        send(get("INTERFACE_QUERY_REGISTER_PAAS_AUTH_INFO", null, true), callback);
    }

    public void getAnonymousPaasAuthInfo(long userId, HttpCallback callback) {
        // Unlike getPaasAuthInfo, this sends userId as a query parameter and uses Basic client
        // credentials instead of the token.
        Map<String, String> query = new HashMap<>();
        query.put("userId", String.valueOf(userId));
        send(get("INTERFACE_QUERY_ANONYMOUS_PAAS_AUTH_INFO", query, false), callback);
    }

    // ---------------------------------------------------------------- 会议室

    public void getRoomList(int curPage, int pageSize, String key, HttpCallback callback) {
        // Form fields curPage and pageSize, plus roomName only when a search key is given.
        send(post("INTERFACE_QUERY_ALLMEETINGROOM", pageForm(curPage, pageSize, key), true), callback);
    }

    /**
     * 我创建的会议室
     */
    public void priGetMyCreateRoomList(int curPage, int pageSize, String key, HttpCallback callback) {
        // Same paging form as getRoomList, sent with the token to the address for rooms the user
        // manages.
        send(post("INTERFACE_QUERY_ALLMANAGERMEEINGROOM", pageForm(curPage, pageSize, key), true), callback);
    }

    public void roomInfoRequest(long roomId, HttpCallback callback) {
        // Delegates to getRoomInfo with the ID as decimal text, so both share its credential rule.
        getRoomInfo(callback, String.valueOf(roomId));
    }

    public void getRoomInfo(HttpCallback callback, String roomId) {
        // Without the token the request still carries Basic client credentials, since build always
        // sets Authorization.
        String url = address("INTERFACE_QUERY_MEETINGROOMINFO_NEW");
        RequestBody body = new FormBody.Builder().add("roomId", roomId).build();
        // open 接口不带登录凭证
        send(url == null ? null : build(url, !url.contains("/open/")).post(body), callback);
    }

    /**
     * 删除（取消）我创建的会议室
     *
     * @param noticeType 通知参会人的方式
     * @param deleteType 删除方式
     */
    public void deleteRoom(long roomId, int noticeType, int deleteType, HttpCallback callback) {
        RequestBody body = new FormBody.Builder()
                .add("roomId", String.valueOf(roomId))
                .add("noticeType", String.valueOf(noticeType))
                .add("deleteType", String.valueOf(deleteType))
                .build();
        send(post("INTERFACE_DELETE_MEETINGROOM", body, true), callback);
    }

    /**
     * 会议室的授权信息
     */
    public void getAuthInfo(HttpCallback callback, long roomId) {
        Map<String, String> query = new HashMap<>();
        query.put("roomId", String.valueOf(roomId));
        send(get("INTERFACE_QUERY_ROOM_AUTH_INFO", query, true), callback);
    }

    /**
     * 创建或编辑会议室，参数以 JSON 发送
     */
    public void createOrEditRoomRequest(int type, RoomParameter roomParameter, HttpCallback callback) {
        // The body is one JSON object with the keys type and room, and a fresh Gson serializes the
        // room parameters under room.
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("room", roomParameter);
        RequestBody body = RequestBody.create(new Gson().toJson(map), JSON);
        send(post("INTERFACE_CREATE_OR_EDIT_MEETINGROOM", body, true), callback);
    }

    /**
     * 产品到期提醒
     */
    public void requestExpiredProductRemind(HttpCallback callback) {
        send(get("INTERFACE_PRODUCT_EXPIRE_REMIND", null, true), callback);
    }

    /**
     * 查询时间段内各时段可用的授权方数，结果以 AuthPool 回调 onSuccess
     */
    public void queryAuthPool(String startTime, String endTime, HttpCallback callback) {
        Map<String, String> query = new HashMap<>();
        query.put("startTime", startTime);
        query.put("endTime", endTime);
        Request.Builder request = get("INTERFACE_QUERY_AUTH_POOL", query, true);
        // Unlike send, a missing address is reported right away as onError(-1) on the calling
        // thread.
        if (request == null) {
            callback.onError(-1);
            return;
        }
        // Goes through the same shared client as send, so the DomainInterceptor applies here too.
        client().newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onException(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // 401 is checked before isSuccessful so that an expired token reaches
                    // onTokenInvalid. Other non-2xx codes go to onError with the HTTP code.
                    if (response.code() == 401) {
                        callback.onTokenInvalid(response.code());
                    } else if (!response.isSuccessful()) {
                        callback.onError(response.code());
                    } else {
                        // onSuccess receives the business result code from the parsed body
                        // together with the AuthPool itself. A body that fails to read or parse
                        // lands in onException.
                        AuthPool authPool = new Gson().fromJson(response.body().string(), AuthPool.class);
                        callback.onSuccess(authPool.getResCode(), authPool);
                    }
                } catch (Exception e) {
                    callback.onException(e);
                } finally {
                    // Closing in finally releases the connection whichever branch ran, including
                    // after an exception.
                    response.close();
                }
            }
        });
    }

    // ---------------------------------------------------------------- 群组

    /**
     * @param type 群组类型，null 表示全部
     */
    public void queryGroups(HttpCallback callback, String type) {
        Map<String, String> query = new HashMap<>();
        if (type != null) {
            query.put("type", type);
        }
        send(get("INTERFACE_GROUPS", query, true), callback);
    }

    public void deleteGroupById(HttpCallback callback, long groupId) {
        String url = address("INTERFACE_GROUPS");
        // The group ID is appended as a path segment, so group 42 is deleted with DELETE on
        // <groups address>/42.
        send(url == null ? null : build(url + "/" + groupId, true).delete(), callback);
    }

    public void getUsersByGroupId(HttpCallback callback, long groupId) {
        String url = address("INTERFACE_GROUPS");
        // Members are fetched with GET on <groups address>/42/users for group 42, sent with the
        // token.
        send(url == null ? null : build(url + "/" + groupId + "/users", true).get(), callback);
    }

    // ---------------------------------------------------------------- 请求构造与发送

    private static RequestBody pageForm(int curPage, int pageSize, String key) {
        FormBody.Builder form = new FormBody.Builder()
                .add("curPage", String.valueOf(curPage))
                .add("pageSize", String.valueOf(pageSize));
        // An empty or null key adds no roomName field, so no name filter is sent.
        if (!TextUtils.isEmpty(key)) {
            form.add("roomName", key);
        }
        return form.build();
    }

    /**
     * network 配置中名称对应的完整地址，没有配置或地址无效时为 null
     */
    static String address(String name) {
        String url = ServerManager.getInstance().getAddress(name);
        // HttpUrl.parse returns null for text that is not an http or https URL. A missing address
        // is parsed as an empty string, which fails the same way as a malformed one.
        return HttpUrl.parse(url == null ? "" : url) == null ? null : url;
    }

    private Request.Builder get(String name, Map<String, String> query, boolean withToken) {
        String url = address(name);
        if (url == null) {
            return null;
        }
        // HttpUrl.get cannot fail here because address has already checked the URL;
        // addQueryParameter percent-encodes each value.
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        if (query != null) {
            for (Map.Entry<String, String> entry : query.entrySet()) {
                if (entry.getValue() != null) {
                    urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
                }
            }
        }
        return build(urlBuilder.build().toString(), withToken).get();
    }

    private Request.Builder post(String name, RequestBody body, boolean withToken) {
        String url = address(name);
        // Returns null for an unknown name, and send turns that into a false return with no
        // callback.
        return url == null ? null : build(url, withToken).post(body);
    }

    static Request.Builder build(String url, boolean withToken) {
        // header replaces any earlier value, so each request carries exactly one Authorization and
        // one Accept-Language.
        return new Request.Builder().url(url)
                .header("Authorization", withToken ? bearer() : basic())
                .header("Accept-Language", acceptLanguage());
    }

    private static String bearer() {
        String token = GlobalData.getAccessToken();
        if (TextUtils.isEmpty(token)) {
            token = PlatformConfig.getInstance().getToken();
        }
        return "Bearer " + token;
    }

    private static String basic() {
        String credentials = ServerManager.getInstance().getOauthId() + ":"
                + ServerManager.getInstance().getOauthValue();
        // NO_WRAP keeps the Base64 text on one line, because a newline would make the header value
        // invalid.
        return "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
    }

    private static String acceptLanguage() {
        Locale locale = Locale.getDefault();
        // Example: zh_CN gives zh-cn, while zh_TW, zh_HK and Chinese with no country all give
        // zh-tw. Every other language gives en-us.
        if ("zh".equals(locale.getLanguage())) {
            return "cn".equalsIgnoreCase(locale.getCountry()) ? "zh-cn" : "zh-tw";
        }
        return "en-us";
    }

    /**
     * 发送请求：2xx 回调 success，否则先问 fail(call, response)，未处理再回调 fail(call, code)；
     * 网络不通或 success 抛出异常时回调 fail(call, -1)
     *
     * @return 请求是否已发出
     */
    static boolean send(Request.Builder request, HttpCallback callback) {
        // A null builder means address found no usable URL. The callback is not called in that
        // case, so the false return is the only signal.
        if (request == null) {
            Logger.warn(TAG, "no address for the request");
            return false;
        }
        client().newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Connection errors, timeouts and cancellation arrive here and are reported as
                // code -1.
                Logger.error(TAG, call.request().url() + " fail", e);
                callback.fail(call, -1);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // success runs before the finally closes the response, so implementations must
                    // read the body inside success; reading it later fails.
                    if (response.isSuccessful()) {
                        callback.success(call, response);
                    } else if (!callback.fail(call, response)) {
                        callback.fail(call, response.code());
                    }
                } catch (Exception e) {
                    Logger.error(TAG, call.request().url() + " result fail", e);
                    // Any exception from success or fail(call, response), including body parsing
                    // inside the callback, becomes fail(call, -1).
                    callback.fail(call, -1);
                } finally {
                    response.close();
                }
            }
        });
        // true only means the call was queued; the outcome arrives later through the callback.
        return true;
    }
}
