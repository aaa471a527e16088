/*
 * Drives the UI of an APK download: onStart shows a non-cancelable horizontal progress dialog out
 * of 100, onProgress moves it, and onSuccess or onFail closes it and then reports through
 * DismissCallback. onSuccess hands the file to the package installer with an ACTION_VIEW intent,
 * and the dismiss report is made whether or not that launch worked.
 */
package com.drabefen.fastmeetingcloud.callback;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.log.Logger;

import java.io.File;

/**
 * 安装包下载的进度显示与结果处理，方法都在主线程调用。下载结束后打开安装界面，
 * 并通过 DismissCallback 告知能否继续使用当前版本（强制更新时不能）。
 */
public class DownloadAPKCallback {
    private static final String TAG = "DownloadAPKCallback";

    public interface DismissCallback {
        void canContinueAfterDismiss(boolean canContinue);
    }

    private final Activity activity;
    private final boolean forceUpdate;
    private ProgressDialog progressDialog;
    private DismissCallback dismissCallback;

    public DownloadAPKCallback(Activity activity, boolean forceUpdate) {
        this.activity = activity;
        this.forceUpdate = forceUpdate;
    }

    public void setDismissCallback(DismissCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    public void onStart() {
        // No dialog is shown for a finishing activity; progressDialog stays null, so later
        // onProgress calls do nothing.
        if (activity.isFinishing()) {
            return;
        }
        progressDialog = new ProgressDialog(activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage(activity.getString(R.string.hst_loading));
        // A maximum of 100 lets onProgress pass the percent straight through.
        progressDialog.setMax(100);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void onProgress(int percent) {
        if (progressDialog != null) {
            progressDialog.setProgress(percent);
        }
    }

    public void onSuccess(File apkFile) {
        dismissProgress();
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri;
            // From Android 7 (N), file URIs may not be handed to other apps, so the file goes
            // through a FileProvider with authority "<package>.fileprovider" and the installer
            // gets read permission; older versions use a plain file URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", apkFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(apkFile);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // Needed for the installer to open in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            // A failure to build or launch the intent is only logged, and the flow still goes on
            // to the dismiss report.
            Logger.error(TAG, "install apk fail", e);
        }
        notifyDismiss();
    }

    public void onFail() {
        dismissProgress();
        ToastUtils.shortToast(R.string.hst_network_fail);
        notifyDismiss();
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared so that any later onProgress call does nothing.
        progressDialog = null;
    }

    private void notifyDismiss() {
        if (dismissCallback != null) {
            // A forced update reports false, meaning the current version may not be used any
            // longer.
            dismissCallback.canContinueAfterDismiss(!forceUpdate);
        }
    }
}
