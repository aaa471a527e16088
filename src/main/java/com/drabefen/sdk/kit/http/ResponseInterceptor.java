/*
 * OkHttp interceptor that passes every response through unchanged except 400 and 401. For those
 * two codes it reads the body and looks for an error field. If the body is a JSON object whose
 * error field is a primitive, it closes the response and throws an IOException carrying that
 * string. Bodies that are not JSON, or that lack the field, are returned as they came.
 */
package com.drabefen.sdk.kit.http;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 将 oauth 错误应答（400/401，包含 error 字段）转换为以 error 为消息的异常，
 * 例如 invalid_grant，供调用方区分错误类型
 */
public class ResponseInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        if (response.code() != 400 && response.code() != 401) {
            return response;
        }
        String error = null;
        try {
            // peekBody copies up to 64 KiB without consuming the body, so a response returned
            // after this still has its full body.
            JsonElement element = JsonParser.parseString(response.peekBody(64 * 1024).string());
            if (element.isJsonObject()) {
                JsonObject object = element.getAsJsonObject();
                if (object.has("error") && object.get("error").isJsonPrimitive()) {
                    error = object.get("error").getAsString();
                }
            }
        } catch (Exception e) {
            // 不是 json 的应答按原样返回
        }
        if (error == null) {
            return response;
        }
        response.close();
        throw new IOException(error);
    }
}
