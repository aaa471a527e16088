/*
 * WebView that turns on JavaScript and DOM storage and exposes one postMessage method under
 * JavaScriptBridge.JS_INTERFACE_NAME. Each message goes to the singleton bridge together with this
 * view. attachBridge and detachBridge decide whether this view is the one the bridge accepts calls
 * from and sends replies to.
 */
package com.drabefen.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * 带 JavaScriptBridge 接口的 WebView：页面经 window.AppBridge.postMessage 调用原生
 */
public class BridgeWebView extends WebView {

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void postMessage(String message) {
                // Passing this view lets the bridge drop calls from a page whose view is not the
                // attached one.
                JavaScriptBridge.getInstance().onJsMessage(BridgeWebView.this, message);
            }
        }, JavaScriptBridge.JS_INTERFACE_NAME);
    }

    /**
     * 之后 JavaScriptBridge 的消息发往本页面
     */
    public void attachBridge() {
        JavaScriptBridge.getInstance().attach(this);
    }

    public void detachBridge() {
        // Clears the bridge only if this view is still the attached one.
        JavaScriptBridge.getInstance().detach(this);
    }
}
