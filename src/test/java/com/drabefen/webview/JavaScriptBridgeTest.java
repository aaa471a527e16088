/*
 * Checks how JavaScriptBridge routes messages from a page. Register.class is registered and one
 * BridgeWebView is attached. A JSON message with a method name and args then runs that method on
 * the main looper, but only when it comes from the attached view and names an IWebRegister method.
 * Register writes what it received into the static lastCall for the test to read.
 */
package com.drabefen.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.os.Looper;

import com.drabefen.webview.webinterface.BaseProtocol;
import com.drabefen.webview.webinterface.IWebRegister;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JavaScriptBridgeTest {

    /**
     * Static because the bridge is given the class rather than an instance, so results are read
     * here.
     */
    static String lastCall;

    public static class Register extends BaseProtocol implements IWebRegister {
        @Override
        public void callJsInitPage(String interfaceDomain, String oauthVerify, String clientVersion,
                                   String clientSource, String agentCode) {
            lastCall = "callJsInitPage";
        }

        @Override
        public void initPage() {
            lastCall = "initPage";
        }

        @Override
        public void registSuccess(String username, String password) {
            lastCall = username + "/" + password;
        }

        @Override
        public void openUrl(String title, String url) {
        }

        @Override
        public void back() {
        }

        /**
         * Public but not declared in IWebRegister, so a page call naming it must not run.
         */
        public void notInInterface(String value) {
            lastCall = "notInInterface";
        }
    }

    @Test
    public void pageCallsReachOnlyTheRegisteredInterface() {
        BridgeWebView page = new BridgeWebView(RuntimeEnvironment.getApplication());
        BridgeWebView other = new BridgeWebView(RuntimeEnvironment.getApplication());
        JavaScriptBridge bridge = JavaScriptBridge.getInstance();
        bridge.registerJavaScriptBridge(Register.class);
        page.attachBridge();
        // Cleared after registration and attach so any later value comes from the messages below.
        lastCall = null;

        // other never had the bridge attached, so its message is not dispatched.
        bridge.onJsMessage(other, "{\"method\":\"initPage\"}");
        // A method outside the interface is ignored even on the attached view; both rejections
        // leave lastCall null once the looper runs.
        bridge.onJsMessage(page, "{\"method\":\"notInInterface\",\"args\":[\"x\"]}");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(lastCall);

        // The number 123 arrives as the argument "123", giving "u1/123".
        bridge.onJsMessage(page, "{\"method\":\"registSuccess\",\"args\":[\"u1\",123]}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("u1/123", lastCall);
        page.detachBridge();
    }
}
