/*
 * Connects the web "register" page to native code. initPage sends the page the server home
 * address, the stored authorization and fixed client identifiers. When registration succeeds, the
 * new credentials are passed to AccountLoginActivity for an immediate password login. Links opened
 * by the page go to an external viewer through an ACTION_VIEW intent.
 */
package com.drabefen.fastmeetingcloud;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.drabefen.fastmeetingcloud.activity.AccountLoginActivity;
import com.drabefen.manager.application.ApplicationInstance;
import com.drabefen.manager.util.NetworkXML;
import com.drabefen.sdk.server.ServerManager;
import com.drabefen.webview.JavaScriptBridge;
import com.drabefen.webview.webinterface.BaseProtocol;
import com.drabefen.webview.webinterface.IWebRegister;

public class WebRegister extends BaseProtocol implements IWebRegister {

    private static final String TAG = "WebRegister";

    private static final String PAGE = "register";


    @Override
    public void callJsInitPage(String interfaceDomain, String oauthVerify, String clientVersion,
                               String clientSource, String agentCode) {
        createJsonBuilder(PAGE, "initPage");
        buildDataMap.put("interfaceDomain", interfaceDomain);
        buildDataMap.put("oauthVerify", oauthVerify);
        buildDataMap.put("clientVersion", clientVersion);
        buildDataMap.put("clientSource", clientSource);
        buildDataMap.put("agentCode", agentCode);
        setDataBean(buildDataMap);
        JavaScriptBridge.getInstance().callJavaScript(buildJsonString());
    }

    @Override
    public void initPage() {
        Log.d(TAG, "initPage: ");
        Context context = ApplicationInstance.getInstance().getApplicationContext();
        String authorization = NetworkXML.getAuthorization(context);
        // The home page address is sent as interfaceDomain and the NetworkXML authorization as
        // oauthVerify. clientVersion is fixed at "1.0", and clientSource and agentCode are both
        // "Android".
        callJsInitPage(ServerManager.getInstance().getHomePageAddr(),
                authorization, "1.0", "Android", "Android");
    }

    @Override
    public void registSuccess(String username, String password) {
        Log.d(TAG, "registSuccess: " + username);

        // Unlike WebMeetingDetail, there is no fallback to the top activity. A null current
        // activity goes straight to the application context launch.
        Activity activity = ApplicationInstance.getInstance().getCurrentActivity();

        Context context = ApplicationInstance.getInstance().getApplication();
        Intent intent = new Intent(context, AccountLoginActivity.class);
        intent.setAction("INTENT_ACTION_REGISTER_SUCCESS_LOGIN");
        intent.putExtra("INTENT_EXTRA_ACCOUNT_LOGING_USERNAME", username);
        intent.putExtra("INTENT_EXTRA_ACCOUNT_LOGING_PASSWORD", password);
        // The grant type "password" tells AccountLoginActivity to log in with the username and
        // password extras above.
        intent.putExtra("INTENT_EXTRA_ACCOUNT_LOGING_GRANT_TYPE", "password");
        if (activity == null) {
            // The application context is not an Activity, so launching from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            activity.startActivity(intent);
        }
    }

    @Override
    public void openUrl(String title, String url) {
        Log.d(TAG, "openUrl: " + title + " - > " + url);
        Activity activity = ApplicationInstance.getInstance().getCurrentActivity();
        Uri uri = Uri.parse(url);
        // The Uri is not checked. If no installed app handles ACTION_VIEW for it, startActivity
        // throws ActivityNotFoundException.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (activity == null) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ApplicationInstance.getInstance().getApplication().startActivity(intent);
        } else {
            activity.startActivity(intent);
        }

    }

    @Override
    public void back() {
        // Only logs; no navigation happens here.
        Log.d(TAG, "back: to main");
    }
}
