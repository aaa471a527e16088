/*
 * Gson target for a group member query reply, exposing the result code and the member list.
 */
package com.drabefen.manager.beans;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 群组成员查询应答：{"resCode":..., "resMessage":..., "result":[成员]}，业务结果码在 resCode
 */
public class GroupMemberDto {

    /**
     * The JSON key resCode fills code; resMessage has no field, so it is dropped.
     */
    @SerializedName("resCode")
    private int code;
    private List<CompanyUserInfo> result;

    public int getCode() {
        return code;
    }

    public List<CompanyUserInfo> getResult() {
        return result;
    }
}
