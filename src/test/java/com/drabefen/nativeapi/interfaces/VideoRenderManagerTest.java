/*
 * Checks how VideoRenderManager keeps track of local renders. The test uses an anonymous subclass
 * whose addLocalRender hands out ids counting up from 100 and whose removeLocalRender logs
 * "type:id". setLocalRender keeps one render per type and removes the earlier one of that type.
 * removeLocalDisplayRender acts only on the id currently held for the type, and acts on it once.
 */
package com.drabefen.nativeapi.interfaces;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.SurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoRenderManagerTest {

    @Test
    public void oneLocalRenderPerTypeAndStaleIdsAreIgnored() {
        List<String> removed = new ArrayList<>();
        VideoRenderManager manager = new VideoRenderManager() {
            private long nextId = 100;

            @Override
            public long addLocalRender(byte renderType, SurfaceView surfaceView, VideoRenderNotify notify) {
                return nextId++;
            }

            @Override
            public void removeLocalRender(byte renderType, long renderId) {
                removed.add(renderType + ":" + renderId);
            }
        };

        // Ids trace as first = 100, other = 101, second = 102. Setting type 1 again removes only
        // 100 and leaves type 2 untouched.
        long first = manager.setLocalRender((byte) 1, null, null);
        long other = manager.setLocalRender((byte) 2, null, null);
        long second = manager.setLocalRender((byte) 1, null, null);
        assertEquals(List.of("1:" + first), removed);

        // The replaced id no longer tears anything down; the current one does, once.
        manager.removeLocalDisplayRender((byte) 1, first);
        manager.removeLocalDisplayRender((byte) 1, second);
        manager.removeLocalDisplayRender((byte) 1, second);
        assertEquals(List.of("1:" + first, "1:" + second), removed);
        assertEquals(101, other);
    }
}
