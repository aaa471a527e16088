/*
 * Listener that receives the current AudioParam whenever audio parameters change.
 */
package com.ixrodor.meeting.listeners;

import com.drabefen.nativeapi.adaptor.AudioParam;

public interface AudioModelListener {
    void onAudioParamChanged(AudioParam audioParam);
}
