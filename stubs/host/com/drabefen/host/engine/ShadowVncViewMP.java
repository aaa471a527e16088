/*
 * Stand-in for the native screen-share host and viewer (VncViewMP's native methods), which can't
 * be loaded on the JVM: a Robolectric shadow that keeps whether the local screen is hosted and for
 * which source, the capture size and how many frames were fed, hands out viewer ids and keeps
 * which viewer runs, for which source, and which were destroyed; a started viewer reports its start
 * to its notify. No video is encoded or shown.
 */
package com.drabefen.host.engine;

import android.graphics.Rect;
import android.view.SurfaceView;

import com.drabefen.nativeapi.interfaces.VncViewMP;
import com.drabefen.nativeapi.interfaces.VncViewMPNotify;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

@Implements(value = VncViewMP.class, isInAndroidSdk = false)
public class ShadowVncViewMP {

    private static int nextId = 1;
    private static int runningId;
    private static long viewSource;
    private static final List<Integer> destroyed = new ArrayList<>();
    private static int hostSource;
    private static int[] config;
    private static int frames;
    private static Rect viewRect;

    static void reset() {
        nextId = 1;
        runningId = 0;
        viewSource = 0;
        destroyed.clear();
        hostSource = 0;
        config = null;
        frames = 0;
        viewRect = null;
    }

    public static int getRunningId() {
        return runningId;
    }

    /**
     * The source (user) id the running viewer shows, 0 when none runs.
     */
    public static long getViewSource() {
        return viewSource;
    }

    public static List<Integer> getDestroyed() {
        return destroyed;
    }

    /**
     * The source (user) id the local screen is hosted for, 0 when not hosting.
     */
    public static int getHostSource() {
        return hostSource;
    }

    public static int getFrames() {
        return frames;
    }

    @Implementation
    protected void setVncConfig(int param, int value) {
        config = new int[]{param, value};
    }

    @Implementation
    protected void startVncHost(int sourceId, int rendermode) {
        hostSource = sourceId;
        frames = 0;
    }

    @Implementation
    protected void startVncHostWithMode(int sourceId, int rendermode, int mode) {
        startVncHost(sourceId, rendermode);
    }

    @Implementation
    protected void stopVncHost() {
        hostSource = 0;
    }

    @Implementation
    protected void setData(byte[] data) {
        if (hostSource != 0) {
            frames++;
        }
    }

    @Implementation
    protected void setViewRect(Rect rect) {
        viewRect = rect == null ? null : new Rect(rect);
    }

    @Implementation
    protected Rect getViewRect() {
        return viewRect == null ? null : new Rect(viewRect);
    }

    @Implementation
    protected int startVncViewMP(long conn, SurfaceView surfaceView, VncViewMPNotify vncViewMPNotify) {
        runningId = nextId++;
        viewSource = conn;
        if (vncViewMPNotify != null) {
            Engine.post(vncViewMPNotify::onVncViewStarted);
        }
        return runningId;
    }

    @Implementation
    protected void stopVncViewMP() {
        runningId = 0;
        viewSource = 0;
    }

    @Implementation
    protected void destroy(int objId) {
        destroyed.add(objId);
    }
}
