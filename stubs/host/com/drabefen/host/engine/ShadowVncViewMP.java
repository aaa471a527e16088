/*
 * Stand-in for the native screen-share viewer (VncViewMP's native methods), which can't be loaded
 * on the JVM: a Robolectric shadow that hands out viewer ids and keeps which viewer runs and which
 * were destroyed. No video.
 */
package com.drabefen.host.engine;

import android.view.SurfaceView;

import com.drabefen.nativeapi.interfaces.VncViewMP;
import com.drabefen.nativeapi.interfaces.VncViewMPNotify;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.List;

@Implements(value = VncViewMP.class, isInAndroidSdk = false)
public class ShadowVncViewMP {

    private static int nextId = 1;
    private static int runningId;
    private static final List<Integer> destroyed = new ArrayList<>();

    public static int getRunningId() {
        return runningId;
    }

    public static List<Integer> getDestroyed() {
        return destroyed;
    }

    @Resetter
    public static void reset() {
        nextId = 1;
        runningId = 0;
        destroyed.clear();
    }

    @Implementation
    protected int startVncViewMP(long conn, SurfaceView surfaceView, VncViewMPNotify vncViewMPNotify) {
        runningId = nextId++;
        return runningId;
    }

    @Implementation
    protected void stopVncViewMP() {
        runningId = 0;
    }

    @Implementation
    protected void destroy(int objId) {
        destroyed.add(objId);
    }
}
