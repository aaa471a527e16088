/*
 * Drives the contacts tab of RoomListActivity after HomeTestBase has logged in, finding views by
 * their shown text and clicking them as a user would. Each test first reaches the tab through
 * openContacts, or the groups dialog through openGroups. It then checks what is shown, the
 * favourites held by InstantMeetingOperation, the room held by ConfDataContainer, or the invite
 * answers that ShadowOnlineManager records. Engine sets contacts' online state and delivers
 * incoming invites. The departments, staff and ids expected here come from the backend's default
 * data.
 */
package com.drabefen.fastmeetingcloud.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bravodex.meetingui.activity.MobileMeetingActivity;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.view.search.SearchView;
import com.drabefen.host.AppHost;
import com.drabefen.host.engine.Engine;
import com.drabefen.host.engine.ShadowOnlineManager;
import com.drabefen.nativeapi.adaptor.RoomInfo;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.drabefen.sdk.PlatformConfig;
import com.drabefen.sdk.online.InstantMeetingOperation;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The contacts tab of the home screen: departments, search, groups, favourites, calling a contact,
 * and an incoming call answered or refused.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactJobsTest extends HomeTestBase {

    /**
     * Switching tabs loads the departments asynchronously. Waiting until a department name appears
     * keeps the tests from tapping before the list has arrived.
     */
    private void openContacts() throws Exception {
        roomList().get().findViewById(R.id.rb_contacts).performClick();
        await(() -> AppHost.shownText("研发部") != null);
    }

    /** Opens the user's groups and gives them the focus, as the window manager does for the dialog on top. */
    private Dialog openGroups() throws Exception {
        openContacts();
        tap(R.id.my_group_ll);
        Dialog myGroups = ShadowDialog.getLatestDialog();
        myGroups.onWindowFocusChanged(true);
        // The dialog is returned so that a test can give it the focus again after a window above
        // it closes.
        return myGroups;
    }

    /** Taps the row or button showing that text, as a finger on it would. */
    private static void tap(String text) throws Exception {
        // This waits up to the await limit. If the text is still missing, the null check below
        // fails the test with the missing text instead of a NullPointerException.
        await(() -> AppHost.shownText(text) != null);
        View view = AppHost.shownText(text);
        if (view == null) {
            throw new AssertionError("not shown: " + text);
        }
        // A text inside a row often has no listener of its own. Climbing through the parents
        // reaches the row or button that handles the click.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        AppHost.settle();
    }

    /**
     * Unlike the text tap, this one does not wait, so the view must already be shown.
     */
    private static void tap(int id) throws Exception {
        AppHost.find(id).performClick();
        AppHost.settle();
    }

    @Test
    public void aDepartmentOpensWithItsStaff() throws Exception {
        openContacts();
        tap("研发部");
        assertTrue(AppHost.shownText("张三") != null && AppHost.shownText("李四") != null);
        // The third contact belongs to another department, so its absence shows the list holds
        // only this department's staff.
        assertNull(AppHost.shownText("王五"));
    }

    @Test
    public void searchFindsContactsByName() throws Exception {
        openContacts();
        tap(R.id.search_view);
        ((SearchView) AppHost.find(R.id.search_view)).getEditView().setText("李");
        await(() -> AppHost.shownText("李四") != null);
        assertNotNull(AppHost.shownText("李四"));
        assertNull(AppHost.shownText("张三"));
    }

    @Test
    public void groupsListTheUsersGroupsAndShowTheirMembers() throws Exception {
        openGroups();
        ListView groups = (ListView) AppHost.find(R.id.recy_groups_list);
        // The groups arrive asynchronously. Waiting for a non-empty list keeps the exact count
        // check below from seeing an empty list.
        await(() -> groups.getCount() > 0);
        // the favourites group is kept out
        assertEquals(1, groups.getCount());
        tap("项目组");
        tap("查看成员");
        await(() -> AppHost.shownText("王五") != null);
        assertTrue(AppHost.shownText("李四") != null && AppHost.shownText("王五") != null);
    }

    @Test
    public void aContactIsAddedToAndRemovedFromFavourites() throws Exception {
        openContacts();
        tap("市场部");
        tap("王五");
        tap("收藏");
        // In the backend data this contact's id is 1003. The favourite mark is checked in the
        // SDK's store, not on screen.
        assertTrue(InstantMeetingOperation.getInstance().isCollected(1003));
        tap(R.id.iv_back);
        tap("我的收藏");
        tap("王五");
        tap("取消收藏");
        assertFalse(InstantMeetingOperation.getInstance().isCollected(1003));
    }

    @Test
    public void callingAContactEntersAMeetingCreatedWithThem() throws Exception {
        // the call is offered for a contact who is online
        Engine.setOnlineState(1002, 1);
        openContacts();
        tap("研发部");
        tap("李四");
        tap("呼叫");
        Intent meeting = AppHost.nextStarted();
        assertEquals(MobileMeetingActivity.class.getName(), meeting.getComponent().getClassName());
        RoomInfo room = ConfDataContainer.getInstance().getCurrentRoomInfo();
        // The created meeting is named after the caller, the logged-in user, followed by 的会议.
        assertEquals("张三的会议", room.strRoomName);
        // the server holds that meeting with both of them
        Request list = new Request.Builder().url(backend.baseUrl() + "/api/v1/meetings/instant")
                .header("Authorization", "Bearer " + PlatformConfig.getInstance().getToken()).build();
        // The backend is queried directly with the app's own token, so the check covers what the
        // server stored, not just what the app shows.
        try (Response response = new OkHttpClient().newCall(list).execute()) {
            JSONArray meetings = new JSONObject(response.body().string()).getJSONArray("result");
            assertEquals(1, meetings.length());
            assertEquals(room.dwRoomID, meetings.getJSONObject(0).getLong("meetingId"));
            // The member list holds the caller, 1001, and the contact called, 1002, in that order.
            assertEquals("[1001,1002]", meetings.getJSONObject(0).getJSONArray("userList").toString());
        }
    }

    @Test
    public void anIncomingCallAnsweredEntersTheCallersMeeting() throws Exception {
        openContacts();
        // The invite carries room 800001, which is the room the answered call must enter below.
        Engine.incomingInvite(1002, 7, 800001, 1002, "李四");
        tap("接听");
        Intent meeting = AppHost.nextStarted();
        assertEquals(MobileMeetingActivity.class.getName(), meeting.getComponent().getClassName());
        assertEquals(800001, ConfDataContainer.getInstance().getCurrentRoomInfo().dwRoomID);
        // Each recorded answer starts with the invite's first two arguments, 1002 and 7, and ends
        // with 1 for answered.
        assertArrayEquals(new long[]{1002, 7, 1}, ShadowOnlineManager.getInviteAnswers().get(0));
    }

    @Test
    public void anIncomingCallRefusedIsAnsweredNo() throws Exception {
        openContacts();
        Engine.incomingInvite(1002, 7, 800001, 1002, "李四");
        tap("拒绝");
        // The answer button is gone, which shows that the invite dialog closed.
        assertNull(AppHost.shownText("接听"));
        // A refusal records 0 in the last place, and no meeting screen is started afterwards.
        assertArrayEquals(new long[]{1002, 7, 0}, ShadowOnlineManager.getInviteAnswers().get(0));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void takingOneOfAChosenDepartmentOutKeepsTheOthersChosen() throws Exception {
        openGroups();
        tap(R.id.iv_create_group);
        await(() -> AppHost.shownText("研发部") != null);
        // the department's box chooses 张三 and 李四
        ((View) AppHost.shownText("研发部").getParent()).findViewById(R.id.cb_add_group).performClick();
        AppHost.settle();
        tap("李四");
        // The tapped contact leaves the chosen list while the other chosen one stays. This shows
        // that taking one out did not undo the whole department's choice.
        assertNull(AppHost.shownText("李四"));
        assertNotNull(AppHost.shownText("张三"));
        // closing the chooser ends the choice
        tap(R.id.back_imageview);
    }

    @Test
    public void aGroupIsCreatedFromChosenContactsAndDeleted() throws Exception {
        Dialog myGroups = openGroups();
        ListView groups = (ListView) AppHost.find(R.id.recy_groups_list);
        // The list starts with exactly one group because the favourites group is left out, so a
        // count of 2 can only come from the new group.
        await(() -> groups.getCount() == 1);
        tap(R.id.iv_create_group);
        tap("研发部");
        tap("张三");
        tap("李四");
        tap(R.id.tv_confim);
        ((TextView) AppHost.find(R.id.contentTextView)).setText("周会组");
        tap(R.id.right_button);
        // the focus comes back to the groups when the chooser closes
        myGroups.onWindowFocusChanged(true);
        await(() -> groups.getCount() == 2);
        assertNotNull(AppHost.shownText("周会组"));
        // The new group is the second row. Its delete button asks for confirmation, which the tap
        // on 确定 gives.
        groups.getChildAt(1).findViewById(R.id.tv_group_delete).performClick();
        tap("确定");
        // The count falls back to 1 and the name is gone, so the server-side group was removed,
        // not just hidden.
        assertEquals(1, groups.getCount());
        assertNull(AppHost.shownText("周会组"));
    }
}
