/*
 * Base Application that starts FastMeetingSDK. It passes the OAuth id and value, the UMS_APPKEY
 * read from the manifest meta-data, and the raw config and network resources. It then registers
 * ScreenDeskUtil's activity callbacks and routes the SDK's Log output to Logger.
 * CloudMeetingApplication extends this class, sets up MMKV and the SDK config before calling this
 * onCreate, and does further setup after it returns.
 */
package com.drabefen.fastmeetingcloud;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.drabefen.manager.util.ScreenDeskUtil;
import com.drabefen.log.Logger;
import com.drabefen.nativeapi.adaptor.Platform;
import com.drabefen.nativeapi.interfaces.OnlineManagerRequest;
import com.drabefen.sdk.FastMeetingSDK;
import com.drabefen.sdk.kit.logger.ILog;
import com.drabefen.sdk.kit.logger.Log;

public class MyApplication extends Application {
    private static final String TAG = "doHttpRequest";

    private static String OUTH_ID = "OAUTH_ID_PLACEHOLDER";
    private static String OUTH_VALUE = "OAUTH_VALUE_PLACEHOLDER";
    private OnlineManagerRequest.HttpRequestProxy proxy;

    @Override
    public void onCreate() {
        super.onCreate();
        ApplicationInfo info;
        String value = "";
        // If the meta-data bundle or the key is missing, or init throws, the exception is only
        // printed and SDK init is skipped. The lines after the catch still run.
        try {
            info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle data = info.metaData;
            value = data.getString("UMS_APPKEY");
            FastMeetingSDK.getInstance().init(this, OUTH_ID, OUTH_VALUE, value,
                    Platform.ANDROID, R.raw.config, R.raw.network);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ScreenDeskUtil.registerLifecycleCallbacks(this);
        // Adapts the SDK's ILog interface so each level is forwarded to Logger with the same tag
        // and message.
        Log.setLogger(new ILog() {
            @Override
            public void verbose(String tag, String msg) {
                Logger.verbose(tag, msg);
            }

            @Override
            public void debug(String tag, String msg) {
                Logger.debug(tag, msg);
            }

            @Override
            public void info(String tag, String msg) {
                Logger.info(tag, msg);
            }

            @Override
            public void warn(String tag, String msg) {
                Logger.warn(tag, msg);
            }

            @Override
            public void error(String tag, String msg) {
                Logger.error(tag, msg);
            }

            @Override
            public void error(String tag, String msg, Exception e) {
                Logger.error(tag, msg);
            }
        });
    }
}
