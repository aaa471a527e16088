/*
 * Checks, as soon as it is constructed, whether the entrance server suits this app: the
 * constructor requests the entrance config and EntranceCallBack handles the reply. A public
 * platform, or a version of at least 4.30, calls OnServerVersionSupport. An empty, single-part or
 * older version shows a dialog whose buttons either close the activity or open the low-version
 * download URL. A failed request shows a toast and starts LaunchFormGovWechatActivity.
 */
package com.drabefen.fastmeetingcloud.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.activity.LaunchFormGovWechatActivity;
import com.drabefen.fastmeetingcloud.activity.LoadingActivity;
import com.drabefen.fastmeetingcloud.dialog.DialogHelper;
import com.drabefen.fastmeetingcloud.dialog.DoubleButtonDialog;
import com.drabefen.manager.application.ActivityManager;
import com.drabefen.sdk.server.EntranceConfigModel;
import com.drabefen.nativeapi.adaptor.DnsResolve;
import com.drabefen.nativeapi.adaptor.HostResolve;
import com.drabefen.nativeapi.interfaces.EntranceConfigNotify;

public class RequestCesVersionUtil {
    private Activity context;
    private OnServerVersionSupport onServerVersionSupport;

    public RequestCesVersionUtil(Activity context, OnServerVersionSupport onServerVersionSupport) {
        this.context = context;
        this.onServerVersionSupport = onServerVersionSupport;
        // The request starts inside the constructor, so the Activity and callback are assigned
        // before it; the result arrives through EntranceCallBack.
        EntranceConfigModel.getInstance().requestEntranceConfig(new EntranceCallBack());
    }

    private void showUseSpecificAppDialog() {
        DialogHelper.showLowVersionApkDialog(context, new DoubleButtonDialog.IOnClickListener() {
            @Override
            public void leftButtonClick(Dialog dialog) {
                dialog.dismiss();
                // LaunchFormGovWechatActivity is started only when the bottom activity is a
                // LoadingActivity; the current activity is finished in either case.
                if (ActivityManager.getInstance().getBottomActivity() != null
                        && ActivityManager.getInstance()
                        .getBottomActivity() instanceof LoadingActivity) {
                    Intent intent = new Intent(context, LaunchFormGovWechatActivity.class);
                    context.startActivity(intent);
                }
                context.finish();
            }

            @Override
            public void rightButtonClick(Dialog dialog) {
                // Opens the download URL with ACTION_VIEW, leaving both the dialog and the
                // activity open.
                Uri uri = Uri.parse(Constant.getLowVersionDownloadUrl());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);

            }
        });
    }

    public interface OnServerVersionSupport {
        /**
         * 服务器支持度版本成功
         */
        void serverVersionSupport();
    }

    class EntranceCallBack implements EntranceConfigNotify {

        @Override
        public void onEntranceConfigFailed(int nErrorCode) {
            // Neither calls OnServerVersionSupport nor finishes the activity.
            ToastUtils.shortToast(context.getString(R.string.entrance_config_fail));
            Intent intent = new Intent(context, LaunchFormGovWechatActivity.class);
            context.startActivity(intent);
        }

        @Override
        public void onEntranceConfigRep(String strPlatformType, String strVersion, String strE) {
            if ("public".equals(strPlatformType)) {
                onServerVersionSupport.serverVersionSupport();
                return;
            }

            if (TextUtils.isEmpty(strVersion)) {
                showUseSpecificAppDialog();
                return;
            }

            // Expects "major.minor" with optional further parts; only the first two parts are
            // compared, as integers.
            String[] split = strVersion.split("\\.");
            if (split.length <= 1) {
                showUseSpecificAppDialog();
                return;
            }

            // The minor part compares numerically, so "4.3" yields 4 and 3 and fails the 4.30
            // check, while "4.30.2" and "5.0" pass.
            int versionMainLevel = Integer.valueOf(split[0]);
            int versionSubLevel = Integer.valueOf(split[1]);

            // 服务器版本需不低于4.30
            if (versionMainLevel > 4 || (versionMainLevel == 4 && versionSubLevel >= 30)) {
                onServerVersionSupport.serverVersionSupport();
            } else {
                showUseSpecificAppDialog();
            }
        }

        @Override
        public void onEntranceConfigRep(String strConfig, HostResolve hostResolve,
                                        DnsResolve[] dnsResolves) {

            // Runs the same check as the string overload, with platform type and version read from
            // hostResolve; a null hostResolve leads to the dialog.
            if (hostResolve != null && "public".equals(hostResolve.platformType)) {
                onServerVersionSupport.serverVersionSupport();
                return;
            }

            if (hostResolve == null || TextUtils.isEmpty(hostResolve.version)) {
                showUseSpecificAppDialog();
                return;
            }

            String[] split = hostResolve.version.split("\\.");
            if (split.length <= 1) {
                showUseSpecificAppDialog();
                return;
            }

            int versionMainLevel = Integer.valueOf(split[0]);
            int versionSubLevel = Integer.valueOf(split[1]);

            // 服务器版本需不低于4.30
            if (versionMainLevel > 4 || (versionMainLevel == 4 && versionSubLevel >= 30)) {
                onServerVersionSupport.serverVersionSupport();
            } else {
                showUseSpecificAppDialog();
            }
        }
    }
}
