/*
 * Checks, in the app tests' own sandbox and without the backend, that the manifest's Application
 * has read its configuration and opened MMKV. It also checks that a guide screen fixes its
 * orientation and moves the process lifecycle up and back down.
 */
package com.drabefen.fastmeetingcloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.drabefen.appshell.CloudMeetingApplication;
import com.drabefen.fastmeetingcloud.activity.VideoCustomerGuideActivity;
import com.drabefen.host.AppHost;
import com.drabefen.sdk.server.ServerManager;
import com.drabefen.sdk.utils.ClientConfigUtils;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The manifest's Application starts: the SDK reads raw/config and raw/network, MMKV opens, app
 * screens are held upright on a phone, and the process lifecycle follows the screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = AppJobTestBase.OWN_SANDBOX)
public class AppStartTest {

    @Test
    public void applicationStarts() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof CloudMeetingApplication);
        // These expected values are the ones the SDK reads from its raw resources at start.
        assertEquals("meeting-android", ServerManager.getInstance().getOauthId());
        assertEquals("http://127.0.0.1:1089", ServerManager.getInstance().getPrivateAddress("configCenterUrl"));
        assertEquals("fmc-android", ClientConfigUtils.getProductId());
        // A write followed by a read-back shows the default MMKV store is open and usable.
        MMKV.defaultMMKV().putString("k", "v");
        assertEquals("v", MMKV.defaultMMKV().getString("k", ""));

        AppHost.installProviders();
        ActivityController<VideoCustomerGuideActivity> screen = Robolectric.buildActivity(VideoCustomerGuideActivity.class).setup();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.get().getRequestedOrientation());
        // While the screen is started, the process lifecycle is at least STARTED.
        assertTrue(ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED));
        screen.pause().stop().destroy();
        // The process lifecycle reports the stop through work it posts on the main looper, so
        // settle runs before CREATED is checked.
        AppHost.settle();
        assertEquals(Lifecycle.State.CREATED, ProcessLifecycleOwner.get().getLifecycle().getCurrentState());
    }
}
