/*
 * Hosts a runtime permission request for callers that have only a Context. launch stores the
 * callback in a static slot and starts the activity. onCreate moves the callback into the
 * instance, clears the slot and requests the permissions. The callback hears exactly one outcome:
 * a result, or a cancel when the grant array is empty, after which the activity finishes. If the
 * activity is destroyed before any result arrives, onDestroy reports a cancel.
 */
package com.bravodex.meetingui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

/**
 * 透明页面：替非 Activity 的调用者申请运行时权限，结果交给 PermissionCallback 后关闭
 */
public class PermissionRequestActivity extends Activity {
    private static final String EXTRA_CODE = "code";
    private static final String EXTRA_PERMISSIONS = "permissions";
    /**
     * Handed over through a static field rather than the intent, so only one request can be
     * pending. A second launch before onCreate replaces the first callback.
     */
    private static PermissionCallback pendingCallback;

    private PermissionCallback callback;
    private int code;
    private String[] permissions;

    public static void launch(Context context, int code, String[] permissions, PermissionCallback callback) {
        pendingCallback = callback;
        Intent intent = new Intent(context, PermissionRequestActivity.class);
        intent.putExtra(EXTRA_CODE, code);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callback = pendingCallback;
        pendingCallback = null;
        code = getIntent().getIntExtra(EXTRA_CODE, 0);
        permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        // If a callback is present but the permission list is empty, finishing here makes
        // onDestroy report a cancel.
        if (callback == null || permissions == null || permissions.length == 0) {
            finish();
            return;
        }
        requestPermissions(permissions, code);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionCallback result = callback;
        // Cleared before the call so that onDestroy, which runs after finish, does not report a
        // second outcome.
        callback = null;
        if (result != null) {
            // An empty grant array means the request was interrupted, so it is reported as a
            // cancel rather than as a result.
            if (grantResults.length == 0) {
                result.onPermissionsRequestCanceled(requestCode, permissions);
            } else {
                result.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (callback != null) {
            callback.onPermissionsRequestCanceled(code, permissions);
            callback = null;
        }
    }
}
