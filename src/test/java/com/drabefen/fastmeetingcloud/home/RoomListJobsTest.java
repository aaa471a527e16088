/*
 * Checks the logged-in home screen end to end. The meeting fragment, found by its tag, holds child
 * pages reached by index whose RecyclerViews fill from the backend. Its search card opens a search
 * screen that filters those rooms by name. Lists fill asynchronously, so each test waits on an
 * adapter count or on a panel's visibility before asserting. A list is laid out at 1080 by 1920
 * before any row is read, because a RecyclerView has no child views until it has been laid out.
 * One test logs out and back in as another user to show that search results follow the current
 * account.
 */
package com.drabefen.fastmeetingcloud.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.activity.RoomListActivity;
import com.drabefen.fastmeetingcloud.activity.SearchActivity;
import com.drabefen.fastmeetingcloud.fragment.NewMeetingFragment;
import com.drabefen.fastmeetingcloud.view.search.SearchView;
import com.drabefen.host.AppHost;
import com.drabefen.webview.JavaScriptBridge;
import com.drabefen.webview.WebViewActivity;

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
        // The first child fragment is the room list page; its view carries both the list and the
        // empty-state container.
        View page = meetings.getChildFragmentManager().getFragments().get(0).getView();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        await(() -> list.getAdapter().getItemCount() > 0);
        assertTrue(list.getAdapter().getItemCount() > 0);
        // The assertion checks the INVISIBLE constant exactly, so a panel hidden with GONE would
        // fail it.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.no_meeting_container).getVisibility());
        // measure and layout create the row views; without them getChildAt(0) returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // a row shows the room, and no button that does nothing
        assertFalse(AppHost.texts(list.getChildAt(0)).contains("详情"));
    }

    @Test
    public void searchFindsLoadedRoomsByNameAndShowsNoResultOtherwise() throws Exception {
        RoomListActivity activity = roomList().get();
        NewMeetingFragment meetings = (NewMeetingFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("tagMeetingFragment");
        RecyclerView rooms = meetings.getChildFragmentManager().getFragments().get(0).getView()
                .findViewById(R.id.recyclerView);
        // Search filters the rooms already loaded, so the test waits for the list before opening
        // the search screen.
        await(() -> rooms.getAdapter().getItemCount() > 0);
        meetings.getView().findViewById(R.id.tv_search).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class, search).setup().get();
        SearchView box = screen.findViewById(R.id.search_view);
        RecyclerView found = screen.findViewById(R.id.recyclerView);
        // No submit is pressed, so the filter must react to the text change alone.
        box.getEditView().setText("周会");
        await(() -> found.getAdapter().getItemCount() > 0);
        // Exactly one loaded room matches this name.
        assertEquals(1, found.getAdapter().getItemCount());
        box.getEditView().setText("没有这个会");
        // Going from one result back to zero shows that the second query was applied.
        await(() -> found.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_no_search).getVisibility());
    }

    @Test
    public void afterAnotherUserLogsInSearchFindsOnlyHisRooms() throws Exception {
        RoomListActivity home = roomList().get();
        RecyclerView rooms = page(home, 0).findViewById(R.id.recyclerView);
        await(() -> rooms.getAdapter().getItemCount() > 0);
        // zhangsan logs out on the settings tab; wangwu, no member of 项目周会, logs in
        home.findViewById(R.id.rb_setting).performClick();
        // settle lets the tab switch finish before the next view is looked up, and the same holds
        // after each of the following clicks.
        AppHost.settle();
        home.findViewById(R.id.btn_exit_login).performClick();
        AppHost.settle();
        AppHost.find(R.id.right_button).performClick();
        AppHost.settle();
        shadowOf(home).getNextStartedActivity(); // the choice screen, where he logs in
        logIn("wangwu", "Ww123456");
        // A fresh home activity is built after the second login; the old one is not reused.
        RoomListActivity his = roomList().get();
        RecyclerView hisRooms = page(his, 0).findViewById(R.id.recyclerView);
        await(() -> hisRooms.getAdapter().getItemCount() > 0);
        meetings(his).getView().findViewById(R.id.tv_search).performClick();
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class,
                shadowOf(his).getNextStartedActivity()).setup().get();
        ((SearchView) screen.findViewById(R.id.search_view)).getEditView().setText("周会");
        // Waiting on a count of zero would pass at once, because the adapter is empty before any
        // query, so the test waits on the no-result panel instead.
        await(() -> screen.findViewById(R.id.ll_no_search).getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void aFoundRoomsDetailsOpenTheServersDetailPage() throws Exception {
        RoomListActivity activity = roomList().get();
        RecyclerView rooms = page(activity, 0).findViewById(R.id.recyclerView);
        await(() -> rooms.getAdapter().getItemCount() > 0);
        meetings(activity).getView().findViewById(R.id.tv_search).performClick();
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        RecyclerView found = screen.findViewById(R.id.recyclerView);
        ((SearchView) screen.findViewById(R.id.search_view)).getEditView().setText("周会");
        await(() -> found.getAdapter().getItemCount() > 0);
        found.measure(0, 0);
        found.layout(0, 0, 1080, 1920);
        // The info icon on the first found row opens the details for that room.
        found.getChildAt(0).findViewById(R.id.iv_info).performClick();
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), details.getComponent().getClassName());
        // The detail page is the backend base URL plus a fixed path, and the room id reaches the
        // page through the JavaScript bridge rather than as an intent extra.
        assertEquals(backend.baseUrl() + "/h5/meetingDetail", details.getStringExtra("url"));
        assertEquals(800002L, JavaScriptBridge.getInstance().getJsBridgeParam("roomId"));
    }

    @Test
    public void pullingTheRoomAndInstantTabsReloadsThemFromTheBackend() throws Exception {
        RoomListActivity home = roomList().get();
        View roomsPage = page(home, 0);
        RecyclerView rooms = roomsPage.findViewById(R.id.recyclerView);
        await(() -> rooms.getAdapter().getItemCount() > 0);
        // Counts are compared against this baseline, since the backend may already serve several
        // rooms.
        int before = rooms.getAdapter().getItemCount();
        lisiStartsAMeetingWithZhangsan("李四的会议");
        // The new meeting exists only on the backend until this pull-down reloads the list.
        pullDown(roomsPage.findViewById(R.id.swipeRefreshLayout));
        await(() -> rooms.getAdapter().getItemCount() > before);
        // Exactly one more row: the reload neither duplicates old rooms nor drops any.
        assertEquals(before + 1, rooms.getAdapter().getItemCount());

        View instantPage = page(home, 2);
        RecyclerView instant = instantPage.findViewById(R.id.recycler_room);
        await(() -> instant.getAdapter().getItemCount() > 0);
        // The first new meeting already shows on the instant page, so after this second one the
        // list must hold two.
        lisiStartsAMeetingWithZhangsan("李四的第二个会议");
        pullDown(instantPage.findViewById(R.id.sw_swipe));
        await(() -> instant.getAdapter().getItemCount() > 1);
        assertEquals(2, instant.getAdapter().getItemCount());
        // The empty panel stays INVISIBLE while rows are listed.
        assertEquals(View.INVISIBLE, instantPage.findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void scheduleTabListsTheComingMeetingsInStartOrder() throws Exception {
        RoomListActivity home = roomList().get();
        View schedulePage = page(home, 1);
        RecyclerView list = schedulePage.findViewById(R.id.recyclerView);
        // The schedule page is pulled before the wait, so its rows come from a reload.
        pullDown(schedulePage.findViewById(R.id.swipeRefreshLayout));
        await(() -> list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Rows are checked by name at positions 0 and 1, so a list sorted in any other order
        // fails.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("项目周会", ((TextView) list.getChildAt(0).findViewById(R.id.tv_meeting_name)).getText().toString());
        assertEquals("季度评审", ((TextView) list.getChildAt(1).findViewById(R.id.tv_meeting_name)).getText().toString());
    }
}
