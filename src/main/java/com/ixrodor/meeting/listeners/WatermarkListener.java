/*
 * Declares a single default, empty callback reporting watermark state, text, color and rotation.
 */
package com.ixrodor.meeting.listeners;

public interface WatermarkListener {
    default void onWatermarkChanged(boolean enable, String content, int textColor, float rotation) {

    }
}
