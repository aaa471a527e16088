/*
 * Each test fills in the join screen through join, then follows what the app does for the room id
 * given. The outcome is the meeting screen, a password prompt, or a certification page.
 */
package com.drabefen.fastmeetingcloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.CheckBox;

import com.bravodex.meetingui.activity.MobileMeetingActivity;
import com.drabefen.fastmeetingcloud.activity.JoinMeetingActivity;
import com.drabefen.host.AppHost;
import com.drabefen.host.engine.Engine;
import com.drabefen.nativeapi.adaptor.RoomUserInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Joining a room as a guest from the join screen, up to the meeting screen.
 */
public class JoinJobsTest extends AppJobTestBase {

    /**
     * Switches are ticked first. The join button must be off while only the room id is filled;
     * then the name is typed and the button tapped.
     */
    private void join(String roomId, String name, int... switchesOn) throws Exception {
        start(JoinMeetingActivity.class);
        for (int id : switchesOn) {
            ((CheckBox) AppHost.find(id)).setChecked(true);
        }
        type(R.id.edtTxt_room_id, roomId);
        assertFalse(AppHost.find(R.id.btn_join_meeting).isEnabled());
        type(R.id.nick_name_edittext, name);
        tap(R.id.btn_join_meeting);
    }

    @Test
    public void aGuestJoinsByRoomIdAndNameWithMicAndCameraOn() throws Exception {
        // Granted before the join, since this join turns both the mic and the camera on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        join("800001", "访客", R.id.switch_mic, R.id.switch_video);
        follow(MobileMeetingActivity.class);
        String shown = AppHost.texts(AppHost.windows().get(0));
        assertTrue(shown, shown.contains("张三的会议室") && shown.contains("关闭麦克风") && shown.contains("关闭视频"));
        // The engine's record of the local user in room 800001: its audio channel and its first
        // video channel are both expected in state 2.
        RoomUserInfo me = Engine.getUser(800001, Engine.getLocalUserId());
        assertEquals(2, me.audioChannel.state);
        assertEquals(2, me.vclmgr.getChannelList().get(0).state);
    }

    @Test
    public void aRoomWithAPasswordAsksForIt() throws Exception {
        join("800002", "访客");
        // The prompt appears only after the server answers, so the check waits for it.
        assertTrue(AppHost.waitUntil(() -> shows(R.id.edtTxt_room_password)));
        type(R.id.edtTxt_room_password, "666666");
        tap(R.id.btn_ok);
        // After the password, the meeting starts in room 800002 and its room name is compared.
        assertEquals("项目周会", assertMeetingStarts(800002).strRoomName);
    }

    @Test
    public void aRoomForCertifiedUsersShowsTheCertification() throws Exception {
        join("800004", "访客");
        assertTrue(AppHost.waitUntil(() -> shows(R.id.web_view)));
        assertEquals(string(R.string.ysh_user_login), text(R.id.title_textview));
        // Nothing was started: the certification page stays on top instead of the meeting screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
