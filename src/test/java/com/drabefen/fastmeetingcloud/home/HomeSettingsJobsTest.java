package com.drabefen.fastmeetingcloud.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.AppCache;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.activity.IssueActivity;
import com.drabefen.fastmeetingcloud.activity.RoomListActivity;
import com.drabefen.fastmeetingcloud.util.XmlUtil;
import com.drabefen.host.AppHost;
import com.drabefen.sdk.PlatformConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The settings tab of the home screen: its switches and choices, and logging out. */
@RunWith(RobolectricTestRunner.class)
public class HomeSettingsJobsTest extends HomeTestBase {

    /** The home screen with its settings tab chosen. */
    static RoomListActivity settingsTab(RoomListActivity home) throws Exception {
        home.findViewById(R.id.rb_setting).performClick();
        AppHost.settle();
        return home;
    }

    @Test
    public void settingsChangeWhatTheySay() throws Exception {
        RoomListActivity home = settingsTab(roomList().get());
        CheckBox mic = home.findViewById(R.id.switch_mic);
        boolean micWas = mic.isChecked();
        home.findViewById(R.id.rl_switch_mic).performClick();
        assertEquals(!micWas, mic.isChecked());
        assertEquals(!micWas, AppCache.isCustomAudioEnable());

        home.findViewById(R.id.rl_receive_video).performClick();
        AppHost.find(R.id.rb_receive_video_no).performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.hst_receive_video_no),
                ((TextView) home.findViewById(R.id.tv_receive_video)).getText().toString());
        assertEquals(0, XmlUtil.getReceiveVideo(home));

        // the call setting dialog and the settings page show the same stored switch
        CheckBox disturb = home.findViewById(R.id.call_setting_switch);
        boolean busyWas = disturb.isChecked();
        home.findViewById(R.id.rl_my_call).performClick();
        AppHost.find(R.id.cb_busy_in_meeting).performClick();
        AppHost.settle();
        assertEquals(!busyWas, disturb.isChecked());
    }

    @Test
    public void logOutReturnsToTheChoiceScreenLoggedOut() throws Exception {
        RoomListActivity home = settingsTab(roomList().get());
        home.findViewById(R.id.btn_exit_login).performClick();
        AppHost.settle();
        AppHost.find(R.id.right_button).performClick();
        AppHost.settle();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(IssueActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(home.isFinishing());
        assertFalse(loggedIn());
        assertEquals("", PlatformConfig.getInstance().getToken());
    }
}
