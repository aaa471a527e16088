/*
 * Builds the JSON records the analytics code reports: device and client data, one activity's usage
 * interval, an error with its stack trace, and a custom event. Each builder mixes values it is
 * given with shared settings in UmsConstants, such as the app key, device ID and version name, and
 * with CommonUtil helpers. On a JSON error a builder logs it and returns the object as filled up
 * to that point.
 */
package com.wbtech.ums;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.wbtech.ums.objects.PostObjEvent;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class AssembleJsonObj {
    private static final String TAG = "UMS_TAG";

    public static JSONObject getClientDataJsonObject(Context context) {
        // Fields start at zero, so if the window service is unavailable the resolution is reported
        // as 0x0.
        DisplayMetrics localDisplayMetrics = new DisplayMetrics();

        WindowManager localWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (localWindowManager != null) {
            // From API 17 getRealMetrics gives the full display size including system decorations;
            // older versions use getMetrics, which reports only the usable area.
            if (Build.VERSION.SDK_INT >= 17) {
                localWindowManager.getDefaultDisplay().getRealMetrics(localDisplayMetrics);
            } else {
                localWindowManager.getDefaultDisplay().getMetrics(localDisplayMetrics);
            }
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("os_version", CommonUtil.getOsVersion(context));

            jsonObject.put("platform", UmsConstants.platform);
            jsonObject.put("language", Locale.getDefault().getLanguage());
            jsonObject.put("deviceId", UmsConstants.deviceId);
            jsonObject.put("appkey", UmsConstants.appKey);
            // Example: a 1080 by 1920 display gives the string 1080x1920.
            jsonObject.put("resolution", localDisplayMetrics.widthPixels + "x" + localDisplayMetrics.heightPixels);
            jsonObject.put("network", CommonUtil.getNetworkTypeWIFI2G3G(context));
            jsonObject.put("time", CommonUtil.getTime());
            jsonObject.put("version", UmsConstants.versionName);
            jsonObject.put("userid", CommonUtil.getUserIdentifier(context));

            jsonObject.put("modulename", Build.PRODUCT);
            jsonObject.put("devicename", CommonUtil.getDeviceName());

            CommonUtil.printLog("clientData---------->", jsonObject.toString());

        } catch (JSONException e) {
            CommonUtil.printError(TAG, "", e);
        } catch (Exception e) {
            CommonUtil.printError(TAG, "", e);
        }

        return jsonObject;
    }

    /**
     * The three timing values are stored as the strings given; ActivityDao passes the resume time,
     * the current time and the elapsed milliseconds.
     */
    public static JSONObject getActivityInfoJsonObj(Context context, String time, String endTime, String usingTime,
                                                    String activity) {
        JSONObject activityInfoJSON = new JSONObject();
        try {
            activityInfoJSON.put("start_millis", time);
            activityInfoJSON.put("end_millis", endTime);
            activityInfoJSON.put("duration", usingTime);
            activityInfoJSON.put("version", UmsConstants.versionName);
            activityInfoJSON.put("activity", activity);
            activityInfoJSON.put("appkey", UmsConstants.appKey);
            activityInfoJSON.put("deviceId", UmsConstants.deviceId);

        } catch (JSONException e) {
            CommonUtil.printError(TAG, "", e);
        }
        return activityInfoJSON;
    }

    /**
     * Unlike the other builders, the version here comes from CommonUtil.getCurVersion rather than
     * UmsConstants.versionName, and the activity name is looked up from the context instead of
     * being passed in.
     */
    public static JSONObject getErrorInfoJsonObj(String errorMessage, Context context) {
        String activity = CommonUtil.getActivityName(context);
        String time = CommonUtil.getTime();
        String appkey = UmsConstants.appKey;
        String osVersion = CommonUtil.getOsVersion(context);
        String deviceId = UmsConstants.deviceId;
        JSONObject object = new JSONObject();
        try {
            object.put("stacktrace", errorMessage);
            object.put("time", time);
            object.put("activity", activity);
            object.put("appkey", appkey);
            object.put("os_version", osVersion);
            object.put("deviceId", deviceId);
            object.put("version", CommonUtil.getCurVersion(context));
        } catch (JSONException e) {
            CommonUtil.printError(TAG, "", e);
        }
        return object;
    }

    public static JSONObject getEventJsonObj(PostObjEvent eventObj, Context context) {
        JSONObject object = new JSONObject();
        try {
            object.put("time", eventObj.getTime());
            object.put("version", eventObj.getVersion());
            object.put("event_code", eventObj.getEventId());
            object.put("appkey", eventObj.getAppkey());
            object.put("activity", eventObj.getActivity());
            // The label key is written only when the event has one.
            if (eventObj.getLabel() != null) {
                object.put("label", eventObj.getLabel());
            }
            object.put("acc", eventObj.getAcc());
            object.put("deviceId", UmsConstants.deviceId);
            object.put("userId", eventObj.getUserId());
            object.put("roomId", eventObj.getRoomId());
            object.put("companyId", eventObj.getCompanyId());
        } catch (JSONException e) {
            // Unlike the other builders, a JSON error here is logged through printLog without the
            // exception.
            CommonUtil.printLog(TAG, "json error in emitCustomLogReport");
        }
        return object;
    }
}
