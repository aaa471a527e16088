/*
 * Maps numeric error codes to localized message strings through a switch; several server codes
 * share one message, and any code not listed gets a generic text with the code appended.
 */
package com.drabefen.sdk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.drabefen.sdk.R;

/**
 * 错误码转提示文字
 */
public final class ErrorUtil {

    private ErrorUtil() {
    }

    public static String getErrorSting(Context context, int code) {
        // Same as the three-argument form with no component code, so unknown codes show only the
        // code in brackets.
        return getErrorSting(context, code, null);
    }

    /**
     * 未知的错误码显示为“未知错误(错误码)”，有组件错误码时附在其后
     */
    public static String getErrorSting(Context context, int code, String componentFailCode) {
        switch (code) {
            // 会议不存在
            case 8450:
            // Three more codes that give the same room-not-found text as 8450.
            case 9001:
            case 20401:
            case 20500:
                return context.getString(R.string.RESULT_ROOM_NUM_NOT_EXIST);
            // 密码错误
            case 8457:
                return context.getString(R.string.hst_passwordError);
            case 8487:
                return context.getString(R.string.WPROTOCOL_RESULT_AUDIOMAXLIMIT);
            case 8488:
                return context.getString(R.string.WPROTOCOL_RESULT_VIDEOMAXLIMIT);
            case 8491:
                return context.getString(R.string.WPROTOCOL_RESULT_NOT_APPLY_HOST);
            // 连接超时或会话断开
            case 666:
                return context.getString(R.string.global_connect_timeout);
            // 请求服务器失败
            case -47:
                return context.getString(R.string.login_utils_connect_fail);
            default:
                // E.g. code 1234 with component code E7 gives the unknown-error text followed by
                // (1234)(E7); a null or empty component code adds nothing after (1234).
                String msg = context.getString(R.string.hst_uknowError) + "(" + code + ")";
                if (!TextUtils.isEmpty(componentFailCode)) {
                    msg += "(" + componentFailCode + ")";
                }
                return msg;
        }
    }
}
