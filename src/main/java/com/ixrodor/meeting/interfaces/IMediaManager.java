/*
 * Contract for attaching local and remote video renders to surface views, and for starting,
 * pausing and stopping video reception per user and media id. Local renders are addressed by media
 * id plus render id, remote ones by render id alone.
 */
package com.ixrodor.meeting.interfaces;

import android.view.SurfaceView;

import com.drabefen.nativeapi.interfaces.VideoRenderNotify;

/**
 * 视频渲染和接收
 */
public interface IMediaManager {
    long addLocalRender(byte mediaId, SurfaceView surfaceView, VideoRenderNotify notify);

    void removeLocalRender(byte mediaId, long renderId);

    void setLocalRenderDisplayMode(byte mediaId, long renderId, int displayMode);

    long addRemoteRender(long userId, byte mediaId, SurfaceView surfaceView, VideoRenderNotify notify);

    void removeRemoteRender(long renderId);

    /**
     * Points an existing remote render id at a different surface and notifier.
     */
    void setRemoteRenderWnd(long renderId, SurfaceView surfaceView, VideoRenderNotify notify);

    void setRemoteRenderDisplayMode(long renderId, int displayMode);

    void pauseRender(long renderId, boolean pause);

    void startReceiveVideo(long userId, byte mediaId, long renderId);

    void stopReceiveVideo(long userId, byte mediaId);

    /**
     * The boolean picks the direction: true pauses, false resumes.
     */
    void pauseOrResumeReceiveVideo(long userId, byte mediaId, boolean pause);
}
