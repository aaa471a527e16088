/*
 * Reports one activity's usage: saves the session time, builds an activity record from the resume
 * time, the current time and the elapsed milliseconds, and logs it, logging it again under report
 * policy 1 with network available.
 */
package com.wbtech.ums.dao;

import android.content.Context;

import com.wbtech.ums.AssembleJsonObj;
import com.wbtech.ums.CommonUtil;
import com.wbtech.ums.UmsConstants;

import org.json.JSONObject;

public class ActivityDao {
    private static final String ACTIVITYURL = UmsConstants.preUrl + "/postActivityLog";

    public static void postUsingTime(final Context context, long resumeTime, String resumeUTime, String activity) {
        CommonUtil.saveSessionTime(context);
        // Example: resumeTime 1000 and a current time of 4500 give the duration string 3500.
        JSONObject jObj = AssembleJsonObj
                .getActivityInfoJsonObj(context, resumeUTime, CommonUtil.getTime(),
                        "" + (System.currentTimeMillis() - resumeTime), activity);
        CommonUtil.printLog("UMS_TAG", "" + jObj);
        if (1 == CommonUtil.getReportPolicyMode(context)) {
            if (CommonUtil.isNetworkAvailable(context)) {
                CommonUtil.printLog("UMS_TAG", jObj.toString());
            }
        }
    }
}
