/*
 * Lifecycle observer for MobileMeetingActivity. On create it applies the saved receive-video
 * setting. It also offers two checks the activity can call when the user gains the floor or video.
 * Each check returns at once if the Android permission is already held. Otherwise it shows a
 * permission dialog, and if the user refuses, it gives the floor or the video back through the
 * audio or video model.
 */
package com.bravodex.meetingui.activity;

import android.Manifest;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.bravodex.meetingui.settings.MeetingSettingsModel;
import com.bravodex.meetingui.utils.PermissionUtils;
import com.ixrodor.meeting.MeetingModule;
import com.ixrodor.meeting.interfaces.IAudioModel;
import com.ixrodor.meeting.interfaces.ICameraModel;
import com.ixrodor.meeting.interfaces.IVideoModel;

/**
 * 会议中拿到发言、视频权后检查本机的麦克风、摄像头权限：没有时请求，被拒绝就交还发言/视频
 */
public class MeetingLifecycleObserver implements LifecycleObserver {
    private final MobileMeetingActivity activity;

    public MeetingLifecycleObserver(MobileMeetingActivity activity) {
        this.activity = activity;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        IVideoModel videoModel = (IVideoModel) MeetingModule.getInstance().queryInterface("VIDEO_MODEL");
        if (videoModel != null) {
            // Applies the receive-video preference saved in MeetingSettingsModel; skipped when the
            // video model lookup returns null.
            videoModel.setReceiveVideo(-1, MeetingSettingsModel.getInstance().isReceiveVideo());
        }
    }

    public void applyForPermissionAudio() {
        if (PermissionUtils.checkPermissions(activity, Manifest.permission.RECORD_AUDIO)) {
            return;
        }
        // The dialog result decides the outcome. A refusal closes audio, and a grant needs no
        // further action here.
        PermissionUtils.showMicPermissionDeniedDialog(activity, permission -> {
            if (!permission.granted) {
                IAudioModel audioModel = (IAudioModel) MeetingModule.getInstance().queryInterface("AUDIO_MODEL");
                audioModel.closeAudio(0);
            }
        });
    }

    public void applyForPermissionCamera() {
        ICameraModel cameraModel = (ICameraModel) MeetingModule.getInstance().queryInterface("CAMERA_MODEL");
        if (PermissionUtils.checkPermissions(activity, Manifest.permission.CAMERA)) {
            // With permission already held, only startPreview runs; this path does not open the
            // camera.
            cameraModel.startPreview();
            return;
        }
        PermissionUtils.showCameraPermissionDeniedDialog(activity, permission -> {
            if (permission.granted) {
                // After a fresh grant the camera is opened with "1" and 1, the same values
                // CameraObserver uses for its front camera, and then previewed.
                cameraModel.openCamera(activity, "1", 1);
                cameraModel.startPreview();
            } else {
                // A refusal closes video so the user does not keep a video slot without a camera.
                IVideoModel videoModel = (IVideoModel) MeetingModule.getInstance().queryInterface("VIDEO_MODEL");
                videoModel.closeVideo();
            }
        });
    }
}
