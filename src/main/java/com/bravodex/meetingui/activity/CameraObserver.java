/*
 * Lifecycle observer that ties the camera to MobileMeetingActivity. On create it opens the camera
 * and starts preview, but only if CAMERA permission is already held. On destroy it stops preview
 * and releases the camera. switchCamera flips the shared deviceType between front and back and
 * reopens the camera; without permission it requests permission instead, and onActivityResult
 * opens the camera once that grant arrives. The camera model is looked up from MeetingModule on
 * every use, and each step is skipped when the lookup returns null.
 */
package com.bravodex.meetingui.activity;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.bravodex.meetingui.utils.PermissionUtils;
import com.ixrodor.meeting.MeetingModule;
import com.ixrodor.meeting.interfaces.ICameraModel;

/**
 * 会议界面的摄像头：有权限时随界面创建打开、销毁时释放，支持前后摄像头切换
 */
public class CameraObserver implements LifecycleObserver {
    /**
     * Request code used by switchCamera's permission request and matched in onActivityResult;
     * results carrying any other code are ignored.
     */
    public static final int REQUEST_CODE_CAMERA = 0x6301;
    private static final int FRONT = 1;
    private static final int BACK = 0;

    private final MobileMeetingActivity activity;
    /**
     * Starts on the front camera and only switchCamera changes it. openCamera passes it both as a
     * string id ("1" or "0") and as the int type.
     */
    private int deviceType = FRONT;

    public CameraObserver(MobileMeetingActivity activity) {
        this.activity = activity;
    }

    private ICameraModel getCameraModel() {
        return (ICameraModel) MeetingModule.getInstance().queryInterface("CAMERA_MODEL");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        if (PermissionUtils.checkPermissions(activity, Manifest.permission.CAMERA)) {
            openCamera();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        ICameraModel cameraModel = getCameraModel();
        if (cameraModel != null) {
            cameraModel.stopPreview();
            cameraModel.releaseCamera();
        }
    }

    private void openCamera() {
        ICameraModel cameraModel = getCameraModel();
        if (cameraModel != null) {
            cameraModel.openCamera(activity, String.valueOf(deviceType), deviceType);
            cameraModel.startPreview();
        }
    }

    /**
     * 切换前后摄像头；没有摄像头权限时先申请
     */
    public void switchCamera() {
        // Without permission the toggle is skipped. A first press therefore only requests
        // permission, and after the grant the current device opens, not the flipped one.
        if (!PermissionUtils.checkPermissions(activity, Manifest.permission.CAMERA)) {
            PermissionUtils.requestPermissions(activity, Manifest.permission.CAMERA, REQUEST_CODE_CAMERA);
            return;
        }
        // FRONT (1) becomes BACK (0) and the reverse. The flip happens before openCamera so the
        // new value is used.
        deviceType = deviceType == FRONT ? BACK : FRONT;
        ICameraModel cameraModel = getCameraModel();
        if (cameraModel != null) {
            cameraModel.stopPreview();
        }
        openCamera();
    }

    /**
     * 摄像头权限申请的结果：同意后打开摄像头
     */
    public void onActivityResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE_CAMERA) {
            return;
        }
        // The loop stops at the end of the shorter array. The first granted CAMERA entry opens the
        // camera once and returns.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (Manifest.permission.CAMERA.equals(permissions[i])
                    && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
                return;
            }
        }
    }
}
