package com.drabefen.fastmeetingcloud.sdk;

import android.app.Application;

import com.drabefen.common.util.LauncherAppThreadPoolExecutor;
import com.drabefen.fastmeetingcloud.AppCache;
import com.drabefen.fastmeetingcloud.receiver.HstApplication;
import com.drabefen.log.Logger;
import com.drabefen.nativeapi.interfaces.MeetingCore;
import com.drabefen.sdk.utils.DeviceUtils;

import java.util.Locale;

/**
 * 云会议应用的 SDK 初始化：应用启动时保存上下文，并在启动线程池的初始化任务中初始化会议内核。
 * 初始化任务结束后 isIsInitComplete() 为 true，依赖初始化的任务随后执行。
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
        init();
    }

    /**
     * 初始化会议内核，只执行一次；initSDK 之前调用不做任何事
     */
    public synchronized void init() {
        if (initStarted || application == null) {
            return;
        }
        initStarted = true;
        final Application app = application;
        LauncherAppThreadPoolExecutor.getInstance().executeInitTask(() -> {
            try {
                MeetingCore.getInstance().init(app.getFilesDir().getAbsolutePath(),
                        Locale.getDefault().toString(), DeviceUtils.getDeviceId(app),
                        AppCache.ENCRYPT_KEY, MeetingCore.PLATFORM_ANDROID);
            } catch (Throwable e) {
                Logger.error(TAG, "meeting core init fail", e);
            } finally {
                isInitComplete = true;
            }
        });
    }
}
