/*
 * Java side of the create-meeting web page's JavaScript bridge. initPage gathers the login token,
 * display name, home page address, authorization string and user id from PlatformConfig,
 * ServerManager and NetworkXML. It hands them to callJsInitPage, which packs them into a message
 * for page "createMeeting", action "initPage", and sends it through JavaScriptBridge.
 * popMeetingShare opens the system share chooser for text sent from the page. back and
 * copyInvitation only log.
 */
package com.drabefen.fastmeetingcloud;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.drabefen.log.Logger;
import com.drabefen.manager.application.ApplicationInstance;
import com.drabefen.manager.util.NetworkXML;
import com.drabefen.sdk.PlatformConfig;
import com.drabefen.sdk.repository.bean.CurrentUserInfo;
import com.drabefen.sdk.repository.bean.LoginInfo;
import com.drabefen.sdk.server.ServerManager;
import com.drabefen.webview.JavaScriptBridge;
import com.drabefen.webview.webinterface.BaseProtocol;
import com.drabefen.webview.webinterface.IWebReservation;

/**
 * describe: 自己做的 JS Bridge 内部先封装的一层
 */
public class WebCreateMeeting extends BaseProtocol implements IWebReservation {

    private static final String TAG = "WebCreateMeeting";

    private static final String PAGE = "createMeeting";


    @Override
    public void back() {
        Log.d(TAG, "WebCreateMeeting back");
    }

    @Override
    public void copyInvitation(String inviteCode) {
        Log.d(TAG, "WebCreateMeeting copyInvitation ：" + inviteCode);
    }

    @Override
    public void popMeetingShare(String share) {
        Logger.debug(TAG, "popMeetingShare:" + share);
        // Plain ACTION_SEND with the shared text as EXTRA_TEXT and an HTML MIME type, so the
        // chooser lists apps that accept that type.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/html");
        shareIntent.putExtra(Intent.EXTRA_TEXT, share);
        Activity context = ApplicationInstance.getInstance().getCurrentActivity();
        // With no current activity, the chooser is started from the application context, and that
        // needs FLAG_ACTIVITY_NEW_TASK on the intent being started.
        if (context == null) {
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ApplicationInstance.getInstance().getApplication()
                    .startActivity(Intent.createChooser(shareIntent, "")
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else {
            context.startActivity(Intent.createChooser(shareIntent, ""));//最后一个参数显示在选择界面上面的标题
        }
    }

    @Override
    public void callJsInitPage(String token, String nickName, String interfaceDomain,
                               String oauthVerify, Long userId) {
        // The message is built in this order: createJsonBuilder names the page and action, the
        // fields go into buildDataMap, setDataBean attaches the map, and buildJsonString produces
        // the string passed to callJavaScript.
        createJsonBuilder(PAGE, "initPage");
        buildDataMap.put("token", token);
        buildDataMap.put("nickName", nickName);
        buildDataMap.put("interfaceDomain", interfaceDomain);
        buildDataMap.put("oauthVerify", oauthVerify);
        buildDataMap.put("userId", userId);
        setDataBean(buildDataMap);
        JavaScriptBridge.getInstance().callJavaScript(buildJsonString());
    }

    @Override
    public void initPage() {
        CurrentUserInfo user = PlatformConfig.getInstance().getCurrentUserInfo();
        LoginInfo loginInfo = PlatformConfig.getInstance().getLoginInfo();
        // The token falls back to "" when there is no login info. The current user is used without
        // a null check, so it must be set before the page calls initPage.
        callJsInitPage(loginInfo != null ? loginInfo.getToken() : "", user.getDisplayName(),
                ServerManager.getInstance().getHomePageAddr(),
                NetworkXML.getAuthorization(ApplicationInstance.getInstance().getApplicationContext()),
                Long.valueOf(user.getUserId()));
    }
}
