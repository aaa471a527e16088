/*
 * Checks that VncViewMP keeps a single viewer running. Starting a second viewer destroys the first
 * through ShadowVncViewMP. stopVncMP destroys the running viewer and sets the object id back to 0,
 * and calling it again destroys nothing more.
 */
package com.drabefen.nativeapi.interfaces;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.SurfaceView;

import com.drabefen.host.engine.ShadowVncViewMP;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VncViewMPTest {

    @Test
    public void startingAViewerStopsAndDestroysTheRunningOne() {
        VncViewMP viewer = VncViewMP.getInstance();
        // Sets the singleton's object id to 0 so the test starts with no viewer on record.
        viewer.setObjId(0);
        SurfaceView view = new SurfaceView(RuntimeEnvironment.getApplication());

        viewer.startVncMP(1, view, null);
        int first = viewer.getObjId();
        viewer.startVncMP(1, view, null);
        int second = viewer.getObjId();
        assertEquals(List.of(first), ShadowVncViewMP.getDestroyed());
        assertEquals(second, ShadowVncViewMP.getRunningId());

        viewer.stopVncMP();
        viewer.stopVncMP();
        assertEquals(List.of(first, second), ShadowVncViewMP.getDestroyed());
        assertEquals(0, viewer.getObjId());
    }
}
