/*
 * Opens MobileMeetingActivity through the screen test base and plays the room through Engine, with
 * users joining, media states, shares, roll calls, votes and notices. Each test either taps the
 * screen and checks the engine's record of the local user, or pushes an engine event and checks
 * what is shown. idle() and settle() let posted work run before the assertions. shown(),
 * tapMicOf() and doubleTap() search and drive the view tree directly.
 */
package com.bravodex.meetingui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bravodex.meetingui.activity.MobileMeetingActivity;
import com.bravodex.meetingui.meeting.widget.ContentView;
import com.bravodex.meetingui.meeting.widget.VideoView;
import com.bravodex.meetingui.widget.ZoomSurfaceView;
import com.bravodex.meetingui.widget.tablayout.MeetingTabLayout;
import com.drabefen.host.AppHost;
import com.drabefen.host.engine.Engine;
import com.drabefen.host.engine.ShadowVncViewMP;
import com.drabefen.nativeapi.interfaces.ConfConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The meeting screen's jobs through MobileMeetingActivity with the engine stand-in answering.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingScreenTest extends MeetingScreenTestBase {

    @Test
    public void opensWithTheRoomNameAndTheLocalUser() {
        // The room name and the local user's nickname both appear once the screen opens.
        open(false);
        assertTrue(texts().contains("周会"));
        assertTrue(texts().contains("张三"));
    }

    @Test
    public void ownMicTurnsOnAndOff() {
        open(false);
        tap(R.id.tv_menu_mic);
        // Turning the mic on sets the engine's audio channel state to 2; a second tap clears it.
        assertEquals(2, Engine.getUser(ROOM, ME).audioChannel.state);
        tap(R.id.tv_menu_mic);
        assertTrue(users().getLocalUser().isSpeechNone());
    }

    @Test
    public void ownCameraTurnsOnAndOff() {
        open(false);

        tap(R.id.tv_menu_camera);
        assertTrue(users().getLocalUser().isVideoDone());
        tap(R.id.tv_menu_camera);
        assertTrue(users().getLocalUser().isVideoNone());
    }

    @Test
    public void aRemoteUserGetsAWindow() {
        open(false);
        // A user who joins gets a window only after their video state is set.
        Engine.userJoins(ROOM, 7, "user7");
        Engine.remoteVideo(7, 2);
        idle();
        assertTrue(texts().contains("user7"));
    }

    @Test
    public void theHostMutesOneAttendee() {
        // The extra ids are room users given at open; here user 7 is present from the start.
        open(true, 7);
        Engine.remoteAudio(7, 2);
        idle();
        tap(R.id.tv_menu_attendee);
        tapMicOf("user7");
        // The host's tap stops audio from user 7 being received.
        assertFalse(Engine.isAudioReceived(7));
    }

    @Test
    public void layoutSwitchesAndPages() {
        // Six remote users plus the local user make seven windows.
        MobileMeetingActivity activity = open(false, 7, 8, 9, 10, 11, 12);
        for (long id = 7; id <= 12; id++) {
            Engine.remoteVideo(id, 2);
        }
        settle();
        // seven windows: the local one goes to the second page
        assertTrue(texts().contains("user12"));
        assertFalse(texts().contains("张三"));
        // The page indicator, found among the views currently shown.
        View dots = shown(activity.getWindow().getDecorView(), MeetingTabLayout.class);

        tap(R.id.tv_menu_more);
        tapText(activity.getString(R.string.meetingui_change_layout));
        // The full layout shows one window per page, with user 7 on the first.
        tapText(activity.getString(R.string.meetingui_layout_full));
        assertTrue(texts().contains("user7"));
        assertFalse(texts().contains("user8"));
        // the last of the seven dots shows the seventh page: the local user
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // A down and an up at the indicator's right edge select its last dot.
            dots.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, dots.getWidth() - 1, 1, 0));
        }
        settle();
        assertTrue(texts().contains("张三"));
        assertFalse(texts().contains("user12"));
    }

    @Test
    public void anotherUsersScreenShareShowsUntilItStops() {
        MobileMeetingActivity activity = open(false, 7);
        Engine.remoteScreenShare(7, 2);
        settle();
        View share = shown(activity.getWindow().getDecorView(), ContentView.class);
        // The shared screen is drawn from user 7's source.
        assertEquals(7, ShadowVncViewMP.getViewSource());
        assertNotNull(shown(share, ZoomSurfaceView.class));
        // The share view shows no progress bar once the share is showing.
        assertNull(shown(share, ProgressBar.class));
        Engine.remoteScreenShare(7, 0);
        settle();
        assertNull(shown(activity.getWindow().getDecorView(), ContentView.class));
        // When the share stops, the view is removed and the running id goes back to 0.
        assertEquals(0, ShadowVncViewMP.getRunningId());
    }

    @Test
    public void screenCaptureForbiddenByAManagerWhoJustLeft() {
        MobileMeetingActivity activity = open(false, 7);
        Engine.userLeaves(ROOM, 7);
        // The forbidding manager has already left, so the notice cannot use their name.
        Engine.remoteScreenCapture(7, false);
        idle();
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        // The toast identifies the manager by the id in parentheses.
        assertTrue(AppHost.latestToast().contains("(7)"));
    }

    @Test
    public void aMemberMayNotMuteAnAttendee() {
        MobileMeetingActivity activity = open(false, 7);
        Engine.remoteAudio(7, 2);
        idle();
        tap(R.id.tv_menu_attendee);
        tapMicOf("user7");
        // A member's tap gives this toast, and user 7's audio keeps coming.
        assertEquals(activity.getString(R.string.meetingui_permission_not_permitted_admin), AppHost.latestToast());
        assertTrue(Engine.isAudioReceived(7));
    }

    @Test
    public void theSpeakerTurnsOffAndOn() {
        open(false);
        tap(R.id.iv_top_speaker);
        // Turning the speaker off sets the engine's speaker state to 1 and clears the icon's
        // selected state.
        assertEquals(1, Engine.getUser(ROOM, ME).speakerState);
        assertFalse(AppHost.find(R.id.iv_top_speaker).isSelected());
        tap(R.id.iv_top_speaker);
        assertEquals(0, Engine.getUser(ROOM, ME).speakerState);
        assertTrue(AppHost.find(R.id.iv_top_speaker).isSelected());
    }

    @Test
    public void aBluetoothHeadsetTakesTheSoundUntilItGoes() {
        MobileMeetingActivity activity = open(false);
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // A connected SCO state sends the sound to the headset and turns the speakerphone off.
        activity.sendBroadcast(new Intent(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED)
                .putExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, AudioManager.SCO_AUDIO_STATE_CONNECTED));
        idle();
        assertTrue(audio.isBluetoothScoOn());
        assertFalse(audio.isSpeakerphoneOn());
        // Once the Bluetooth connection drops, the sound goes back to the speakerphone.
        activity.sendBroadcast(new Intent(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, BluetoothProfile.STATE_DISCONNECTED));
        idle();
        assertFalse(audio.isBluetoothScoOn());
        assertTrue(audio.isSpeakerphoneOn());
    }

    @Test
    public void theCameraSwitchesBetweenFrontAndBack() {
        open(false);
        // The switch-camera button is shown only while the camera is on.
        tap(R.id.tv_menu_camera);
        assertTrue(AppHost.find(R.id.iv_top_switch_camera).isShown());
        tap(R.id.iv_top_switch_camera);
        // Each tap toggles the capture device index for video 0, from 1 to 0 and back again.
        assertEquals(0, ConfConfig.getInstance().readVideoParam((byte) 0).capDevIndex);
        tap(R.id.iv_top_switch_camera);
        assertEquals(1, ConfConfig.getInstance().readVideoParam((byte) 0).capDevIndex);
    }

    @Test
    public void aDoubleTapPutsAWindowFullScreenAndBack() {
        MobileMeetingActivity activity = open(false, 7);
        Engine.remoteVideo(7, 2);
        settle();
        VideoView window = videoOf(activity.getWindow().getDecorView(), 7);
        // The window goes full screen, so the local user's window is no longer shown.
        doubleTap(window);
        assertTrue(texts().contains("user7"));
        assertFalse(texts().contains("张三"));
        doubleTap(window);
        assertTrue(texts().contains("张三"));
    }

    /**
     * Sends two up events at the same point with no down event, then lets the screen settle.
     */
    private static void doubleTap(View view) {
        for (int i = 0; i < 2; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        }
        settle();
    }

    /**
     * Searches depth first in child order and returns the first instance that is actually visible,
     * or null if there is none.
     */
    private static View shown(View view, Class<?> type) {
        // isShown also needs every ancestor to be visible, so a hidden parent hides the match.
        if (type.isInstance(view) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void tapMicOf(String name) {
        ViewGroup list = (ViewGroup) AppHost.find(R.id.rv_attendee_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Matched by prefix, because a row's name text can carry more than the name.
            if (((TextView) row.findViewById(R.id.tv_attendee_name)).getText().toString().startsWith(name)) {
                row.findViewById(R.id.iv_attendee_mic).performClick();
                idle();
                return;
            }
        }
        // No row starting with the name fails the test here.
        throw new AssertionError("no row " + name);
    }

    @Test
    public void theMoreMenuOpensTheChatWhichSendsAndShows() {
        MobileMeetingActivity activity = open(false, 7);
        tap(R.id.tv_menu_more);
        assertTrue(texts().contains(activity.getString(R.string.meetingui_change_layout)));
        tapText(activity.getString(R.string.meetingui_chat));
        ((EditText) AppHost.find(R.id.et_chat_input)).setText("大家好");
        tap(R.id.tv_chat_send);
        // Own messages show with the "我：" prefix before the text.
        assertTrue(texts().contains("我：大家好"));
    }

    @Test
    public void rollCallIsAnsweredBySigningIn() {
        MobileMeetingActivity activity = open(false, 7);
        // The first argument is the roll call's id, which the acknowledgement sends back.
        Engine.startRollCall(3, "user7", 30);
        settle();
        assertTrue(texts().contains(activity.getString(R.string.meetingui_taking_roll_call)));
        tap(R.id.btn_panel_right);
        assertEquals(activity.getString(R.string.meetingui_sign_in_success), AppHost.latestToast());
        // Each acknowledgement holds the roll call id at index 0 and the user who signed at index
        // 1.
        assertEquals(3, Engine.getRollCallAcks().get(0)[0]);
        assertEquals(ME, Engine.getRollCallAcks().get(0)[1]);
    }

    @Test
    public void aVoteShowsItsEntryUntilItStops() {
        open(false, 7);
        // Starting vote 9 from user 7 shows the vote entry; stopping it removes the entry.
        Engine.vote(true, 9, 7);
        settle();
        assertTrue(texts().contains("投票"));
        Engine.vote(false, 9, 7);
        settle();
        assertFalse(texts().contains("投票"));
    }

    @Test
    public void leavingAsksFirstThenLeavesTheRoom() {
        MobileMeetingActivity activity = open(false);
        tap(R.id.tv_top_leave);
        assertTrue(texts().contains(activity.getString(R.string.meetingui_quit_meeting_tips)));
        tap(R.id.btn_panel_right);
        assertTrue(activity.isFinishing());
        // The engine leaves the room only once the activity is destroyed, not when it starts
        // finishing.
        screen.destroy();
        assertFalse(Engine.isInRoom());
    }

    @Test
    public void kickedOutShowsTheNoticeAndCloses() {
        MobileMeetingActivity activity = open(false);
        // The engine's kick of the local user shows this notice, and its right-hand button closes
        // the screen.
        Engine.kickLocalUser(7);
        idle();
        assertTrue(texts().contains("您已被请出会议"));
        tap(R.id.btn_popup_right);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theHostEndingTheMeetingShowsTheNoticeAndCloses() {
        MobileMeetingActivity activity = open(false);
        // The same notice and close path follows when the host ends the meeting.
        Engine.hostEndsMeeting(0);
        idle();
        assertTrue(texts().contains("会议室已关闭"));
        tap(R.id.btn_popup_right);
        assertTrue(activity.isFinishing());
    }
}
