/*
 * Meeting-side listener that receives each SessionState change together with its code.
 */
package com.ixrodor.meeting.listeners;

import com.drabefen.sdk.online.SessionState;

/**
 * 会议媒体连接状态
 */
public interface IConnectStateListener {
    void onSessionStateChanged(SessionState state, int code);
}
