/*
 * Maps join-progress codes to localized strings. getEnterMeetingProgress indexes a fixed array of
 * thirteen string resources by state. getEnterMeetingString maps LoginManagerActionDef action
 * constants onto a subset of the same resources. Both return an empty string for unknown input
 * instead of throwing.
 */
package com.drabefen.sdk.utils;

import android.content.Context;

import com.drabefen.sdk.R;
import com.drabefen.sdk.fastmeeting.LoginManagerActionDef;

/**
 * 入会进度文字
 */
public final class JoinUtils {

    private JoinUtils() {
    }

    /**
     * 启动会议室的状态（0 - 12）对应的进度文字，其它状态为空串
     */
    public static String getEnterMeetingProgress(Context context, int state) {
        // The array position is the state value: index 11 is roomlist_verity_user and index 12 is
        // roomlist_verity_roominfo. Reordering entries changes which text each state shows.
        int[] progress = {R.string.hst_enterProgess0, R.string.hst_enterProgess1, R.string.hst_enterProgess2,
                R.string.hst_enterProgess3, R.string.hst_enterProgess4, R.string.hst_enterProgess5,
                R.string.hst_enterProgess6, R.string.hst_enterProgess7, R.string.hst_enterProgess8,
                R.string.hst_enterProgess9, R.string.hst_enterProgess10, R.string.roomlist_verity_user,
                R.string.roomlist_verity_roominfo};
        // Covers negatives and everything from 13 up. For example, state 13 or -1 yields ""
        // instead of an ArrayIndexOutOfBoundsException.
        if (state < 0 || state >= progress.length) {
            return "";
        }
        return context.getString(progress[state]);
    }

    /**
     * 登录管理流程动作（LoginManagerActionDef）开始时的提示文字，其它动作为空串
     */
    public static String getEnterMeetingString(Context context, int action) {
        int id;
        // Each label casts its constant to int to match the int action. Several actions share one
        // text; for example, both address queries show hst_enterProgess1.
        switch (action) {
            case (int) LoginManagerActionDef.AK_INIT_COMPONENT:
                id = R.string.hst_enterProgess0;
                break;
            case (int) LoginManagerActionDef.AK_QUERY_ENTRANCE_SERVER:
            case (int) LoginManagerActionDef.AK_QUERY_ALL_ADDRESS:
                id = R.string.hst_enterProgess1;
                break;
            case (int) LoginManagerActionDef.AK_QUERY_LOCAL_FEATURE:
            case (int) LoginManagerActionDef.AK_QUERY_NET_FEATURE:
                id = R.string.hst_enterProgess2;
                break;
            case (int) LoginManagerActionDef.AK_QUERY_PAAS_AUTH_INFO:
            case (int) LoginManagerActionDef.AK_QUERY_PAAS_ACCESS:
            case (int) LoginManagerActionDef.AK_LOGIN_PAAS:
            case (int) LoginManagerActionDef.AK_REFRESH_TOKEN:
            case (int) LoginManagerActionDef.AK_LOGIN_FRONT_USER:
                id = R.string.hst_enterProgess3;
                break;
            case (int) LoginManagerActionDef.AK_VERIFY_USER:
                id = R.string.roomlist_verity_user;
                break;
            case (int) LoginManagerActionDef.AK_VERIFY_ROOM:
            case (int) LoginManagerActionDef.AK_LOGIN_FRONT_ROOM:
                id = R.string.roomlist_verity_roominfo;
                break;
            case (int) LoginManagerActionDef.AK_LOGIN_MEETING_ROOM:
            case (int) LoginManagerActionDef.AK_JOIN_GROUP:
                id = R.string.hst_enterProgess6;
                break;
            // The early return means id is definitely assigned on every path that reaches
            // getString.
            default:
                return "";
        }
        return context.getString(id);
    }
}
