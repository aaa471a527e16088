/*
 * Passes vote parameters from JavaScriptBridge back to the web "vote" page. initPage only
 * delegates to callJsInitPage, which reads ten bridge parameters and puts each into buildDataMap
 * under the same key before calling JavaScript.
 */
package com.drabefen.fastmeetingcloud;

import com.bravodex.meetingui.Log;
import com.drabefen.webview.JavaScriptBridge;
import com.drabefen.webview.webinterface.BaseProtocol;
import com.drabefen.webview.webinterface.IWebVote;

public class WebVote extends BaseProtocol implements IWebVote {

    private static final String PAGE = "vote";

    @Override
    public void initPage() {
        Log.d("WebMeetingInfo", "initPage");
        callJsInitPage();
    }

    @Override
    public void callJsInitPage() {
        // The JSON builder is created before the parameters are read, and setDataBean runs only
        // after all ten entries are put into the map.
        createJsonBuilder(PAGE, "initPage");
        String token = (String) JavaScriptBridge.getInstance().getJsBridgeParam("token");
        String interfaceDomain = (String) JavaScriptBridge.getInstance().getJsBridgeParam("interfaceDomain");
        String oauthVerify = (String) JavaScriptBridge.getInstance().getJsBridgeParam("oauthVerify");
        // The casts assume exact boxed types: userId must be a Long, and isAnonymous and
        // canCreateVote must be Integers. A missing value or another type throws at the cast.
        long userId = (long) JavaScriptBridge.getInstance().getJsBridgeParam("userId");
        String userName = (String) JavaScriptBridge.getInstance().getJsBridgeParam("userName");
        String meetingId = (String) JavaScriptBridge.getInstance().getJsBridgeParam("meetingId");
        String groupId = (String) JavaScriptBridge.getInstance().getJsBridgeParam("groupId");
        String secret = (String) JavaScriptBridge.getInstance().getJsBridgeParam("secret");
        int isAnonymous = (int) JavaScriptBridge.getInstance().getJsBridgeParam("isAnonymous");
        int canCreateVote = (int) JavaScriptBridge.getInstance().getJsBridgeParam("canCreateVote");
        buildDataMap.put("token", token);
        buildDataMap.put("interfaceDomain", interfaceDomain);
        buildDataMap.put("oauthVerify", oauthVerify);
        buildDataMap.put("userId", userId);
        buildDataMap.put("userName", userName);
        buildDataMap.put("meetingId", meetingId);
        buildDataMap.put("groupId", groupId);
        buildDataMap.put("secret", secret);
        buildDataMap.put("isAnonymous", isAnonymous);
        buildDataMap.put("canCreateVote", canCreateVote);
        setDataBean(buildDataMap);
        Log.d("WebVote", "callJsInitPage: meetingId " + meetingId);
        JavaScriptBridge.getInstance().callJavaScript(buildJsonString());
    }

}
