/*
 * Room details checked before joining, built from a reply JSONObject or left at defaults by the
 * no-argument constructor.
 */
package com.drabefen.sdk.repository.bean;

import org.json.JSONObject;

/**
 * 入会前查询到的会议室信息（应答中的 roomInfo 对象）
 */
public class PreRoomInfo {
    private int companyId;
    // 入会前是否需要用户信息（实名认证）
    private boolean needUserInfo;
    // 会议类型，0 为非定时会议
    private int meetingType;

    public PreRoomInfo() {
    }

    /**
     * @param result 查询应答，会议室信息在其 roomInfo 字段中
     */
    public PreRoomInfo(JSONObject result) {
        // The opt getters return defaults instead of throwing: no roomInfo object leaves all three
        // fields at 0 or false, and a missing key inside it gives 0 or false for that field.
        JSONObject roomInfo = result.optJSONObject("roomInfo");
        if (roomInfo != null) {
            companyId = roomInfo.optInt("companyId");
            needUserInfo = roomInfo.optBoolean("needUserInfo");
            meetingType = roomInfo.optInt("meetingType");
        }
    }

    public int getCompanyId() {
        return companyId;
    }

    public boolean needUserInfo() {
        return needUserInfo;
    }

    public int getMeetingType() {
        return meetingType;
    }
}
