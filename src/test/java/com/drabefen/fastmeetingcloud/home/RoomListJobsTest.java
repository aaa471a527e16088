package com.drabefen.fastmeetingcloud.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.activity.RoomListActivity;
import com.drabefen.fastmeetingcloud.activity.SearchActivity;
import com.drabefen.fastmeetingcloud.fragment.NewMeetingFragment;
import com.drabefen.fastmeetingcloud.view.search.SearchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home screen after login: its tabs, the room lists the backend serves, and the room search. */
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

    @Test
    public void searchFindsLoadedRoomsByNameAndShowsNoResultOtherwise() throws Exception {
        RoomListActivity activity = roomList().get();
        NewMeetingFragment meetings = (NewMeetingFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("tagMeetingFragment");
        RecyclerView rooms = meetings.getChildFragmentManager().getFragments().get(0).getView()
                .findViewById(R.id.recyclerView);
        await(() -> rooms.getAdapter().getItemCount() > 0);
        meetings.getView().findViewById(R.id.tv_search).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class, search).setup().get();
        SearchView box = screen.findViewById(R.id.search_view);
        RecyclerView found = screen.findViewById(R.id.recyclerView);
        box.getEditView().setText("周会");
        await(() -> found.getAdapter().getItemCount() > 0);
        assertEquals(1, found.getAdapter().getItemCount());
        box.getEditView().setText("没有这个会");
        await(() -> found.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_no_search).getVisibility());
    }
}
