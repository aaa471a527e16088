/*
 * Declares camera callbacks, each a default method with an empty body, so an implementer overrides
 * only the events it needs.
 */
package com.ixrodor.meeting.listeners;

public interface CameraModelListener {
    default void onVideoParamChanged(boolean apply, int frameRate) {

    }

    default void onCameraError(int code) {

    }

    default void onStartPreview() {

    }

    default void onCameraParamChanged() {

    }

    default void onCameraOpened() {

    }

    default void onVideoEnableStateChanged(boolean enable) {

    }
}
