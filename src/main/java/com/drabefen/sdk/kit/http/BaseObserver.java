/*
 * Observer base class that routes onError to onError(e, code), using the HTTP status for an
 * HttpException and -1 otherwise. onComplete does nothing.
 */
package com.drabefen.sdk.kit.http;

import io.reactivex.Observer;

import retrofit2.HttpException;

/**
 * 请求结果观察者。错误以 HTTP 状态码回调，非 HTTP 错误的状态码为 -1
 */
public abstract class BaseObserver<T> implements Observer<T> {

    public abstract void onError(Throwable e, int code);

    @Override
    public void onError(Throwable e) {
        int code = -1;
        if (e instanceof HttpException) {
            code = ((HttpException) e).code();
        }
        onError(e, code);
    }

    @Override
    public void onComplete() {
    }
}
