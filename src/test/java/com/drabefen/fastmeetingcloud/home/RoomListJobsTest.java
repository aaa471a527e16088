package com.drabefen.fastmeetingcloud.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.activity.RoomListActivity;
import com.drabefen.fastmeetingcloud.fragment.NewMeetingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home screen after login: its tabs and the room lists the backend serves. */
@RunWith(RobolectricTestRunner.class)
public class RoomListJobsTest extends HomeTestBase {

    @Test
    public void roomListShowsTheRoomsTheUserMayJoin() throws Exception {
        assertTrue(loggedIn());
        RoomListActivity activity = roomList().get();
        NewMeetingFragment meetings = (NewMeetingFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("tagMeetingFragment");
        assertTrue(meetings.isVisible());
        View page = meetings.getChildFragmentManager().getFragments().get(0).getView();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        await(() -> list.getAdapter().getItemCount() > 0);
        assertTrue(list.getAdapter().getItemCount() > 0);
        assertEquals(View.INVISIBLE, page.findViewById(R.id.no_meeting_container).getVisibility());
    }
}
