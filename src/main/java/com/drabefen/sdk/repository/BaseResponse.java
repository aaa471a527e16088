/*
 * Read-only holder for one server reply; with no setters or constructor, any field the reply
 * leaves out keeps its Java default, 0 for code and resCode and null for the rest.
 */
package com.drabefen.sdk.repository;

import com.drabefen.sdk.repository.bean.CurrentUserInfo;
import com.drabefen.sdk.repository.bean.RoomInfo;

import java.util.ArrayList;

/**
 * 服务器应答。配置中心接口以 code/message 表示结果（0 为成功），业务接口以 resCode/resMessage
 * 表示结果（1 为成功）
 */
public class BaseResponse<T> {
    private int code;
    private String message;
    /**
     * Payload typed by T; null when the reply has none.
     */
    private T result;
    private int resCode;
    private String resMessage;
    private CurrentUserInfo userInfo;
    /**
     * getRoomList hands out this same ArrayList, so edits by a caller change the held reply.
     */
    private ArrayList<RoomInfo> roomList;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getResult() {
        return result;
    }

    public int getResCode() {
        return resCode;
    }

    public String getResMessage() {
        return resMessage;
    }

    public CurrentUserInfo getUserInfo() {
        return userInfo;
    }

    public ArrayList<RoomInfo> getRoomList() {
        return roomList;
    }
}
