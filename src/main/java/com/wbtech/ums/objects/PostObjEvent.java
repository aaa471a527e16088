package com.wbtech.ums.objects;

/**
 * 一条自定义事件
 */
public class PostObjEvent {
    private String time;
    private String version;
    private String eventId;
    private String appkey;
    private String activity;
    private String label;
    private int acc;
    private String userId;
    private String roomId;
    private String companyId;

    public String getTime() {
        return time;
    }

    public String getVersion() {
        return version;
    }

    public String getEventId() {
        return eventId;
    }

    public String getAppkey() {
        return appkey;
    }

    public String getActivity() {
        return activity;
    }

    public String getLabel() {
        return label;
    }

    public int getAcc() {
        return acc;
    }

    public String getUserId() {
        return userId;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getCompanyId() {
        return companyId;
    }
}
