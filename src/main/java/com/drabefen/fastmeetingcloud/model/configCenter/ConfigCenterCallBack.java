/*
 * Turns the two outcomes of an entrance-config query into one Message on the given Handler. The
 * result is therefore handled on that handler's thread, whatever thread reports it. Both paths
 * build a fresh Bundle, add their own fields and send it with the same what code.
 */
package com.drabefen.fastmeetingcloud.model.configCenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.drabefen.nativeapi.interfaces.EntranceConfigNotify;

/**
 * 配置中心入口查询的结果转为消息发给 handler。消息数据：isSuccess；成功时还有
 * server（平台类型）、server_version、address（多个以 ';' 分隔），失败时有 errorCode；
 * 构造时传入的 bundle 一并带上。
 */
public class ConfigCenterCallBack implements EntranceConfigNotify {

    private final Handler handler;
    private final int what;
    private final Bundle extras;

    public ConfigCenterCallBack(Handler handler, int what) {
        this(handler, what, null);
    }

    public ConfigCenterCallBack(Handler handler, int what, Bundle extras) {
        this.handler = handler;
        this.what = what;
        this.extras = extras;
    }

    @Override
    public void onEntranceConfigFailed(int errorCode) {
        Bundle data = newData();
        data.putBoolean("isSuccess", false);
        data.putInt("errorCode", errorCode);
        send(data);
    }

    @Override
    public void onEntranceConfigRep(String platformType, String serverVersion, String addresses) {
        Bundle data = newData();
        data.putBoolean("isSuccess", true);
        data.putString("server", platformType);
        data.putString("server_version", serverVersion);
        data.putString("address", addresses);
        send(data);
    }

    private Bundle newData() {
        // Copying the extras gives every message its own Bundle. The result keys never land in the
        // caller's bundle, and two results never share one.
        return extras == null ? new Bundle() : new Bundle(extras);
    }

    private void send(Bundle data) {
        Message message = handler.obtainMessage(what);
        message.setData(data);
        handler.sendMessage(message);
    }
}
