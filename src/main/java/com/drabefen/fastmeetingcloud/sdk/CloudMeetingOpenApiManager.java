/*
 * Holds the single CloudMeetingOpenApiImpl, created when the class loads; other packages reach it
 * only through getOpenApi because its constructor is package-private.
 */
package com.drabefen.fastmeetingcloud.sdk;

/**
 * 云会议应用对外接口的入口
 */
public class CloudMeetingOpenApiManager {

    private static final CloudMeetingOpenApiImpl OPEN_API = new CloudMeetingOpenApiImpl();

    private CloudMeetingOpenApiManager() {
    }

    public static CloudMeetingOpenApiImpl getOpenApi() {
        return OPEN_API;
    }
}
