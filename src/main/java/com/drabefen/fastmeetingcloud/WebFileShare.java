/*
 * Connects the web "fileShare" page to native sharing. initPage reads the file name and resource
 * id from the JavaScriptBridge parameters, keeps them in fields, and sends them to the page with
 * the login token through callJsInitPage. When the page calls shareFinished, the stored resource
 * id is posted to NetApiManager.shareToOther along with the current user id and the chosen users.
 * initPage has to run before shareFinished; otherwise currentResId still holds the int default 0.
 */
package com.drabefen.fastmeetingcloud;

import android.util.Log;

import com.drabefen.fastmeetingcloud.okhttp.retrofit.NetApiManager;
import com.drabefen.sdk.PlatformConfig;
import com.drabefen.sdk.repository.bean.CurrentUserInfo;
import com.drabefen.sdk.repository.bean.LoginInfo;
import com.drabefen.webview.JavaScriptBridge;
import com.drabefen.webview.webinterface.BaseProtocol;
import com.drabefen.webview.webinterface.IWebFileShare;

import io.reactivex.schedulers.Schedulers;

import org.json.JSONArray;

public class WebFileShare extends BaseProtocol implements IWebFileShare {

    private static final String TAG = "WebFileShare";

    private static final String PAGE = "fileShare";


    /**
     * Set by initPage and sent to the page inside ShareObj; shareFinished reads only the resource
     * id.
     */
    private String currentFileName;
    private int currentResId;

    @Override
    public void callJsInitPage(String token, String type, int manual, int returnViewer, Object[] resource) {
        createJsonBuilder(PAGE, "initPage");
        buildDataMap.put("token", token);
        buildDataMap.put("type", type);
        buildDataMap.put("manual", manual);
        buildDataMap.put("returnViewer", returnViewer);
        buildDataMap.put("resource", resource);
        setDataBean(buildDataMap);
        JavaScriptBridge.getInstance().callJavaScript(buildJsonString());
    }

    @Override
    public void initPage() {
        PlatformConfig platform = PlatformConfig.getInstance();
        LoginInfo loginInfo = platform.getLoginInfo();
        // An empty token stands in when no login info exists, so the page is still initialized.
        String token = "";
        if (loginInfo != null)
            token = loginInfo.getToken();
        currentFileName = (String) JavaScriptBridge.getInstance().getJsBridgeParam("fileName");
        // The cast unboxes the parameter. It throws NullPointerException if "resId" is absent and
        // ClassCastException if it is not an Integer.
        currentResId = (int) JavaScriptBridge.getInstance().getJsBridgeParam("resId");
        // Fixed values are type "serverRecordFile", manual 0 and returnViewer 1. The resource
        // array holds exactly one ShareObj for the stored file.
        callJsInitPage(token, "serverRecordFile", 0, 1, new Object[]{new ShareObj(currentFileName, currentResId)});
    }

    /**
     * 分享完成后，将当前资源分享给所选用户
     *
     * @param result 分享结果
     * @param cause  原因
     * @param users  所选用户 JSONArray
     */
    @Override
    public void shareFinished(int result, String cause, JSONArray users) {
        CurrentUserInfo currentUserInfo = PlatformConfig.getInstance().getCurrentUserInfo();
        Log.d(TAG, "shareFinished: users: " + users.toString() + "  -> result :" + result);

        // Without a current user nothing is posted. The result and cause arguments are only logged
        // and do not gate the request.
        if (currentUserInfo == null) {
            return;
        }

        // Holds one entry, the stored resource id; for example currentResId 42 gives [42].
        JSONArray filedList = new JSONArray();
        filedList.put(currentResId);

        // Long.parseLong throws NumberFormatException for a non-numeric user id. The request runs
        // on the IO scheduler, the response is logged on the computation scheduler, and errors
        // only print a stack trace.
        NetApiManager.shareToOther(Long.parseLong(currentUserInfo.getUserId()), filedList, users)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribe(voteResponseResponseBody ->
                                Log.d(TAG, "shareFinished: " + voteResponseResponseBody.toString()),
                        Throwable::printStackTrace
                );
    }

    @Override
    public void back() {


    }

    /**
     * Carries the file name and resource id into the page's resource array.
     */
    private static class ShareObj {
        public String fileName;
        public int rescId;

        public ShareObj(String fileName, int rescId) {
            this.fileName = fileName;
            this.rescId = rescId;
        }
    }
}
