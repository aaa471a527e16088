/*
 * Receives PermissionRequestActivity's outcome: a cancel when no grant array arrives, otherwise
 * the raw permission and grant arrays.
 */
package com.bravodex.meetingui.activity;

/**
 * PermissionRequestActivity 申请权限的结果
 */
public interface PermissionCallback {
    void onPermissionsRequestCanceled(int code, String[] permissions);

    void onRequestPermissionsResult(int code, String[] permissions, int[] grantResults);
}
