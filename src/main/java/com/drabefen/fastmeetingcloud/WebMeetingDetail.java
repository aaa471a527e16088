/*
 * Connects the web "meetingDetail" page to native actions. initPage copies the room and session
 * parameters from JavaScriptBridge back to the page. The other page callbacks start a meeting
 * through LoginManagerActivity, copy an invitation to the clipboard, or open a system share
 * chooser. Activities are launched from the current activity, then from the top activity, and from
 * the application context only when neither exists.
 */
package com.drabefen.fastmeetingcloud;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.drabefen.fastmeetingcloud.activity.LoginManagerActivity;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.log.Logger;
import com.drabefen.manager.application.ActivityManager;
import com.drabefen.manager.application.ApplicationInstance;
import com.drabefen.sdk.configcenter.ConfigChannelModel;
import com.drabefen.manager.util.NetUtils;
import com.drabefen.sdk.PlatformConfig;
import com.drabefen.webview.JavaScriptBridge;
import com.drabefen.webview.webinterface.BaseProtocol;
import com.drabefen.webview.webinterface.IWebMeetingDetail;

public class WebMeetingDetail extends BaseProtocol implements IWebMeetingDetail {

    private static final String TAG = "WebMeetingDetail";

    @Override
    public void callJsInitPage(String token, Long roomId, int openAudio, int openCamera,
                               String interfaceDomain, String oauthVerify, Long userId) {
        createJsonBuilder("meetingDetail", "initPage");
        buildDataMap.put("token", token);
        buildDataMap.put("room", roomId);
        buildDataMap.put("openAudio", openAudio);
        buildDataMap.put("openCamera", openCamera);
        buildDataMap.put("interfaceDomain", interfaceDomain);
        buildDataMap.put("oauthVerify", oauthVerify);
        buildDataMap.put("userId", userId);
        setDataBean(buildDataMap);
        JavaScriptBridge.getInstance().callJavaScript(buildJsonString());
    }

    @Override
    public void initPage() {
        Log.d(TAG, "initPage: ");
        String paramToken = (String) JavaScriptBridge.getInstance().getJsBridgeParam("token");
        // The cast requires the parameter to be a boxed Long. An Integer value here throws
        // ClassCastException.
        long paramRoomId = (long) JavaScriptBridge.getInstance().getJsBridgeParam("roomId");
        int paramOpenAudio = (int) JavaScriptBridge.getInstance().getJsBridgeParam("openAudio");
        int paramOpenCamera = (int) JavaScriptBridge.getInstance().getJsBridgeParam("openCamera");
        String paramInterfaceDomain = (String) JavaScriptBridge.getInstance().getJsBridgeParam("interfaceDomain");
        String paramOauthVerify = (String) JavaScriptBridge.getInstance().getJsBridgeParam("oauthVerify");
        // userId arrives as a String and is parsed to Long before it is sent, so a non-numeric
        // value throws NumberFormatException.
        String paramUserId = (String) JavaScriptBridge.getInstance().getJsBridgeParam("userId");
        callJsInitPage(paramToken, paramRoomId, paramOpenAudio, paramOpenCamera,
                paramInterfaceDomain, paramOauthVerify, Long.parseLong(paramUserId));
    }

    @Override
    public void back() {
        Log.d(TAG, "back: ");
    }

    @Override
    public void callJsStartMeetingResult(int resultType) {

    }

    @Override
    public void cancelStartup(Integer id) {

    }

    @Override
    public void startMeeting(Integer roomId) {


        Log.e("TAG", "startMeeting-->1");
        Log.d(TAG, "startMeeting: ");
        // Without a network the user sees an error toast and no activity is started.
        if (!NetUtils.isNetworkAvailable()){
            ToastUtils.shortToast(R.string.hst_netError);
            return;
        }

        // FSP config is enabled but the platform is not online yet
        if (ConfigChannelModel.getInstance().getFspConfigState()
                && !PlatformConfig.getInstance().isOnlineStatus()) {
            // The meeting is not started here; the user is told the connection is being restored.
            ToastUtils.shortToast(R.string.hst_loading_reconnect_paas);
            return;
        }
        Context mContext = ApplicationInstance.getInstance().getApplication();
        Intent mIntent = new Intent(mContext, LoginManagerActivity.class);
        mIntent.setAction("INTENT_ACTION_ROOM_LIST");
        // The Integer room id is widened to long for the extra. A null roomId throws
        // NullPointerException at this call.
        mIntent.putExtra("roomId", roomId.longValue());
        mIntent.putExtra("roomAction", true);

        // The current activity is preferred and the ActivityManager's top activity is the
        // fallback. With an activity present, the launch can return a result.
        Activity activity = ApplicationInstance.getInstance().getCurrentActivity();
        if (activity == null) {
            activity = ActivityManager.getInstance().getTopActivity();
        }
        if (activity == null) {
            // Starting an activity from the application context, which is not an Activity,
            // requires FLAG_ACTIVITY_NEW_TASK. In this path no result is delivered back.
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(mIntent);
            Logger.error(TAG, "current activity is null!");
        } else {
            // Request code 1 identifies this launch when the result comes back to the launching
            // activity.
            activity.startActivityForResult(mIntent, 1);
        }
    }


    @Override
    public void copyInvitation(String invitation) {
        Log.d(TAG, "copyInvitation: ");
        ClipboardManager cm = (ClipboardManager) ApplicationInstance.getInstance().getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // If the clipboard service is unavailable, the invitation is silently not copied.
        if (cm != null) {
            // The clip label is null and only the invitation text is stored.
            ClipData textCd = ClipData.newPlainText(null, invitation);
            cm.setPrimaryClip(textCd);
        }
    }

    @Override
    public void editMeeting(Integer id) {
        // Only logs the id; no edit screen is opened.
        Logger.debug(TAG, "editMeeting:" + id);
    }

    @Override
    public void popMeetingShare(String invitation) {
        Logger.debug(TAG, "popMeetingShare:" + invitation);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // The invitation is sent as EXTRA_TEXT with MIME type text/html, and the chooser is shown
        // with an empty title.
        shareIntent.setType("text/html");
        shareIntent.putExtra(Intent.EXTRA_TEXT, invitation);
        Activity activity = ApplicationInstance.getInstance().getCurrentActivity();
        if (activity == null) {
            activity = ActivityManager.getInstance().getTopActivity();
        }
        if (activity == null) {
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The chooser intent is started from the application context, so it needs its own
            // NEW_TASK flag besides the one set on the wrapped send intent.
            ApplicationInstance.getInstance().getApplication().startActivity(
                    Intent.createChooser(shareIntent, "").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            Logger.error(TAG, "current activity is null!");
        } else {
            activity.startActivity(Intent.createChooser(shareIntent, ""));
        }
    }

}
