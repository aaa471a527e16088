/*
 * Shows a non-cancelable dialog that lists the permissions a caller reports as missing and closes
 * when OK is tapped. A caller constructs it, may register a DialogClickListener, passes permission
 * names to addTextViewByList, and then shows it. describe turns each name into a localized
 * sentence. Rows are deduplicated by that sentence, so the read and write variants of storage or
 * contacts produce one row. Tapping OK dismisses first and then calls the listener if one is set.
 */
package com.drabefen.fastmeetingcloud.dialog;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;

import java.util.List;

/**
 * 列出所缺权限及其用途的提示框，点确定后关闭并回调 DialogClickListener。
 */
public class PermissionTipsDialog extends Dialog {

    public enum DialogType {
        /**
         * 缺少权限的提示
         */
        NEED_PMS_TIP
    }

    private LinearLayout permissionListLayout;
    private DialogClickListener dialogClickListener;

    /**
     * @param dialogType 目前只有 NEED_PMS_TIP 一种
     */
    public PermissionTipsDialog(Context context, DialogType dialogType) {
        super(context, R.style.NormalDialog);
        setContentView(R.layout.dialog_permission_tips);
        // Because the dialog is not cancelable, the back key and outside taps do nothing; only the
        // OK button closes it.
        setCancelable(false);
        permissionListLayout = findViewById(R.id.ll_permission_list);
        // The listener is read when the click happens, so setDialogClickListener may be called
        // before or after the dialog is shown.
        findViewById(R.id.btn_ok).setOnClickListener(v -> {
            dismiss();
            if (dialogClickListener != null) {
                dialogClickListener.onClick();
            }
        });
    }

    /**
     * 每个权限一行说明，同一类权限只列一次
     */
    public void addTextViewByList(List<String> permissions) {
        // Existing rows are cleared first, so each call replaces the list instead of appending to
        // it. An empty list leaves the layout empty.
        permissionListLayout.removeAllViews();
        for (String permission : permissions) {
            String text = describe(permission);
            boolean exists = false;
            // This scans the rows already added and compares their text. For example,
            // READ_EXTERNAL_STORAGE followed by WRITE_EXTERNAL_STORAGE both map to
            // permission_storage, so only the first adds a row. The TextView cast holds because
            // this method is the only one that adds children after they are cleared.
            for (int i = 0; i < permissionListLayout.getChildCount(); i++) {
                if (((TextView) permissionListLayout.getChildAt(i)).getText().toString().equals(text)) {
                    exists = true;
                    break;
                }
            }
            if (!exists) {
                TextView textView = new TextView(getContext());
                textView.setText(text);
                textView.setPadding(0, 4, 0, 4);
                permissionListLayout.addView(textView);
            }
        }
    }

    /**
     * Names without a case fall to default and appear as the raw permission string. They are still
     * listed, and an exact duplicate name is still collapsed into one row.
     */
    private String describe(String permission) {
        switch (permission) {
            case Manifest.permission.CAMERA:
                return getContext().getString(R.string.permission_camera);
            case Manifest.permission.RECORD_AUDIO:
                return getContext().getString(R.string.permission_record_audio);
            case Manifest.permission.READ_PHONE_STATE:
                return getContext().getString(R.string.permission_phone_state);
            case Manifest.permission.READ_EXTERNAL_STORAGE:
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                return getContext().getString(R.string.permission_storage);
            case Manifest.permission.READ_CONTACTS:
            case Manifest.permission.WRITE_CONTACTS:
                return getContext().getString(R.string.permission_contacts);
            default:
                return permission;
        }
    }

    public void setDialogClickListener(DialogClickListener dialogClickListener) {
        this.dialogClickListener = dialogClickListener;
    }

    public interface DialogClickListener {
        void onClick();
    }
}
