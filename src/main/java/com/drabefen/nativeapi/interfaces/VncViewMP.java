/*
 * Wraps a single native VNC viewer behind a singleton. objId holds the handle from startVncViewMP,
 * with 0 meaning none. startVncMP stops and destroys any live viewer before starting another,
 * stopVncMP does the same and resets objId, and setVncView only swaps the surface while a viewer
 * is live. These three methods are synchronized, so start, stop and view changes do not
 * interleave.
 */
package com.drabefen.nativeapi.interfaces;

import android.graphics.Rect;
import android.util.Log;
import android.view.SurfaceView;

import com.drabefen.nativeapi.adaptor.BitmapInfoHeader;
import com.drabefen.nativeapi.adaptor.VideoParam;

import java.nio.ByteBuffer;

public class VncViewMP {

    private static VncViewMP s_VncVieMP = new VncViewMP();

    /**
     * 0 means no viewer. setObjId changes it without starting or stopping anything.
     */
    private int objId = 0;

    public int getObjId() {
        return objId;
    }

    public void setObjId(int objId) {
        this.objId = objId;
    }

    private VncViewMP() {

    }

    public static VncViewMP getInstance() {
        return s_VncVieMP;
    }

    public native void setVncConfig(int param, int value);

    public native void setVncConfigWithMode(int param, int value, int renderMode);

    public native void startVncHost(int sourceId, int rendermode);
    public native void startVncHostWithMode(int sourceId, int rendermode, int mode);

    public native void stopVncHost();

    public native void moveViewPos(int x, int y, int w, int h);

    public native void zoomViewSize(int w, int h, int n, int n1);

    public native BitmapInfoHeader readLastFrame(byte[] buffer);

    public native void setData(byte[] data);

    public native void setBuff(ByteBuffer dat ,int w,int h,int mode);

    public native VideoParam getReadLastFrameState();

    public native void setViewRect(Rect rect);

    public native Rect getViewRect();

    public native void setView(SurfaceView view);

    public native void destroy(int objId);

    public native int startVncViewMP(long conn, SurfaceView surfaceView, VncViewMPNotify vncViewMPNotify);

    public native void stopVncViewMP();

    public synchronized void startVncMP(long conn, SurfaceView surfaceView, VncViewMPNotify vncViewMPNotify) {
        // Stop, then destroy, the current viewer as stopVncMP does, so the old viewer is gone
        // before the new one starts.
        if (objId != 0) {
            Log.i("VncViewMP_JAVA", "stopVncMP , " + Thread.currentThread().getName());
            stopVncViewMP();
            this.destroy(objId);
            objId = 0;
        }
        objId = startVncViewMP(conn, surfaceView, vncViewMPNotify);
        Log.i("VncViewMP_JAVA",
                "startVncMP , " + Thread.currentThread().getName() + "   " + objId + "   " + surfaceView.hashCode());
    }

    public synchronized void stopVncMP() {
        // A second call finds objId 0 and does nothing.
        if (objId != 0) {
            Log.i("VncViewMP_JAVA", "stopVncMP , " + Thread.currentThread().getName() + "   " + objId);
            stopVncViewMP();
            this.destroy(objId);
            objId = 0;
        }
    }

    /**
     * Without a live viewer the surface is dropped, not kept for a later start.
     */
    public synchronized void setVncView(SurfaceView surfView) {
        if (objId != 0) {
            Log.i("VncViewMP_JAVA",
                    "setVncView " + surfView + ", " + Thread.currentThread().getName() + "   " + objId);
            this.setView(surfView);
        }
    }

}
