/*
 * Builds the client data record on the first call only: a static flag is cleared after that call
 * whether or not the report policy and network checks pass, so later calls do nothing.
 */
package com.wbtech.ums.dao;

import android.content.Context;

import com.wbtech.ums.AssembleJsonObj;
import com.wbtech.ums.CommonUtil;
import com.wbtech.ums.UmsAgent;
import com.wbtech.ums.UmsConstants;

public class ClientDataDao {
    private static boolean isFirst = true;

    public static void postClientDatas(Context context) {
        if (isFirst) {
            AssembleJsonObj.getClientDataJsonObject(context);
            if (1 == CommonUtil.getReportPolicyMode(context)) {
                if (CommonUtil.isNetworkAvailable(context)) {
                    // the target URL is resolved but nothing is sent
                    String clientDataUrl = UmsAgent.getUmsHolder() != null
                            ? UmsAgent.getUmsHolder().getClientDataUrl() : UmsConstants.preUrl;
                }
            }
            isFirst = false;
        }
    }
}
