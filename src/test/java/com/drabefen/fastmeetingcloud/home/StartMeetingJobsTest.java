/*
 * Walks each way of starting a meeting from the home screen through real activities. These are the
 * instant-meeting card, the schedule card that opens a web page, and the create-room form with its
 * success screen, edit mode and advanced settings. Screens are chained by taking the intent each
 * one starts through next and building the target activity from it. form and save cover the path
 * from the home button to the filled form and on to the success screen. Server effects are checked
 * through backend, and session state through the ConfDataContainer and PlatformConfig singletons.
 */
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bravodex.meetingui.activity.MobileMeetingActivity;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.activity.CreatMeetingAdvanceActivity;
import com.drabefen.fastmeetingcloud.activity.CreateMeetingActivity;
import com.drabefen.fastmeetingcloud.activity.CreateMeetingSuccessActivty;
import com.drabefen.fastmeetingcloud.activity.LoginManagerActivity;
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
        // A one-slot array carries the intent out of the lambda. getNextStartedActivity consumes
        // it, so each started intent is returned only once.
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
        // The expected room name begins with the display name asserted below.
        assertEquals("张三的会议", room.strRoomName);
        // Runs the meeting screen from creation to destroy, to show that leaving a meeting does
        // not end the session.
        Robolectric.buildActivity(MobileMeetingActivity.class, meeting).setup().pause().stop().destroy();
        // Both the login flag and the platform's online status must still hold after the meeting
        // screen is destroyed.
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
        // The WebView is the first child of the first child of the content view; this cast chain
        // fails if the page nests it differently.
        WebView web = (WebView) ((ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertEquals(backend.baseUrl() + "/h5/createMeeting", shadowOf(web).getLastLoadedUrl());
    }

    /** The create-room form, opened from the home screen. */
    private CreateMeetingActivity form() throws Exception {
        RoomListActivity home = roomList().get();
        // The create-room button sits on the home activity itself, not on the meeting fragment.
        home.findViewById(R.id.btn_create_room).performClick();
        return Robolectric.buildActivity(CreateMeetingActivity.class, next(home)).setup().get();
    }

    /** Saves the form as that room and opens the success screen it starts. */
    private static CreateMeetingSuccessActivty save(CreateMeetingActivity form, String name) throws Exception {
        ((EditText) form.findViewById(R.id.edtTxt_room_name)).setText(name);
        ((EditText) form.findViewById(R.id.edtTxt_max_user_count)).setText("8");
        // Only the name and a max user count of 8 are filled in before complete saves the room and
        // starts the success screen.
        form.findViewById(R.id.tv_complete).performClick();
        return Robolectric.buildActivity(CreateMeetingSuccessActivty.class, next(form)).setup().get();
    }

    @Test
    public void aNewRoomIsSavedOnTheServerAndItsInvitationShown() throws Exception {
        CreateMeetingSuccessActivty done = save(form(), "新会议室");
        assertEquals("新会议室", ((TextView) done.findViewById(R.id.tv_meeting_name)).getText().toString());
        // a room without times shows no time line
        assertEquals("", ((TextView) done.findViewById(R.id.tv_time)).getText().toString());
        // The invite code shown is the room id, parsed as a long for the backend check.
        String inviteCode = ((TextView) done.findViewById(R.id.tv_invite_code)).getText().toString();
        // the server knows the room: one without a password takes any
        assertTrue(backend.roomPasswordMatches(Long.parseLong(inviteCode), "any"));
    }

    @Test
    public void editingARoomWithAPasswordKeepsIt() throws Exception {
        CreateMeetingActivity form = form();
        ((CheckBox) form.findViewById(R.id.cb_room_password)).setChecked(true);
        ((EditText) form.findViewById(R.id.edtTxt_meeting_password)).setText("666666");
        // The success screen's invite code gives the new room's id for the edit that follows.
        long roomId = Long.parseLong(((TextView) save(form, "密码会议室").findViewById(R.id.tv_invite_code)).getText().toString());
        // the room list's edit entry
        Intent edit = new Intent(form, CreateMeetingActivity.class).setAction("INTENT_EDIT_ROOM").putExtra("roomId", roomId);
        // Edit mode is selected by the action string together with the roomId extra.
        CreateMeetingActivity editForm = Robolectric.buildActivity(CreateMeetingActivity.class, edit).setup().get();
        EditText name = editForm.findViewById(R.id.edtTxt_room_name);
        // The form fills from the server asynchronously; a non-empty name field shows that loading
        // has finished.
        await(() -> name.length() > 0);
        // The password checkbox must come back checked from the saved room.
        assertTrue(((CheckBox) editForm.findViewById(R.id.cb_room_password)).isChecked());
        ((EditText) editForm.findViewById(R.id.edtTxt_meeting_password)).setText("666666");
        name.setText("改名会议室");
        // The password is typed again before saving. Afterwards the server must still reject an
        // arbitrary password, which shows the room kept one.
        editForm.findViewById(R.id.tv_complete).performClick();
        // The test waits until the form finishes itself after the save.
        await(editForm::isFinishing);
        assertFalse(backend.roomPasswordMatches(roomId, "any"));
    }

    @Test
    public void theSuccessScreensEnterButtonEntersTheNewRoom() throws Exception {
        CreateMeetingSuccessActivty done = save(form(), "新会议室");
        long roomId = Long.parseLong(((TextView) done.findViewById(R.id.tv_invite_code)).getText().toString());
        // Enter first starts the login manager screen, which in turn starts the meeting.
        done.findViewById(R.id.btn_complete).performClick();
        Intent enter = next(done);
        assertEquals(LoginManagerActivity.class.getName(), enter.getComponent().getClassName());
        Intent meeting = next(Robolectric.buildActivity(LoginManagerActivity.class, enter).setup().get());
        assertEquals(MobileMeetingActivity.class.getName(), meeting.getComponent().getClassName());
        // The meeting opened is the room just created: its id equals the invite code.
        assertEquals(roomId, ConfDataContainer.getInstance().getCurrentRoomInfo().dwRoomID);
        assertTrue(loggedIn());
    }

    @Test
    public void theAdvancedSettingsPickHowInviteesAreNotified() throws Exception {
        CreateMeetingActivity form = form();
        form.findViewById(R.id.btn_login_type).performClick();
        // The intent is read without waiting, so the advanced screen must be started synchronously
        // by the click.
        Intent opened = shadowOf(form).getNextStartedActivity();
        CreatMeetingAdvanceActivity advance = Robolectric.buildActivity(CreatMeetingAdvanceActivity.class, opened).setup().get();
        advance.findViewById(R.id.rl_meeting_platform).performClick();
        // The platform choice appears as a dialog, taken as the latest one Robolectric recorded.
        Dialog platforms = ShadowDialog.getLatestDialog();
        assertTrue(platforms.isShowing());
        // Picking this option must set the notify text to the SMS string and close the dialog.
        platforms.findViewById(R.id.rb_platform_big).performClick();
        assertEquals(advance.getString(R.string.hst_notify_sms),
                ((TextView) advance.findViewById(R.id.tv_notify_type)).getText().toString());
        // Robolectric does not route activity results by itself, so the next step hands the
        // advanced screen's result code and intent to the form by hand.
        assertFalse(platforms.isShowing());
        // back on the form, the room is saved: the success screen tells the choice
        shadowOf(form).receiveResult(opened, shadowOf(advance).getResultCode(), shadowOf(advance).getResultIntent());
        // With that result delivered, the success screen's notify line must show the SMS choice.
        assertEquals(advance.getString(R.string.hst_notify_sms),
                ((TextView) save(form, "通知会议室").findViewById(R.id.tv_notify)).getText().toString());
    }
}
