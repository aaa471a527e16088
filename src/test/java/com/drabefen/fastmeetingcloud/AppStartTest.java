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

/**
 * The manifest's Application starts: the SDK reads raw/config and raw/network, MMKV opens, app
 * screens are held upright on a phone, and the process lifecycle follows the screens.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationStarts() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof CloudMeetingApplication);
        assertEquals("meeting-android", ServerManager.getInstance().getOauthId());
        assertEquals("http://127.0.0.1:1089", ServerManager.getInstance().getPrivateAddress("configCenterUrl"));
        assertEquals("fmc-android", ClientConfigUtils.getProductId());
        MMKV.defaultMMKV().putString("k", "v");
        assertEquals("v", MMKV.defaultMMKV().getString("k", ""));

        AppHost.installProviders();
        VideoCustomerGuideActivity screen = Robolectric.buildActivity(VideoCustomerGuideActivity.class).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.getRequestedOrientation());
        assertTrue(ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED));
    }
}
