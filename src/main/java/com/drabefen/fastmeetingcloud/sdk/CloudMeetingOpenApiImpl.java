/*
 * initSDK must run first. It stores the application, sets the shared context and preference
 * storage, then calls init, which queues AppCache.init once as the launcher pool's init task. The
 * completion flag is set in a finally block, so it turns true even when data setup throws. The
 * flag is volatile, so other threads see the change.
 */
package com.drabefen.fastmeetingcloud.sdk;

import android.app.Application;

import com.drabefen.common.util.LauncherAppThreadPoolExecutor;
import com.drabefen.fastmeetingcloud.AppCache;
import com.drabefen.fastmeetingcloud.receiver.HstApplication;
import com.drabefen.log.Logger;
import com.drabefen.manager.util.SharedPreferencesUtils;

/**
 * 云会议应用层的初始化。会议 SDK 已在 MyApplication 中初始化；这里保存应用上下文、打开应用设置存储，
 * 并在启动线程池的初始化任务中准备应用数据。初始化任务结束后 isIsInitComplete() 为 true，依赖初始化的任务随后执行。
 */
public class CloudMeetingOpenApiImpl {
    private static final String TAG = "CloudMeetingOpenApi";

    private static volatile boolean isInitComplete = false;

    private Application application;

    private boolean initStarted = false;

    CloudMeetingOpenApiImpl() {
    }

    public static boolean isIsInitComplete() {
        return isInitComplete;
    }

    public void initSDK(Application application) {
        this.application = application;
        HstApplication.setContext(application);
        SharedPreferencesUtils.init(application);
        init();
    }

    /**
     * 只执行一次；initSDK 之前调用不做任何事
     */
    public synchronized void init() {
        // Because the method is synchronized, two concurrent calls cannot both pass this check and
        // queue the task twice.
        if (initStarted || application == null) {
            return;
        }
        initStarted = true;
        LauncherAppThreadPoolExecutor.getInstance().executeInitTask(() -> {
            try {
                AppCache.init();
            } catch (RuntimeException e) {
                Logger.error(TAG, "app data init fail", e);
            } finally {
                isInitComplete = true;
            }
        });
    }
}
