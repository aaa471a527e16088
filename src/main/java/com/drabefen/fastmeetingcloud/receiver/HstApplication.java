/*
 * Static-only holder. setContext keeps the application context of its argument rather than the
 * argument itself, so an Activity passed in is not held.
 */
package com.drabefen.fastmeetingcloud.receiver;

import android.content.Context;

import com.drabefen.manager.application.ApplicationInstance;

/**
 * 应用级的上下文和通用应答码。应用启动时由 CloudMeetingOpenApiImpl.initSDK 设置上下文，未设置时取进程的 Application。
 */
public class HstApplication {
    /**
     * 业务接口应答成功
     */
    public static final int RESPOND_OK = 1;

    private static Context context;

    private HstApplication() {
    }

    public static void setContext(Context context) {
        HstApplication.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context != null ? context : ApplicationInstance.getInstance().getApplicationContext();
    }
}
