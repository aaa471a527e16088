/*
 * Lets a listener react when the microphone or camera is disabled and when the video-preview
 * switch changes.
 */
package com.bravodex.meetingui.container.interfaces;

public interface IMeetingMultimediaDisableListener {
    void onDisableMicListener(boolean isDisable);

    void onDisableCameraListener(boolean isDisable);

    void onVideoPreviewSwitchChangeListener(boolean isEnable);
}
