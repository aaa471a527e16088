/*
 * Shows an update prompt whose data is kept as an UpdateResultDto; an UpdateResponse passed in is
 * first converted to one. Callers set the data, an UpdateCallback and a DismissCallback before
 * show(), and show() fills the title, description and cancel label. The buttons report to
 * UpdateCallback, close the dialog and, for "update now", start the APK download. Finishing
 * dismissals and the download's own dismiss result both reach the caller through
 * DismissCallback.canContinueAfterDismiss. It gets true for an optional update or missing data and
 * false for a forced one.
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
import com.drabefen.sdk.repository.bean.UpdateResultDto;

import java.io.File;

public class PublicUpdateDialog extends BaseDialog implements View.OnClickListener {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.btn_update_later)
    Button btnUpdateLater;
    @BindView(R.id.btn_update_now)
    Button btnUpdateNow;
    /**
     * Null until setDismissCallback is called; until then dismissals report nothing.
     */
    DismissCallback dismissCallback = null;

    private Activity activity;

    private boolean needContinue = false;

    public PublicUpdateDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
        this.activity = activity;
        this.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update);
        initViews();
        initValues();
        initListener();
    }

    private UpdateCallback updateCallback;
    private UpdateResultDto updateResultDto;

    public void setUpdateCallback(UpdateCallback updateCallback) {
        this.updateCallback = updateCallback;
    }

    public interface DismissCallback {
        void canContinueAfterDismiss(boolean needDismiss);
    }

    @Override
    public void dismiss() {
        // Any external dismiss() call is treated as a finishing dismissal, so the DismissCallback
        // is told the outcome.
        dismissWithFinishActivity(true);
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
                // Passes true when the update is forced.
                updateCallback.onCancel(!updateResultDto.isOptionalUpdate());
            }
            dismissWithFinishActivity(true);
        } else if (id == R.id.btn_update_now) {
            if (updateCallback != null) {
                updateCallback.onEnsure();
            }
            // With false nothing is reported here; the outcome comes later from the download
            // through DownloadAPKCallbackDismissCallback.
            dismissWithFinishActivity(false);
            downloadAPK();
        }
    }

    /**
     * Only a finishing dismissal reports. It passes true when there is no data or the update is
     * optional, and false for a forced update. Example: cancel on a forced update calls this with
     * true, isOptionalUpdate() is false, so the callback receives false.
     */
    private void dismissWithFinishActivity(boolean finishActivity) {
        super.dismiss();
        if (finishActivity) {
            if (null == updateResultDto || updateResultDto.isOptionalUpdate()) {
                if (dismissCallback != null) {
                    dismissCallback.canContinueAfterDismiss(true);
                }
            } else {
                if (dismissCallback != null) {
                    dismissCallback.canContinueAfterDismiss(false);
                }
            }
        }
    }

    private void setTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            title = updateResultDto.getNewVersion();
        }
        tvTitle.setText(title);
    }

    /**
     * For a forced update the local must-update text always leads and the server text follows
     * after a blank line. Example: desc "Fixes" becomes that text + "\n\nFixes", and an empty desc
     * leaves only the local text. Optional updates show the server text, or a local one if it is
     * empty.
     */
    private void setDesc(String desc) {  //强制更新显示sdk返回
        if (updateResultDto.isOptionalUpdate()) {
            if (TextUtils.isEmpty(desc)) {
                desc = activity.getString(R.string.hst_find_new_version_optional_update);
            }
        } else {
            desc = activity.getString(R.string.hst_find_new_version_must_update)
                    + (TextUtils.isEmpty(desc) ? "" : "\n\n" + desc);
        }
        tvDesc.setText(desc);
    }

    /**
     * Both overloads replace the stored data, so the last call before show() wins.
     */
    public void setUpdateResponse(UpdateResultDto updateResponse) {
        this.updateResultDto = updateResponse;
    }

    /**
     * Copies the five fields the dialog reads into a new DTO, so both sources go through the same
     * display and download code.
     */
    public void setUpdateResponse(UpdateResponse response) {
        UpdateResultDto dto = new UpdateResultDto();
        dto.setDesc(response.desc);
        dto.setUpdateUrl(response.downloadUrl);
        dto.setNewVersion(response.newVersion);
        dto.setOptionalUpdate(response.optionalUpdate);
        dto.setTitle(response.title);
        this.updateResultDto = dto;
    }

    private void downloadAPK() {
        // Returns silently without data or a URL; a missing SD card shows a toast and stops the
        // download.
        if (null == updateResultDto) return;
        String updateUrl = updateResultDto.getUpdateUrl();
        if (TextUtils.isEmpty(updateUrl)) {
            return;
        }
        if (!SDUtils.isExistSD()) {
            ToastUtils.shortToast(activity.getString(R.string.hst_no_sd_card));
            return;
        }

        // The fixed file name means a previous download is removed first; a failed delete is only
        // logged and the download proceeds.
        File apkFile = FileUtils.createFile(activity, "fsmeeting.apk");
        if (apkFile.exists()) {
            if (apkFile.delete()) {
                Logger.info("PublicUpdateDialog", "File deleted success");
            } else {
                Logger.info("PublicUpdateDialog", "File deleted fail");
            }
        }
        // The second argument is true for a forced update.
        DownloadAPKCallback downloadAPKCallback = new DownloadAPKCallback(activity,
                !updateResultDto.isOptionalUpdate());
        downloadAPKCallback.setDismissCallback(new DownloadAPKCallbackDismissCallback());
        DownloadManager.downloadAPK(updateUrl, apkFile, downloadAPKCallback);
    }

    /**
     * Forwards the download's result to the caller's DismissCallback unchanged, unlike the
     * finishing dismissal, which derives the value from optionalUpdate.
     */
    class DownloadAPKCallbackDismissCallback implements DownloadAPKCallback.DismissCallback {
        @Override
        public void canContinueAfterDismiss(boolean needDismiss) {
            if (dismissCallback != null) {
                dismissCallback.canContinueAfterDismiss(needDismiss);
            }
        }
    }

    @Override
    public void show() {
        // super.show() runs first so that onCreate has set the layout before the views are filled.
        super.show();
        if (updateResultDto != null) {
            setTitle(updateResultDto.getTitle());
            setDesc(updateResultDto.getDesc());
            setCancelButtonText();
        }
    }

    private void setCancelButtonText() {
        if (updateResultDto.isOptionalUpdate()) {
            // 可选更新
            btnUpdateLater.setText(activity.getString(R.string.hst_updateLater));
        } else {
            // 强制更新
            btnUpdateLater.setText(activity.getString(R.string.hst_update_quit));
        }
    }

    public void setDismissCallback(DismissCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    public void setNeedContinue(boolean needContinue) {
        this.needContinue = needContinue;
    }
}
