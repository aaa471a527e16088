package com.drabefen.fastmeetingcloud.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.bravodex.meetingui.activity.MobileMeetingActivity;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.activity.CreatMeetingAdvanceActivity;
import com.drabefen.fastmeetingcloud.activity.CreateMeetingActivity;
import com.drabefen.fastmeetingcloud.activity.CreateMeetingSuccessActivty;
import com.drabefen.fastmeetingcloud.activity.RoomListActivity;
import com.drabefen.nativeapi.adaptor.RoomInfo;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.drabefen.sdk.PlatformConfig;
import com.drabefen.webview.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Starting a meeting from the home screen: an instant meeting, a scheduled one (web page), a new room. */
@RunWith(RobolectricTestRunner.class)
public class StartMeetingJobsTest extends HomeTestBase {

    /** The next screen that one starts, waiting for it. */
    private static Intent next(Activity screen) throws Exception {
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(screen).getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void anInstantMeetingIsCreatedEnteredAndLeftStillLoggedIn() throws Exception {
        RoomListActivity home = roomList().get();
        meetings(home).getView().findViewById(R.id.cvCreateMeeting).performClick();
        Intent meeting = next(home);
        assertEquals(MobileMeetingActivity.class.getName(), meeting.getComponent().getClassName());
        RoomInfo room = ConfDataContainer.getInstance().getCurrentRoomInfo();
        assertEquals("张三的会议", room.strRoomName);
        Robolectric.buildActivity(MobileMeetingActivity.class, meeting).setup().pause().stop().destroy();
        assertTrue(loggedIn() && PlatformConfig.getInstance().isOnlineStatus());
        assertEquals("张三", PlatformConfig.getInstance().getCurrentUserInfo().getDisplayName());
    }

    @Test
    public void schedulingOpensTheServersSchedulePage() throws Exception {
        RoomListActivity home = roomList().get();
        meetings(home).getView().findViewById(R.id.cvConferenceReservation).performClick();
        Intent page = next(home);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        WebView web = (WebView) ((ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertEquals(backend.baseUrl() + "/h5/createMeeting", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aNewRoomIsSavedOnTheServerAndItsInvitationShown() throws Exception {
        RoomListActivity home = roomList().get();
        home.findViewById(R.id.btn_create_room).performClick();
        CreateMeetingActivity form = Robolectric.buildActivity(CreateMeetingActivity.class, next(home)).setup().get();
        ((EditText) form.findViewById(R.id.edtTxt_room_name)).setText("新会议室");
        ((EditText) form.findViewById(R.id.edtTxt_max_user_count)).setText("8");
        form.findViewById(R.id.tv_complete).performClick();
        CreateMeetingSuccessActivty done = Robolectric.buildActivity(CreateMeetingSuccessActivty.class, next(form)).setup().get();
        assertEquals("新会议室", ((TextView) done.findViewById(R.id.tv_meeting_name)).getText().toString());
        String inviteCode = ((TextView) done.findViewById(R.id.tv_invite_code)).getText().toString();
        // the server knows the room: one without a password takes any
        assertTrue(backend.roomPasswordMatches(Long.parseLong(inviteCode), "any"));
    }

    @Test
    public void theAdvancedSettingsPickHowInviteesAreNotified() throws Exception {
        RoomListActivity home = roomList().get();
        home.findViewById(R.id.btn_create_room).performClick();
        CreateMeetingActivity form = Robolectric.buildActivity(CreateMeetingActivity.class, next(home)).setup().get();
        form.findViewById(R.id.btn_login_type).performClick();
        CreatMeetingAdvanceActivity advance = Robolectric.buildActivity(CreatMeetingAdvanceActivity.class,
                shadowOf(form).getNextStartedActivity()).setup().get();
        advance.findViewById(R.id.rl_meeting_platform).performClick();
        Dialog platforms = ShadowDialog.getLatestDialog();
        assertTrue(platforms.isShowing());
        platforms.findViewById(R.id.rb_platform_big).performClick();
        assertEquals(advance.getString(R.string.hst_notify_sms),
                ((TextView) advance.findViewById(R.id.tv_notify_type)).getText().toString());
        assertFalse(platforms.isShowing());
    }
}
