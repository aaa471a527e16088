/*
 * Holds one process-wide WeChat IWXAPI, registered with APP_ID when it is first created, and uses
 * it to send an authorization login request.
 */
package com.drabefen.fastmeetingcloud.wxapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信开放平台接入：注册应用并发起微信授权登录
 */
public class WXControl {
    private static final String APP_ID = "YOUR_WX_APP_ID";

    private static WXControl instance;

    private final IWXAPI api;

    private WXControl(Context context) {
        // Only the application context is kept, so the singleton does not hold on to the caller's
        // activity.
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), APP_ID, true);
        api.registerApp(APP_ID);
    }

    public static synchronized WXControl getInstance(Context context) {
        // Only the first caller's context is used; contexts passed on later calls are ignored.
        if (instance == null) {
            instance = new WXControl(context);
        }
        return instance;
    }

    public IWXAPI getAPI() {
        return api;
    }

    /**
     * 请求微信授权登录，结果由微信回调到应用
     */
    public void sendLoginReq() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "login";
        api.sendReq(req);
    }
}
