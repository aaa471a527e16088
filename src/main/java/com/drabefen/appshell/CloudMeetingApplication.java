package com.drabefen.appshell;

import android.os.Build;
import android.util.Log;
import android.webkit.WebView;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.drabefen.fastmeetingcloud.CloudMeetingProcessObserver;
import com.drabefen.fastmeetingcloud.MyApplication;
import com.drabefen.fastmeetingcloud.model.LayoutSupportManager;
import com.drabefen.fastmeetingcloud.sdk.CloudMeetingOpenApiManager;
import com.drabefen.fastmeetingcloud.sdk.SdkConfig;
import com.tencent.mmkv.MMKV;

/**
 * describe: 云会议的 base 层
 */
public class CloudMeetingApplication extends MyApplication {

    private static final String TAG = "CloudMeetingApp";

    @Override
    public void onCreate() {
        // 初始化 MMKV
        String mmkvDir = MMKV.initialize(this);
        Log.i(TAG, "onCreate: mmkvDir is " + mmkvDir);
        // Set before super.onCreate(), which runs the SDK init in MyApplication, so the
        // third-party flag is already false when that init runs.
        SdkConfig.getSdkConfig().setThirdParty(false);
        super.onCreate();
        CloudMeetingOpenApiManager.getOpenApi().initSDK(this);
        new LayoutSupportManager(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // From Android P, each process that uses WebView needs its own data directory. The
            // process name gives each process a distinct, stable suffix. This must run before any
            // WebView is created.
            WebView.setDataDirectorySuffix(getProcessName());
        }
        // Process-wide lifecycle: ON_START when the app comes to the foreground, ON_STOP when it
        // leaves.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(
                new CloudMeetingProcessObserver());
    }
}
