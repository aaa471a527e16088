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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * In-meeting jobs through MeetingModule with the engine stand-in answering: entering, the own mic,
 * muting others by right, leaving, being kicked and the meeting ending.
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
        assertEquals(2, users().getVisibleUserCount());
        assertEquals("user7", user(7).getNickName());
        // the room is kept for a rejoin after an abnormal exit
        assertEquals("周会", ConfConfig.getInstance().readLoginParam().strLastLoginRoomName);
    }

    @Test
    public void ownMicTurnsOnAndOff() {
        enter(false);

        assertEquals(0, audio().switchAudioState(users().getLocalUser()));
        idle();
        assertTrue(users().getLocalUser().isSpeechDone());
        assertEquals(2, Engine.getUser(ROOM, ME).audioChannel.state);

        assertEquals(0, audio().switchAudioState(users().getLocalUser()));
        idle();
        assertTrue(users().getLocalUser().isSpeechNone());
    }

    @Test
    public void aMemberMayNotMuteOthers() {
        enter(false, 7);
        Engine.remoteAudio(7, 2);
        idle();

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

        assertEquals(0, audio().switchAudioState(user(7)));
        idle();
        assertTrue(user(7).isSpeechNone());
        assertFalse(Engine.isAudioReceived(7));

        assertEquals(0, meeting().setAllMuted(true));
        idle();
        assertTrue(user(8).isSpeechNone());
        // members may no longer open their own mic until mute-all is lifted
        RolePermissionEngine rights = RolePermissionEngine.getInstance();
        assertFalse(rights.hasPermissions(8, RolePermission.BROADCAST_OWN_AUDIO));
        assertEquals(0, meeting().setAllMuted(false));
        assertTrue(rights.hasPermissions(8, RolePermission.BROADCAST_OWN_AUDIO));
    }

    @Test
    public void leavingGivesTheRoomBack() {
        enter(false, 7);

        module.exitRoom();

        assertFalse(module.isInMeeting());
        assertNull(module.queryInterface("USER_MODEL"));
        assertFalse(Engine.isInRoom());
        assertNull(Engine.getUser(ROOM, ME));
        assertTrue(Engine.getUser(ROOM, 7) != null);
    }

    @Test
    public void kickedOrEndedByTheEngineTellsTheScreen() {
        enter(false, 7);

        Engine.kickLocalUser(7);
        Engine.hostEndsMeeting(3);
        idle();

        assertEquals(Arrays.asList("kicked by 7", "closed 3"), events);
    }
}
