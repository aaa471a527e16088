package com.drabefen.fastmeetingcloud.okhttp;

import okhttp3.Call;
import okhttp3.Response;

/**
 * HttpRequest 的结果回调，在网络线程调用，更新界面需切回主线程。
 * 大多数请求回调 success / fail；查询授权池的请求回调解析后的 onSuccess / onError /
 * onException / onTokenInvalid。
 */
public interface HttpCallback {

    /**
     * HTTP 应答成功（2xx），应答内容由实现方读取
     */
    default void success(Call call, Response response) throws Exception {
    }

    /**
     * HTTP 应答失败时先调用，返回 true 表示已处理，不再调用 fail(call, code)
     */
    default boolean fail(Call call, Response response) {
        return false;
    }

    /**
     * 请求失败
     *
     * @param code HTTP 状态码；网络不通或应答处理异常时为 -1
     */
    default void fail(Call call, int code) {
    }

    /**
     * 解析后的应答
     *
     * @param code 应答的业务码，HstApplication.RESPOND_OK 为成功
     */
    default <T> void onSuccess(int code, T data) {
    }

    default void onError(int errcode) {
    }

    default void onException(Exception exception) {
    }

    /**
     * 登录凭证失效（HTTP 401）
     */
    default void onTokenInvalid(int errcode) {
    }
}
