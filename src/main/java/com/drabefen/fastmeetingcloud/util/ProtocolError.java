/*
 * Maps a numeric result code to a localized message through one switch, where several codes can
 * share a message and any unlisted code gets a generic text carrying the number.
 */
package com.drabefen.fastmeetingcloud.util;

import android.content.Context;

import com.drabefen.fastmeetingcloud.R;

/**
 * 把登录、入会流程返回的错误码转为提示文字
 */
public class ProtocolError {

    private ProtocolError() {
    }

    public static String switchResult(Context context, int code) {
        switch (code) {
            case 400:
            case 8449: // 0x2101 用户名或密码错误，token 失效统一为此码
                return context.getString(R.string.hst_checkInput);
            case 2001:
                return context.getString(R.string.error_invalid_user_state);
            // Three JoinMeetingErrorCode values share the room-not-found message.
            case JoinMeetingErrorCode.RESULT_ROOMNOTFOUND:
            case JoinMeetingErrorCode.GET_ROOMNOTFOUND:
            case JoinMeetingErrorCode.GET_ROOMNOTFOUND_ERROR:
                return context.getString(R.string.RESULT_ROOM_NUM_NOT_EXIST);
            case JoinMeetingErrorCode.RESULT_PWD_ERROR:
                return context.getString(R.string.hst_passwordError);
            case -1:
                return context.getString(R.string.hst_netError);
            default:
                // An unlisted code is appended in brackets, e.g. code 123 gives the unknown-error
                // text followed by "(123)".
                return context.getString(R.string.hst_uknowError) + "(" + code + ")";
        }
    }
}
