/*
 * Helpers for tests that open MobileMeetingActivity in a room the engine already holds, then read
 * or touch its windows. open prepares the room, the cached login and the SDK's entry, then builds
 * the screen and keeps its controller in screen. texts, tapText, tap and videoOf then work on what
 * AppHost reports as shown. Both tap helpers end with settle, so work the click posts runs before
 * the next check.
 */
package com.bravodex.meetingui;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.bravodex.meetingui.activity.MobileMeetingActivity;
import com.bravodex.meetingui.meeting.widget.VideoView;
import com.drabefen.host.AppHost;
import com.drabefen.manager.beans.CompanyUserInfo;
import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.drabefen.sdk.utils.CommonConstants;
import com.drabefen.sdk.utils.StartupRoomManager;
import com.drabefen.host.engine.Engine;
import com.ixrodor.meeting.MeetingJobTestBase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

/**
 * Opens the meeting screen as the app does once the SDK has entered the room: the app's holder is
 * set on UiEntrance, then MobileMeetingActivity starts and sets the meeting up itself.
 */
public abstract class MeetingScreenTestBase extends MeetingJobTestBase {

    /**
     * Controller of the screen the latest open built, left for subclasses to drive further; null
     * until open runs.
     */
    protected ActivityController<MobileMeetingActivity> screen;

    /** The app's side of the meeting screen (contacts, invites), empty here. */
    private static final IExternalHolder HOLDER = new IExternalHolder() {
        public void loadOrganizationTree(int depId, AddressBookCallback callback) { }
        public void searchContacts(String keyword, AddressBookCallback callback) { }
        public void loadFavoriteContacts(AddressBookCallback callback) { }
        public boolean isCollected(CompanyUserInfo userInfo) { return false; }
        public void addOnlineUserStateChangeListener(OnlineUserStateChangeListener listener) { }
        public void removeOnlineUserStateChangeListener(OnlineUserStateChangeListener listener) { }
        public boolean isAllowOnlineInvite() { return false; }
        public int inviteUsers(String inviteCode, List<CompanyUserInfo> users) { return 0; }
        public int invitePhones(String inviteCode, List<String> phones) { return 0; }
        public void openMeetingInfo() { }
        public void initAndBindRenraDorService(Activity activity) { }
        public void unBindRenraDorService() { }
        public void updateMyDevicesPageState() { }
    };

    /**
     * When host is true, the local user is added to the room's hosts. Each id in remoteUsers joins
     * the engine's room as user<id>. Both happen before the SDK enters the room, so the screen
     * finds them when it starts.
     */
    protected MobileMeetingActivity open(boolean host, long... remoteUsers) {
        if (host) {
            room.hosts.add(ME);
        }
        for (long id : remoteUsers) {
            Engine.userJoins(ROOM, id, "user" + id);
        }
        // the client configuration the app's start wrote, which the engine's reset forgot
        ConfDataContainer.getInstance().init(CommonConstants.getConfigDir(), "zh_CN", "", "");
        // Read only after init; the cached login gets a last user name and is written back before
        // the room is entered.
        LoginParam param = ConfDataContainer.getInstance().getLoginInfoFromCache();
        param.strLastUserName = "zhang";
        ConfDataContainer.getInstance().setLoginInfoToCache(param);
        StartupRoomManager.getInstance().enterMeeting(ROOM, "张三", "", 0);
        // Lets the work the entry posts run before the screen is built.
        idle();
        // Both permissions are granted before setup, which takes the screen through create, start
        // and resume in one call.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA);
        // The holder must be set before buildActivity, since the screen sets the meeting up within
        // that call.
        UiEntrance.getInstance().setExternalHolder(HOLDER);
        screen = Robolectric.buildActivity(MobileMeetingActivity.class).setup();
        idle();
        return screen.get();
    }

    /**
     * Joins the texts AppHost reports for each window, in the order windows() gives, with nothing
     * between them.
     */
    protected String texts() {
        StringBuilder out = new StringBuilder();
        for (View v : AppHost.windows()) {
            out.append(AppHost.texts(v));
        }
        return out.toString();
    }

    /** Taps the shown view with that text (or the row holding it), top window first. */
    protected void tapText(String text) {
        View v = AppHost.shownText(text);
        if (v == null) {
            throw new AssertionError("no view shows " + text);
        }
        // Climbs from the matched view to the nearest ancestor with a click listener. If none has
        // one, it stops at the root and clicks that.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        settle();
    }

    /**
     * Depth-first search, parent before children, for the first VideoView showing userId. A
     * VideoView with no video info, or showing another user, is passed over, but its children are
     * still searched if it is a ViewGroup. Returns null when nothing matches.
     */
    protected static VideoView videoOf(View view, long userId) {
        if (view instanceof VideoView && ((VideoView) view).getVideoInfo() != null
                && ((VideoView) view).getVideoInfo().getUserId() == userId) {
            return (VideoView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                VideoView found = videoOf(((ViewGroup) view).getChildAt(i), userId);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected void tap(int id) {
        AppHost.find(id).performClick();
        settle();
    }

    /** Runs the main looper a frame on, so popups lay out their lists. */
    protected static void settle() {
        // Runs only the tasks due within these 100 ms; later ones stay queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
