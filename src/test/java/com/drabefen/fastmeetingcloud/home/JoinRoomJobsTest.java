/*
 * Drives the join-by-id flow through real screens under Robolectric. openJoin clicks the join card
 * on the home screen's meeting fragment and builds the join activity from the intent that click
 * started. join types an id, presses join and returns whichever screen that starts. Each test
 * builds its own join screen and then checks the conference data singleton or the latest toast.
 */
package com.drabefen.fastmeetingcloud.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.bravodex.meetingui.activity.MobileMeetingActivity;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.activity.JoinRoomActivity;
import com.drabefen.fastmeetingcloud.activity.RoomListActivity;
import com.drabefen.fastmeetingcloud.fragment.NewMeetingFragment;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Joining a room by its id while logged in, from the home screen's join card: the room's meeting opens, an unknown id is refused. */
@RunWith(RobolectricTestRunner.class)
public class JoinRoomJobsTest extends HomeTestBase {

    private JoinRoomActivity openJoin() {
        RoomListActivity home = roomList().get();
        NewMeetingFragment meetings = (NewMeetingFragment) home.getSupportFragmentManager()
                .findFragmentByTag("tagMeetingFragment");
        meetings.getView().findViewById(R.id.cvJoinMeeting).performClick();
        // getNextStartedActivity consumes the intent, so each call to openJoin must follow its own
        // card click.
        Intent join = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(JoinRoomActivity.class, join).setup().get();
    }

    private Intent join(JoinRoomActivity screen, String roomId) throws Exception {
        ((EditText) screen.findViewById(R.id.edtTxt_room_id)).setText(roomId);
        screen.findViewById(R.id.btn_join_meeting).performClick();
        // A one-slot array lets the lambda store the intent, since a lambda may only capture
        // effectively final locals.
        Intent[] started = new Intent[1];
        // peekNextStartedActivity leaves the intent queued. For an unknown id, the test expects
        // await to return with the slot still null.
        await(() -> (started[0] = shadowOf(screen).peekNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void joinsARoomByIdIntoTheMeeting() throws Exception {
        Intent meeting = join(openJoin(), "800001");
        assertEquals(MobileMeetingActivity.class.getName(), meeting.getComponent().getClassName());
        // The typed id must reach the conference data singleton as the current room's id.
        assertEquals(800001, ConfDataContainer.getInstance().getCurrentRoomInfo().dwRoomID);
    }

    @Test
    public void unknownRoomIdIsRefused() throws Exception {
        assertNull(join(openJoin(), "999999"));
        assertNotNull(ShadowToast.getLatestToast());
    }
}
