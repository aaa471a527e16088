/*
 * Stand-in for the native video renderer (VideoRenderManager's native methods), which can't be
 * loaded on the JVM: a Robolectric shadow that hands out render ids and keeps each render's user,
 * stream, display mode and shown/paused state. No video: there are no frames to read, but a remote
 * render whose user's camera is on reports its first frame to its notify once it is unpaused.
 */
package com.drabefen.host.engine;

import android.view.SurfaceView;

import com.drabefen.nativeapi.adaptor.RoomUserInfo;
import com.drabefen.nativeapi.adaptor.VideoChannel;
import com.drabefen.nativeapi.adaptor.VideoParam;
import com.drabefen.nativeapi.interfaces.VideoRenderManager;
import com.drabefen.nativeapi.interfaces.VideoRenderNotify;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;

@Implements(value = VideoRenderManager.class, isInAndroidSdk = false)
public class ShadowVideoRenderManager {

    /**
     * One render: the user (0 for a local one), its stream, mode and state.
     */
    public static final class Render {
        public final long userId;
        public final byte stream;
        public int displayMode;
        public boolean shown = true;
        public boolean paused;
        VideoRenderNotify notify;

        Render(long userId, byte stream) {
            this.userId = userId;
            this.stream = stream;
        }
    }

    static final Map<Long, Render> renders = new HashMap<>();
    private static long nextId = 1;

    static void reset() {
        renders.clear();
        nextId = 1;
    }

    public static Render getRender(long renderId) {
        synchronized (Engine.class) {
            return renders.get(renderId);
        }
    }

    private static long add(long userId, byte stream) {
        long id = nextId++;
        renders.put(id, new Render(userId, stream));
        return id;
    }

    @Implementation
    protected long addLocalRender(byte renderType, SurfaceView surfaceView, VideoRenderNotify notify) {
        synchronized (Engine.class) {
            return add(0, renderType);
        }
    }

    /**
     * The local camera's parameters for a local render; null for others, which carry no video.
     */
    @Implementation
    protected VideoParam getRenderState(long renderId) {
        synchronized (Engine.class) {
            Render r = renders.get(renderId);
            return r != null && r.userId == 0 ? Engine.copy(Engine.videoParam) : null;
        }
    }

    @Implementation
    protected void setDisplayMode(long renderId, int displayMode) {
        setRemoteRenderDisplayMode(renderId, displayMode);
    }

    @Implementation
    protected void setLocalRenderDisplayMode(byte renderType, long renderId, int displayMode) {
        setRemoteRenderDisplayMode(renderId, displayMode);
    }

    @Implementation
    protected void show(long renderId, boolean enabled) {
        synchronized (Engine.class) {
            Render r = renders.get(renderId);
            if (r != null) {
                r.shown = enabled;
            }
        }
    }

    @Implementation
    protected void removeLocalRender(byte renderType, long renderId) {
        removeRemoteRender(renderId);
    }

    @Implementation
    protected long addRemoteRender(long userId, byte streamType, SurfaceView surfaceView, VideoRenderNotify notify) {
        synchronized (Engine.class) {
            long id = add(userId, streamType);
            renders.get(id).notify = notify;
            return id;
        }
    }

    @Implementation
    protected void removeRemoteRender(long renderId) {
        synchronized (Engine.class) {
            renders.remove(renderId);
        }
    }

    @Implementation
    protected void pauseRender(long renderId, boolean pause) {
        synchronized (Engine.class) {
            Render r = renders.get(renderId);
            if (r != null) {
                r.paused = pause;
                RoomUserInfo user = pause || r.userId == 0 ? null : Engine.user(r.userId);
                VideoChannel channel = user == null ? null : user.vclmgr.getChannel(r.stream);
                VideoRenderNotify notify = r.notify;
                if (channel != null && channel.state == 2 && notify != null) {
                    Engine.post(() -> notify.onVideoRenderNotify(0, r.userId, renderId));
                }
            }
        }
    }

    @Implementation
    protected void setRemoteRenderDisplayMode(long renderId, int displayMode) {
        synchronized (Engine.class) {
            Render r = renders.get(renderId);
            if (r != null) {
                r.displayMode = displayMode;
            }
        }
    }
}
