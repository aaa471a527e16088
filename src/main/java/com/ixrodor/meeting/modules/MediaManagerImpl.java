/*
 * Forwards local and remote render calls to VideoRenderManager and tracks which remote videos are
 * being received. The three receive methods synchronize on this object around a map from user and
 * media id to render id. Each sets the recvVideo flag on the user's VideoChannel, found through
 * the USER_MODEL module, and pauses or resumes the render held in the map.
 */
package com.ixrodor.meeting.modules;

import android.view.SurfaceView;

import com.ixrodor.meeting.MeetingModule;
import com.ixrodor.meeting.entities.BaseUser;
import com.ixrodor.meeting.interfaces.IMediaManager;
import com.ixrodor.meeting.interfaces.IUserModel;
import com.drabefen.nativeapi.adaptor.VideoChannel;
import com.drabefen.nativeapi.interfaces.VideoRenderManager;
import com.drabefen.nativeapi.interfaces.VideoRenderNotify;

import java.util.HashMap;
import java.util.Map;

/**
 * 视频渲染和接收。接收状态记在用户视频通道的 recvVideo 上，暂停接收时同时暂停其渲染。
 */
public class MediaManagerImpl implements IMediaManager {

    // 正在接收的视频：用户 id + 媒体 id -> 渲染 id
    private final Map<String, Long> receiving = new HashMap<>();

    @Override
    public long addLocalRender(byte mediaId, SurfaceView surfaceView, VideoRenderNotify notify) {
        return VideoRenderManager.getInstance().setLocalRender(mediaId, surfaceView, notify);
    }

    @Override
    public void removeLocalRender(byte mediaId, long renderId) {
        VideoRenderManager.getInstance().removeLocalDisplayRender(mediaId, renderId);
    }

    @Override
    public void setLocalRenderDisplayMode(byte mediaId, long renderId, int displayMode) {
        VideoRenderManager.getInstance().setLocalRenderDisplayMode(mediaId, renderId, displayMode);
    }

    @Override
    public long addRemoteRender(long userId, byte mediaId, SurfaceView surfaceView, VideoRenderNotify notify) {
        return VideoRenderManager.getInstance().addRemoteRender(userId, mediaId, surfaceView, notify);
    }

    @Override
    public void removeRemoteRender(long renderId) {
        VideoRenderManager.getInstance().removeRemoteRender(renderId);
    }

    @Override
    public void setRemoteRenderWnd(long renderId, SurfaceView surfaceView, VideoRenderNotify notify) {
        VideoRenderManager.getInstance().setRemoteRenderWnd(renderId, surfaceView, notify);
    }

    @Override
    public void setRemoteRenderDisplayMode(long renderId, int displayMode) {
        VideoRenderManager.getInstance().setRemoteRenderDisplayMode(renderId, displayMode);
    }

    @Override
    public void pauseRender(long renderId, boolean pause) {
        VideoRenderManager.getInstance().pauseRender(renderId, pause);
    }

    @Override
    public synchronized void startReceiveVideo(long userId, byte mediaId, long renderId) {
        // Stored before resuming so stop and pause can find the render later; a second start for
        // the same key replaces the old render id.
        receiving.put(key(userId, mediaId), renderId);
        setRecvVideo(userId, mediaId, true);
        VideoRenderManager.getInstance().pauseRender(renderId, false);
    }

    @Override
    public synchronized void stopReceiveVideo(long userId, byte mediaId) {
        // Once the entry is removed, later pauseOrResume calls no longer touch this render.
        Long renderId = receiving.remove(key(userId, mediaId));
        setRecvVideo(userId, mediaId, false);
        if (renderId != null) {
            VideoRenderManager.getInstance().pauseRender(renderId, true);
        }
    }

    @Override
    public synchronized void pauseOrResumeReceiveVideo(long userId, byte mediaId, boolean pause) {
        // The flag changes even when nothing is receiving; the render is touched only for a key
        // that was started and not stopped.
        setRecvVideo(userId, mediaId, !pause);
        Long renderId = receiving.get(key(userId, mediaId));
        if (renderId != null) {
            VideoRenderManager.getInstance().pauseRender(renderId, pause);
        }
    }

    private static String key(long userId, byte mediaId) {
        // Example: user 1001 with media 2 gives "1001_2".
        return userId + "_" + mediaId;
    }

    private static void setRecvVideo(long userId, byte mediaId, boolean recv) {
        // Any missing link (no user model, user, video manager or channel) makes this a silent
        // no-op.
        IUserModel userModel = (IUserModel) MeetingModule.getInstance().queryInterface("USER_MODEL");
        BaseUser user = userModel == null ? null : userModel.getUser(userId);
        VideoChannel channel = user == null || user.getVideoManager() == null
                ? null : user.getVideoManager().getChannel(mediaId);
        if (channel != null) {
            channel.recvVideo = recv;
        }
    }
}
