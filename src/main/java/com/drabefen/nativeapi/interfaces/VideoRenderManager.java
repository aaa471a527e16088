/*
 * Keeps at most one native local render per render type and forwards everything else to native
 * methods. localRenderMap maps each type to its current handle, with 0 meaning none. So
 * setLocalRender tears down the old handle before creating a new one, and removeLocalDisplayRender
 * only frees the handle that is still current.
 */
package com.drabefen.nativeapi.interfaces;

import android.graphics.Bitmap;
import android.util.SparseLongArray;
import android.view.SurfaceView;

import com.drabefen.nativeapi.adaptor.BitmapInfoHeader;
import com.drabefen.nativeapi.adaptor.VideoParam;

public class VideoRenderManager {

    /**
     * Created when the class loads; getInstance always returns this object.
     */
    private static VideoRenderManager videoRenderManager = new VideoRenderManager();

    private SparseLongArray localRenderMap = new SparseLongArray();

    public native long addLocalRender(byte renderType, SurfaceView surfaceView, VideoRenderNotify videoRenderNotify);

    public native VideoParam getRenderState(long renderId);

    public native void setDisplayMode(long renderId, int displayMode);

    public native void setLocalRenderDisplayMode(byte renderType, long renderId, int displayMode);

    public native void show(long renderId, boolean enabled);

    public native void removeLocalRender(byte renderType, long renderId);

    public native long addRemoteRender(long userId, byte streamType, SurfaceView surfaceView, VideoRenderNotify videoRenderNotify);

    public native void removeRemoteRender(long renderId);

    public native void pauseRender(long renderId, boolean pause);

    public native BitmapInfoHeader readLastFrame(long renderId, byte[] buffer);

    public native Bitmap getRemoteRenderPicture(long renderId);

    public native void setRemoteRenderDisplayMode(long renderId, int displayMode);

    public native void setRemoteRenderWnd(long renderId, SurfaceView surfaceView, VideoRenderNotify videoRenderNotify);

    public static VideoRenderManager getInstance() {
        return videoRenderManager;
    }

    /**
     * 添加本地渲染
     *
     * @param renderType       渲染类型
     * @param surfaceView      渲染窗口，使用surfaceView进行渲染，如果传null,则返回渲染句柄可用于视频捕获数据的读取
     * @param videoRenderNotify 渲染回调，当渲染属性发生变化时有回调
     * @return 返回渲染句柄
     */
    public long setLocalRender(byte renderType, SurfaceView surfaceView, VideoRenderNotify videoRenderNotify) {
        // SparseLongArray.get yields 0 for an absent key, so 0 means no render for this type. The
        // old entry leaves the map before it is removed natively.
        long renderId = localRenderMap.get(renderType);
        if (renderId != 0) {
            localRenderMap.delete(renderType);
            removeLocalRender(renderType, renderId);
        }

        renderId = addLocalRender(renderType, surfaceView, videoRenderNotify);
        localRenderMap.put(renderType, renderId);

        return renderId;
    }

    public void removeLocalDisplayRender(byte renderType, long renderId) {
        // A stale handle is ignored. If two setLocalRender calls for type 1 returned 10 and then
        // 11, removeLocalDisplayRender(1, 10) finds 11 in the map and does nothing.
        if (renderId != 0 && renderId == localRenderMap.get(renderType)) {
            localRenderMap.delete(renderType);
            removeLocalRender(renderType, renderId);
        }
    }

}
