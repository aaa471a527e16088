/*
 * Shows an update prompt filled from an UpdateResponse, then either closes it or starts
 * downloading the new APK. Callers set the response, and optionally an UpdateCallback, before
 * show(); show() then writes the title, description and cancel label from it. Both buttons report
 * to UpdateCallback and close the dialog, and "update now" also starts a download. That download's
 * own dismiss result comes back through dismissWithFinishActivity. Whether the optional
 * DialogDismissCallback fires depends on whether the update is optional and on which path closed
 * the dialog.
 */
package com.drabefen.fastmeetingcloud.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.base.BaseDialog;
import com.drabefen.fastmeetingcloud.callback.DownloadAPKCallback;
import com.drabefen.fastmeetingcloud.callback.UpdateCallback;
import com.drabefen.fastmeetingcloud.model.DownloadManager;
import com.drabefen.fastmeetingcloud.model.update.UpdateResponse;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.log.Logger;
import com.drabefen.manager.util.FileUtils;
import com.drabefen.manager.util.SDUtils;

import java.io.File;

public class PrivateUpdateDialog extends BaseDialog implements View.OnClickListener {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.btn_update_later)
    Button btnUpdateLater;
    @BindView(R.id.btn_update_now)
    Button btnUpdateNow;

    private Activity activity;

    private boolean needContinue = false;

    public interface DialogDismissCallback {

        /**
         * 弹窗消失后回调
         */
        void dismiss();

    }

    /**
     * Optional listener; it stays null with the two-argument constructor, so every dismissal then
     * notifies nobody.
     */
    private DialogDismissCallback dialogDismissCallback;

    private UpdateCallback updateCallback;
    private UpdateResponse updateResponse;

    public PrivateUpdateDialog(Activity activity, int themeResId) {
        this(activity, themeResId, null);
    }

    public PrivateUpdateDialog(Activity activity, int themeResId, DialogDismissCallback dialogDismissCallback) {
        super(activity, themeResId);
        this.activity = activity;
        // Outside taps do not close the prompt, so it only goes away through the buttons,
        // dismiss() or the download callback.
        this.setCanceledOnTouchOutside(false);
        this.dialogDismissCallback = dialogDismissCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update);
        initViews();
        initValues();
        initListener();
    }

    public void setUpdateCallback(UpdateCallback updateCallback) {
        this.updateCallback = updateCallback;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initValues() {
        tvDesc.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @Override
    protected void initListener() {
        btnUpdateLater.setOnClickListener(this);
        btnUpdateNow.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_update_later) {
            if (updateCallback != null) {
                // Passes true when the update is forced, that is when optionalUpdate is false.
                updateCallback.onCancel(!updateResponse.optionalUpdate);
            }
            // Cancel counts as a finishing dismissal, so for a forced update the dismiss listener
            // is skipped.
            dismissWithFinishActivity(true);
        } else if (id == R.id.btn_update_now) {
            if (updateCallback != null) {
                updateCallback.onEnsure();
            }
            // isSetListener is true here, so the dismiss listener is never called on this path;
            // the download flow reports later through DownloadAPKCallbackDismissCallback.
            dismissWithFinishActivity(false, true);
            downloadAPK();
        }
    }

    @Override
    public void dismiss() {
        // Any external dismiss() call takes the same finishing route as the cancel button.
        dismissWithFinishActivity(true);
    }

    private void dismissWithFinishActivity(boolean finishActivity) {
        super.dismiss();
        dismissWithFinishActivity(finishActivity, false);
    }

    /**
     * The listener fires only when isSetListener is false and either no response is set, the
     * update is optional, or finishActivity is false. Example: a forced update with finishActivity
     * true gives false || false || false, so nothing fires; the same call on an optional update
     * fires it.
     */
    private void dismissWithFinishActivity(boolean finishActivity, boolean isSetListener) {
        super.dismiss();
        if (null == updateResponse || updateResponse.optionalUpdate || !finishActivity) {
            if (dialogDismissCallback != null && !isSetListener) {
                dialogDismissCallback.dismiss();
            }
        }
    }

    /**
     * Falls back to the new version string when the server sent no title; only show() calls this,
     * after checking that updateResponse is non-null.
     */
    private void setTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            title = updateResponse.newVersion;
        }
        tvTitle.setText(title);
    }

    /**
     * An empty description is replaced by a local string chosen by optionalUpdate; a non-empty one
     * is shown unchanged.
     */
    private void setDesc(String desc) {
        if (TextUtils.isEmpty(desc)) {
            if (updateResponse.optionalUpdate) {
                desc = activity.getString(R.string.hst_find_new_version_optional_update);
            } else {
                desc = activity.getString(R.string.hst_find_new_version_must_update);
            }
        }
        tvDesc.setText(desc);
    }

    public void setUpdateResponse(UpdateResponse updateResponse) {
        this.updateResponse = updateResponse;
    }

    private void downloadAPK() {
        // Returns silently without a response or a URL; a missing SD card shows a toast and also
        // stops the download.
        if (null == updateResponse) return;
        String updateUrl = updateResponse.downloadUrl;
        if (TextUtils.isEmpty(updateUrl)) {
            return;
        }
        if (!SDUtils.isExistSD()) {
            ToastUtils.shortToast(activity.getString(R.string.hst_no_sd_card));
            return;
        }

        // The same file name is always used, so an older download is removed first; a failed
        // delete is only logged and the download still starts.
        File apkFile = FileUtils.createFile(activity, "fsmeeting.apk");
        if (apkFile.exists()) {
            if (apkFile.delete()) {
                Logger.info("PrivateUpdateDialog", "File deleted success");
            } else {
                Logger.info("PrivateUpdateDialog", "File deleted fail");
            }
        }
        // The second argument is true for a forced update.
        DownloadAPKCallback downloadAPKCallback =
                new DownloadAPKCallback(activity, !updateResponse.optionalUpdate);
        downloadAPKCallback.setDismissCallback(new DownloadAPKCallbackDismissCallback());
        DownloadManager.downloadAPK(updateUrl, apkFile, downloadAPKCallback);
    }

    /**
     * Maps the download callback's result onto dismissWithFinishActivity: canContinue true
     * finishes with false, so the listener fires; false finishes with true, so for a forced update
     * it stays silent.
     */
    class DownloadAPKCallbackDismissCallback implements DownloadAPKCallback.DismissCallback {
        @Override
        public void canContinueAfterDismiss(boolean canContinue) {
            if (canContinue) {
                PrivateUpdateDialog.this.dismissWithFinishActivity(false);
            } else {
                PrivateUpdateDialog.this.dismissWithFinishActivity(true);
            }
        }
    }

    @Override
    public void show() {
        // super.show() runs first so that onCreate has set the layout before the texts are
        // written.
        super.show();
        if (updateResponse != null) {
            setTitle(updateResponse.title);
            setDesc(updateResponse.desc);
            setCancelButtonText();
        }
    }

    private void setCancelButtonText() {
        if (updateResponse.optionalUpdate) {
            // 可选更新
            btnUpdateLater.setText(activity.getString(R.string.hst_updateLater));
        } else {
            // 强制更新
            btnUpdateLater.setText(activity.getString(R.string.hst_update_quit));
        }
    }

    public void setNeedContinue(boolean needContinue) {
        this.needContinue = needContinue;
    }
}
