/*
 * Drives a meeting through the module with the Engine answering. Each test calls enter first with
 * a host flag and remote user ids. Engine methods play remote events such as audio state, roll
 * calls, votes and kicks; idle delivers them. Assertions check the models and the Engine's own
 * state. Several tests read the events recorded by the base listener to see what reached the
 * screen and in which order.
 */
package com.ixrodor.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.drabefen.host.engine.Engine;
import com.drabefen.nativeapi.adaptor.RolePermission;
import com.drabefen.nativeapi.interfaces.ConfConfig;
import com.drabefen.nativeapi.interfaces.RolePermissionEngine;

import com.ixrodor.meeting.interfaces.IWatermarkModel;
import com.ixrodor.meeting.listeners.WatermarkListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * In-meeting jobs through MeetingModule with the engine stand-in answering: entering, the own mic,
 * muting others by right, watermark, chat rights, roll call and votes, leaving, being kicked and
 * the meeting ending.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MeetingJobsTest extends MeetingJobTestBase {

    @Test
    public void enteringGivesTheEngineRoomWithTheLocalUserAndTheOthers() {
        enter(false, 7);

        assertEquals(ROOM, module.getMeetingInfo().roomId);
        assertEquals("周会", module.getMeetingInfo().roomName);
        assertEquals(ME, users().getLocalUser().getUserId());
        assertEquals("张三", users().getLocalUser().getNickName());
        // Two visible users: the local user and user 7.
        assertEquals(2, users().getVisibleUserCount());
        assertEquals("user7", user(7).getNickName());
        // the room is kept for a rejoin after an abnormal exit
        assertEquals("周会", ConfConfig.getInstance().readLoginParam().strLastLoginRoomName);
    }

    @Test
    public void ownMicTurnsOnAndOff() {
        enter(false);

        // The first toggle opens the own mic; 0 is the success code that calls in these tests
        // return.
        assertEquals(0, audio().switchAudioState(users().getLocalUser()));
        idle();
        assertTrue(users().getLocalUser().isSpeechDone());
        // State 2 in the Engine is what isSpeechDone reports on the model side.
        assertEquals(2, Engine.getUser(ROOM, ME).audioChannel.state);

        // A second toggle on the same user closes the mic again.
        assertEquals(0, audio().switchAudioState(users().getLocalUser()));
        idle();
        assertTrue(users().getLocalUser().isSpeechNone());
    }

    @Test
    public void aMemberMayNotMuteOthers() {
        enter(false, 7);
        // Puts user 7 into audio state 2, the same value the local mic reached when opened.
        Engine.remoteAudio(7, 2);
        idle();

        // A member gets -2 both for one user and for mute-all, and user 7 stays audible and
        // received.
        assertEquals(-2, audio().switchAudioState(user(7)));
        assertEquals(-2, meeting().setAllMuted(true));
        idle();
        assertTrue(user(7).isSpeechDone());
        assertTrue(Engine.isAudioReceived(7));
    }

    @Test
    public void theHostMutesOneUserThenAll() {
        enter(true, 7, 8);
        Engine.remoteAudio(7, 2);
        Engine.remoteAudio(8, 2);
        idle();

        // As host, the same call that a member got -2 for returns 0 and mutes user 7.
        assertEquals(0, audio().switchAudioState(user(7)));
        idle();
        assertTrue(user(7).isSpeechNone());
        // Muting also stops the Engine from receiving user 7's audio.
        assertFalse(Engine.isAudioReceived(7));

        assertEquals(0, meeting().setAllMuted(true));
        idle();
        assertTrue(user(8).isSpeechNone());
        // members may no longer open their own mic until mute-all is lifted
        RolePermissionEngine rights = RolePermissionEngine.getInstance();
        assertFalse(rights.hasPermissions(8, RolePermission.BROADCAST_OWN_AUDIO));
        // The right comes back without an idle, so lifting mute-all updates it at once.
        assertEquals(0, meeting().setAllMuted(false));
        assertTrue(rights.hasPermissions(8, RolePermission.BROADCAST_OWN_AUDIO));
    }

    @Test
    public void theHostsWatermarkShowsEachViewersName() {
        enter(true, 7);
        IWatermarkModel watermark = (IWatermarkModel) module.queryInterface("WATERMARK_MODEL");
        List<String> shown = new ArrayList<>();
        watermark.addListener(new WatermarkListener() {
            @Override
            public void onWatermarkChanged(boolean enable, String content, int textColor, float size) {
                shown.add(enable + " " + content);
            }
        });

        // Turns the watermark on, passing the local user's id.
        assertEquals(0, meeting().waterMark(true, ME));
        idle();

        // The newest listener call carries the viewer's nickname as its content, here the local
        // user's.
        assertEquals("true 张三", shown.get(shown.size() - 1));
        assertTrue(events.contains("watermark true"));
        assertTrue(Engine.isWatermarkOn(ROOM));
    }

    @Test
    public void chatRightsComeWithTheRoomAndTheHostMayTakeThemAway() {
        enter(true, 7);
        // The room grants public chat to the local user, shown as the value 1.
        assertEquals(1, users().getLocalUser().getRoomUserInfo().hasRoomPubChatPermission);
        assertTrue(user(7).isChatEnable());

        // Takes chat away from user 7 only.
        assertEquals(0, meeting().enableChat(7, false));
        idle();

        assertFalse(user(7).isChatEnable());
    }

    @Test
    public void rollCallIsAnsweredAndVotesReachTheScreen() {
        enter(false, 7);

        // Roll call 31, content "user7", response time 60; the base listener records only the id
        // and content.
        Engine.startRollCall(31, "user7", 60);
        idle();
        // The local user answers before the Engine stops the roll call.
        meeting().ackQuickRollCall(31, ME, "张三");
        Engine.stopRollCall(31, "user7");
        Engine.vote(true, 41, 7);
        Engine.vote(false, 41, 7);
        idle();

        // Element 1 of the first ack is the answering user's id.
        assertEquals(ME, Engine.getRollCallAcks().get(0)[1]);
        // Both roll call callbacks come before the vote callbacks, in the order the Engine sent
        // them.
        assertEquals(Arrays.asList("roll call 31 from user7", "roll call 31 stopped", "vote 41 started",
                "vote 41 stopped"), events);
    }

    @Test
    public void whenThePresenterLeavesTheRoomHasNone() {
        enter(true, 7);
        // Hands the host role to user 7; after idle the model reports user 7 as host.
        assertEquals(0, users().grantTheHostForRemoteUser(user(7)));
        idle();
        assertEquals(7, users().getHost().getUserId());

        Engine.userLeaves(ROOM, 7);
        idle();

        // User 7 leaving as host leaves the room with no host.
        assertFalse(users().hasHost());
    }

    @Test
    public void leavingGivesTheRoomBack() {
        enter(false, 7);

        // No idle follows, so the checks below show the state right after exitRoom returns.
        module.exitRoom();

        assertFalse(module.isInMeeting());
        assertNull(module.queryInterface("USER_MODEL"));
        assertFalse(Engine.isInRoom());
        assertNull(Engine.getUser(ROOM, ME));
        // Only the local user is removed from the Engine room; user 7 is still in it.
        assertTrue(Engine.getUser(ROOM, 7) != null);
    }

    @Test
    public void kickedOrEndedByTheEngineTellsTheScreen() {
        enter(false, 7);

        // User 7 kicks the local user, then the meeting ends with type 3; events records both, in
        // that order.
        Engine.kickLocalUser(7);
        Engine.hostEndsMeeting(3);
        idle();

        assertEquals(Arrays.asList("kicked by 7", "closed 3"), events);
    }
}
