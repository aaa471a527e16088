/*
 * Two callbacks report whether a user state query was sent or failed.
 */
package com.drabefen.sdk.online;

/**
 * 用户状态查询是否已发出
 */
public interface DataUpdateCallBack {

    void onUpdateStateSuccess();

    void onUpdateStateFail();
}
