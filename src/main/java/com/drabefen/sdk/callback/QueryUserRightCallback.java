/*
 * Receives whether the current user holds the right that was queried.
 */
package com.drabefen.sdk.callback;

/**
 * 用户权限查询结果
 */
public interface QueryUserRightCallback {

    void onResult(boolean hasRight);
}
