/*
 * Checks that LoginManagerConfState.onDestroy releases the notify handle that initAction
 * registered exactly once. The first call passes that handle to ShadowLoginManagerConfState's
 * destroyed list and the second passes 0. Afterwards no notify stays registered.
 */
package com.drabefen.nativeapi.interfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.drabefen.host.engine.ShadowLoginManagerConfState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginManagerConfStateTest {

    @Test
    public void onDestroyReleasesTheNotifyHandleOnlyOnce() {
        LoginManagerConfState state = LoginManagerConfState.getInstance();
        state.initAction(new LoginManagerConfStateNotify() {
        }, new LoginManagerAction() {
        });
        // The first key of the recorded notifies is the handle that initAction obtained for the
        // notify passed above.
        int handle = ShadowLoginManagerConfState.getNotifies().keySet().iterator().next();

        state.onDestroy();
        state.onDestroy();
        assertEquals(List.of(handle, 0), ShadowLoginManagerConfState.getDestroyedHandles());
        assertTrue(ShadowLoginManagerConfState.getNotifies().isEmpty());
    }
}
