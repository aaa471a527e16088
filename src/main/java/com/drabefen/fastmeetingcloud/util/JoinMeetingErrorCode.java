package com.drabefen.fastmeetingcloud.util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * SOURCE retention means the annotation is gone after compilation. The fields are implicitly
 * public static final int codes.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface JoinMeetingErrorCode {
    //入会失败，接口返回错误码
    int RESULT_ROOMNOTFOUND = 8450; // 会议不存在
    int RESULT_USEREXISTED = 8456;  // 人数已满
    int RESULT_PWD_ERROR = 8457; // 密码错误

    int RESULT_ROOMOVERTIME = 8459;  //房间已过期
    // 通过alias接口获取roomId时的接口错误码
    int GET_ROOMNOTFOUND = 20401; // 找不到房间号，接口返回错误码
    // 获取roomId时的接口错误码
    int GET_ROOMNOTFOUND_ERROR = 9001; // 找不到房间号
    //邀请码不存在
    int INVITECODE_NOT_EXIST = 20500; // 邀请码不存在
    // 取消
    int CANCEL = -1000;

}
