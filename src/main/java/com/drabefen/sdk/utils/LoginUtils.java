/*
 * Turns a private-cloud login error code into a message. Two codes get their own strings; any
 * other code gets the generic login error with the code appended, so 42 gives the error_login text
 * followed by "(42)".
 */
package com.drabefen.sdk.utils;

import android.content.Context;

import com.drabefen.sdk.R;

/**
 * 私有云登录错误提示
 */
public final class LoginUtils {

    private LoginUtils() {
    }

    /**
     * 666 为登录超时，101 为会话创建失败，其余为登录失败并附错误码
     */
    public static String getLoginErr(Context context, int code) {
        if (code == 666) {
            return context.getString(R.string.hst_login_utils_timeout);
        }
        if (code == 101) {
            return context.getString(R.string.login_utils_connect_fail);
        }
        return context.getString(R.string.error_login) + "(" + code + ")";
    }
}
