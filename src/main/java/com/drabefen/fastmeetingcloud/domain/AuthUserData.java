/*
 * Holds the response of the meeting-room authorization request and exposes its result code and
 * message read-only.
 */
package com.drabefen.fastmeetingcloud.domain;

/**
 * 会议室授权信息接口的应答
 */
public class AuthUserData {
    private int resCode;
    private String resMessage;

    public int getResCode() {
        return resCode;
    }

    public String getResMessage() {
        return resMessage;
    }
}
