/*
 * Static helpers that check and request Android runtime permissions for storage, microphone and
 * camera, and show tip dialogs when a request is refused. The check methods wrap
 * ContextCompat.checkSelfPermission, and the list builders return the permissions still missing,
 * which requestPermission can then request under request code 1. requestStoragePermissions goes
 * through RxPermissions and passes the outcome to the caller's own onRequestPermissionsResult, or
 * shows a denied dialog instead. Four static fields each hold the dialog of one kind; each show
 * method dismisses any earlier dialog in its field before building a new one, and the button
 * listeners clear the field again.
 */
package com.bravodex.meetingui.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bravodex.meetingui.Log;
import com.bravodex.meetingui.R;
import com.bravodex.meetingui.dialog.SimpleTipsDialog2;
import com.drabefen.fastmeetingcloud.util.PermissionsPageUtils;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限检测辅助类
 */
public class PermissionUtils {
    private final static String TAG = "PermissionUtils";
    /**
     * These fields are static, so they are shared by every activity and keep the dialog, and
     * through it its listener and activity, until cleared. The storage dialog is cleared by both
     * buttons and by onDisMiss; the mic and camera dialogs are cleared only by their buttons or by
     * the next show call.
     */
    private static SimpleTipsDialog2 sStoragePermissionDeniedDialog;   //存储读取权限禁止权限请求弹窗
    private static SimpleTipsDialog2 micPermissionDeniedDialog; //麦克风权限禁止请求弹窗
    private static SimpleTipsDialog2 cameraPreviewPermissionDeniedDialog;  //摄像头预览权限禁止请求弹窗
    private static SimpleTipsDialog2 cameraPermissionDeniedDialog;  //摄像头开启权限禁止请求弹窗
    /**
     * 请求权限
     *
     * @param activity    请求权限的activity
     * @param permission  权限
     * @param requestCode 权限请求码，区分是哪一个权限
     */
    public static void requestPermissions(@NonNull Activity activity, @NonNull String permission, int requestCode) {
        // The annotation is not enforced at runtime, so null is checked here; an empty permission
        // string is also rejected and reported as a NullPointerException.
        if (activity == null || TextUtils.isEmpty(permission)) {
            throw new NullPointerException("传入参数不能为空!");
        }
        // A request is made only when the permission is missing, so an already granted permission
        // produces no callback; otherwise the answer arrives in the activity's
        // onRequestPermissionsResult with this requestCode.
        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        }
    }

    /**
     * 请求检测所有权限
     *
     * @param activity
     */
    public static void requestAllPermissions(@NonNull Activity activity) {
        if (activity == null) {
            throw new NullPointerException("传入参数不能为空!");
        }
        // Below API 23 permissions are granted at install time and there is no runtime request to
        // make.
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }
        try {
            // Missing permissions are collected in the order read storage, write storage, audio,
            // camera; for example, if only audio and camera are missing, the request holds exactly
            // those two.
            List<String> mPermissionList = new ArrayList<>();
            if (!checkPermissions(activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                mPermissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (!checkPermissions(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                mPermissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (!checkPermissions(activity, Manifest.permission.RECORD_AUDIO)) {
                mPermissionList.add(Manifest.permission.RECORD_AUDIO);
            }
            if (!checkPermissions(activity, Manifest.permission.CAMERA)) {
                mPermissionList.add(Manifest.permission.CAMERA);
            }
            // With nothing missing, no system dialog is shown and no result callback follows.
            if (mPermissionList.size() >= 1) {
                // The request code is fixed at 1, the same code requestPermission uses, so a
                // result handler cannot tell these two requests apart by code.
                ActivityCompat.requestPermissions(activity, mPermissionList.toArray(new String[mPermissionList.size()]),
                        1);
            }
        } catch (Exception e) {
            // A failure is only logged, and nothing is requested.
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * 获取会议所需但尚未授予的权限
     *
     * @param activity
     */
    public static List<String> requestMeetingPermission(@NonNull Activity activity) {
        if (activity == null) {
            throw new NullPointerException("传入参数不能为空!");
        }
        // Returns null here rather than an empty list, so callers must handle null before passing
        // the result on; requestPermission calls size() on its list directly.
        if (Build.VERSION.SDK_INT < 23) {
            return null;
        }
        List<String> permissionList = new ArrayList<>();
        try {
            // Camera is checked before audio, so the list keeps that order.
            if (!checkPermissions(activity, Manifest.permission.CAMERA)) {
                permissionList.add(Manifest.permission.CAMERA);
            }
            if (!checkPermissions(activity, Manifest.permission.RECORD_AUDIO)) {
                permissionList.add(Manifest.permission.RECORD_AUDIO);
            }
        } catch (Exception e) {
            // If a check throws, the list is still returned with whatever was added before the
            // failure.
            Log.e(TAG, e.toString());
        }
        return permissionList;
    }

    /**
     * 获取入会前所需但尚未授予的存储权限
     *
     * @param activity
     */
    public static List<String> requestBeforeMeetingPermission(@NonNull Activity activity) {
        if (activity == null) {
            throw new NullPointerException("传入参数不能为空!");
        }
        if (Build.VERSION.SDK_INT < 23) {
            // Same as the meeting variant: null on old devices, a possibly empty list otherwise.
            return null;
        }
        List<String> permissionList = new ArrayList<>();
        try {
            if (!checkPermissions(activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (!checkPermissions(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return permissionList;
    }

    /**
     * 申请列表中的权限
     *
     * @param activity
     */
    public static void requestPermission(@NonNull Activity activity, List<String> permissionList) {
        // An empty list requests nothing; a null list throws from size(), and the activity is not
        // checked here.
        if (permissionList.size() >= 1) {
            ActivityCompat.requestPermissions(activity, permissionList.toArray(new String[permissionList.size()]),
                    1);
        }
    }

    /**
     * 判断是否拥有权限
     *
     * @param permission
     * @return 是否有权限 true or false
     */
    public static boolean checkPermissions(Context context, @NonNull String permission) {
        // A null context or an empty permission string is rejected.
        if (context == null || TextUtils.isEmpty(permission)) {
            throw new NullPointerException("传入参数不能为空");
        }
        int permissionState = ContextCompat.checkSelfPermission(context, permission);
        return permissionState == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 判断是否拥有所有权限
     *
     * @return 是否有权限 true or false
     */
    public static boolean checkPermissions(Context context) {
        // Returns true only when read storage, write storage and audio are all granted; camera is
        // not part of this check, and the checks stop at the first one missing.
        if (context == null) {
            throw new NullPointerException("传入参数不能为空");
        }
        //存储读写权限
        if (!checkPermissions(context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            return false;
        }
        if (!checkPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return false;
        }
        //麦克风权限
        if (!checkPermissions(context, Manifest.permission.RECORD_AUDIO)) {
            return false;
        }
        return true;
    }

    /**
     * 申请存储权限
     *
     * @param activity  在Activity中调用时传入，否则传null
     * @param fragment  在Fragment中调用时传入，否则传null
     * @param requestCode
     * @return 是否发起了权限申请
     */
    public static boolean requestStoragePermissions (@Nullable Activity activity, @Nullable Fragment fragment, int requestCode) {
        //activity为Activity,fragment为null的话表示该方法在普通activity中调用
        //activity为null,fragment不为空的话表示该方法在fragment中调用
        if(activity == null && fragment == null){
            // Without any host, nothing is requested and false is returned.
            return false;   //不要执行下面的代码和逻辑
        }
        boolean isRequestPermission = false;    //默认没有做授权相关操作
        // A one-element array lets the lambda below read a flag set after its declaration, since
        // captured locals must be effectively final.
        final boolean[] isFragment = {false};   //默认不在fragment调用该方法,用final修饰是供lambda表达式中使用
        if(activity == null){   //将fragment转换为activity
            // getActivity() returns null for a fragment not attached to an activity, so the
            // fragment must be attached when this is called.
            activity = fragment.getActivity();
            isFragment[0] = true;   //在fragment中调用该方法
        }
        // The parameter is reassigned above, so a final copy is needed for capture in the lambda.
        final Activity mActivity = activity;
        int checkReadPermission = ActivityCompat.checkSelfPermission(mActivity,Manifest.permission.READ_EXTERNAL_STORAGE);
        int checkWritePermission = ActivityCompat.checkSelfPermission(mActivity,Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final RxPermissions rxPermissions = new RxPermissions(mActivity);
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // The request is made when read or write is missing; if both are already granted, nothing
        // is requested and false is returned. Only write is asked for, and the
        // read check uses its result.
        if(checkReadPermission != PackageManager.PERMISSION_GRANTED || checkWritePermission != PackageManager.PERMISSION_GRANTED){
            // requestEach emits one Permission per requested name, so the subscriber runs once
            // here, for write storage.
            rxPermissions.requestEach(permissions)
                    .subscribe(permission -> {
                        // A grant, or a denial after which the system would still show a
                        // rationale, is forwarded to the caller; a denial without rationale shows
                        // the settings dialog instead and the caller gets no result.
                        if (permission.granted || permission.shouldShowRequestPermissionRationale) {
                            int result;
                            if(permission.granted){ //授予权限
                                result = PackageManager.PERMISSION_GRANTED;
                            } else {    //没有授予权限
                                result = PackageManager.PERMISSION_DENIED;
                            }

                            // Both entries carry the single write result, while the permissions
                            // array has one element; for example a grant yields {0, 0} and a
                            // denial {-1, -1}.
                            int[] grantResults = new int[]{result,result};
                            if(isFragment[0]){  //在Fragment使用的权限申请时
                                // The fragment's callback is called directly with the caller's
                                // requestCode, not through the system's result routing.
                                fragment.onRequestPermissionsResult(requestCode,permissions,grantResults);
                            } else { //在Activity中使用的权限申请时
                                // Activity.onRequestPermissionsResult exists only from API 23, so
                                // older devices get no forwarded result.
                                if (Build.VERSION.SDK_INT >= 23) {
                                    mActivity.onRequestPermissionsResult(requestCode,permissions,grantResults);
                                }
                            }
                        } else {
                            showStoragePermissionDeniedDialog(mActivity);
                        }
                    });
            // This is set as soon as the subscription is made, before the user answers, so true
            // means a request was started, not that it was granted.
            isRequestPermission = true;   //做了授权相关操作
        }
        return isRequestPermission;
    }

    /**
     * 获取存储权限失败时显示提示弹窗
     *
     * @param activity
     */
    private static void showStoragePermissionDeniedDialog(@NonNull Activity activity) {
        // The dialog needs a support FragmentManager; a plain Activity gets no dialog at all.
        if(!(activity instanceof FragmentActivity)){
            return;
        }
        // Any earlier storage dialog is closed first so only the newest stays on screen.
        if (sStoragePermissionDeniedDialog != null) {
            sStoragePermissionDeniedDialog.dismiss();
            sStoragePermissionDeniedDialog = null;
        }
        // Title, tip and button texts come from string resources, and an outside touch does not
        // close the dialog.
        sStoragePermissionDeniedDialog = new SimpleTipsDialog2.Builder()
                .title(activity.getString(R.string.meetingui_no_storage_permission))
                .btnLeft(activity.getString(R.string.meetingui_cancel))
                .btnRight(activity.getString(R.string.meetingui_setting))
                .tips(activity.getString(R.string.meetingui_open_storage_permission))
                .cancelOnTouchOutside(false)
                .interactionListener(new SimpleTipsDialog2.InteractionListener() {
                    @Override
                    public void onLeftBtnClick(DialogFragment fragment) {
                        fragment.dismiss();
                        sStoragePermissionDeniedDialog = null;
                    }

                    @Override
                    public void onRightBtnClick(DialogFragment fragment) {
                        // The right button hands the activity to
                        // PermissionsPageUtils.jumpPermissionPage and then closes the dialog.
                        new PermissionsPageUtils(activity).jumpPermissionPage();
                        fragment.dismiss();
                        sStoragePermissionDeniedDialog = null;
                    }

                    @Override
                    public void onDisMiss() {
                        // Clearing here keeps the field from pointing at a dialog already closed
                        // by other means.
                        sStoragePermissionDeniedDialog = null;
                    }
                })
                .build();
        // The tag is fixed, so the fragment manager can hold this dialog under one name.
        sStoragePermissionDeniedDialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "storage_permission_dialog");
    }

    /**
     *
     * 显示录音权限申请被禁止后的弹窗
     *
     * @param activity
     * @param onNext    重新申请权限的结果回调
     */
    public static void showMicPermissionDeniedDialog(@NonNull Activity activity, Consumer<? super Permission> onNext) {
        // Same rule as the storage dialog: without a FragmentActivity nothing is shown and onNext
        // is never called.
        if(!(activity instanceof FragmentActivity)){
            return;
        }
        if (micPermissionDeniedDialog != null) {
            micPermissionDeniedDialog.dismiss();
            micPermissionDeniedDialog = null;
        }
        micPermissionDeniedDialog = new SimpleTipsDialog2.Builder()
                .title(activity.getString(R.string.meetingui_no_mic_permission))
                .btnLeft(activity.getString(R.string.meetingui_cancel))
                .btnRight(activity.getString(R.string.meetingui_request_permission))
                .tips(activity.getString(R.string.meetingui_audio_request_tips))
                .cancelOnTouchOutside(false)
                .interactionListener(new SimpleTipsDialog2.InteractionListener() {
                    @Override
                    public void onLeftBtnClick(DialogFragment fragment) {
                        fragment.dismiss();
                        micPermissionDeniedDialog = null;
                    }

                    @Override
                    public void onRightBtnClick(DialogFragment fragment) {
                        // The dialog is closed before the new request so the system prompt is not
                        // covered; the result goes only to the caller's onNext, which decides what
                        // to do next.
                        fragment.dismiss();
                        String[] permissions = new String[1];
                        permissions[0] = Manifest.permission.RECORD_AUDIO;
                        // A fresh RxPermissions is created for each click, bound to the activity
                        // given to this show call.
                        RxPermissions rxPermissions = new RxPermissions(activity);
                        rxPermissions.requestEach(permissions)
                                .subscribe(onNext);
                        micPermissionDeniedDialog = null;
                    }

                    // Nothing is cleared here, so a dialog closed other than by a button stays
                    // referenced until the next show call.
                    @Override
                    public void onDisMiss() {
                    }
                })
                .build();
        micPermissionDeniedDialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "mic_permission_dialog");
    }

    /**
     * 显示相机预览权限申请被禁止后的弹窗
     *
     * @param activity
     * @param onNext    重新申请权限的结果回调
     */
    public static void showCameraPreviewPermissionDeniedDialog(@NonNull Activity activity, Consumer<? super Permission> onNext) {
        // Shares its logic with the mic dialog but asks again for CAMERA and uses the preview tip
        // text.
        if(!(activity instanceof FragmentActivity)){
            return;
        }
        if (cameraPreviewPermissionDeniedDialog != null) {
            cameraPreviewPermissionDeniedDialog.dismiss();
            cameraPreviewPermissionDeniedDialog = null;
        }
        cameraPreviewPermissionDeniedDialog = new SimpleTipsDialog2.Builder()
                .title(activity.getString(R.string.meetingui_no_camera_permission))
                .btnLeft(activity.getString(R.string.meetingui_cancel))
                .btnRight(activity.getString(R.string.meetingui_request_permission))
                .tips(activity.getString(R.string.meetingui_camera_preview_request_tips))
                .cancelOnTouchOutside(false)
                .interactionListener(new SimpleTipsDialog2.InteractionListener() {
                    @Override
                    public void onLeftBtnClick(DialogFragment fragment) {
                        fragment.dismiss();
                        cameraPreviewPermissionDeniedDialog = null;
                    }

                    @Override
                    public void onRightBtnClick(DialogFragment fragment) {
                        fragment.dismiss();
                        RxPermissions rxPermissions = new RxPermissions(activity);
                        // The single-string form of requestEach emits exactly one Permission for
                        // CAMERA to onNext.
                        rxPermissions.requestEach(Manifest.permission.CAMERA)
                                .subscribe(onNext);
                        cameraPreviewPermissionDeniedDialog = null;
                    }

                    // As with the mic dialog, closing by other means leaves the field set until
                    // the next show call.
                    @Override
                    public void onDisMiss() {
                    }
                })
                .build();
        cameraPreviewPermissionDeniedDialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "camera_preview_permission_dialog");
    }

    /**
     * 显示相机权限申请被禁止后的弹窗
     *
     * @param activity
     * @param onNext    重新申请权限的结果回调
     */
    public static void showCameraPermissionDeniedDialog(@NonNull Activity activity, Consumer<? super Permission> onNext) {
        // This dialog has its own field, separate from the preview one, so both camera dialogs can
        // be shown at the same time.
        if(!(activity instanceof FragmentActivity)){
            return;
        }
        //先dismiss之前存在的摄像头开启权限禁止授权弹窗
        if (cameraPermissionDeniedDialog != null) {
            cameraPermissionDeniedDialog.dismiss();
            cameraPermissionDeniedDialog = null;
        }
        cameraPermissionDeniedDialog = new SimpleTipsDialog2.Builder()
                .title(activity.getString(R.string.meetingui_no_camera_permission))
                .btnLeft(activity.getString(R.string.meetingui_cancel))
                .btnRight(activity.getString(R.string.meetingui_request_permission))
                .tips(activity.getString(R.string.meetingui_camera_request_tips))
                .cancelOnTouchOutside(false)
                .interactionListener(new SimpleTipsDialog2.InteractionListener() {
                    @Override
                    public void onLeftBtnClick(DialogFragment fragment) {
                        fragment.dismiss();
                        cameraPermissionDeniedDialog = null;
                    }

                    @Override
                    public void onRightBtnClick(DialogFragment fragment) {
                        // Closing first and then requesting CAMERA matches the preview dialog;
                        // only the tip text differs between the two.
                        fragment.dismiss();
                        RxPermissions rxPermissions = new RxPermissions(activity);
                        rxPermissions.requestEach(Manifest.permission.CAMERA)
                                .subscribe(onNext);
                        cameraPermissionDeniedDialog = null;
                    }

                    // The field is not cleared here either; only a button click or the next show
                    // call resets it.
                    @Override
                    public void onDisMiss() {
                    }
                })
                .build();
        // Each of the four dialogs uses its own tag, so they do not replace one another in the
        // fragment manager.
        cameraPermissionDeniedDialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "camera_permission_dialog");
    }
}
