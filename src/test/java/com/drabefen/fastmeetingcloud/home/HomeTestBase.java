package com.drabefen.fastmeetingcloud.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;

import com.drabefen.common.util.LauncherAppThreadPoolExecutor;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.activity.IssueActivity;
import com.drabefen.fastmeetingcloud.activity.RoomListActivity;
import com.drabefen.fastmeetingcloud.fragment.NewMeetingFragment;
import com.drabefen.fastmeetingcloud.loginManager.dialog.LoginManagerDialog;
import com.drabefen.host.AppHost;
import com.drabefen.host.backend.BackendServer;
import com.drabefen.host.engine.Engine;
import com.drabefen.manager.util.SharedPreferencesUtils;
import com.drabefen.sdk.FastMeetingSDK;
import com.drabefen.sdk.PlatformConfig;
import com.drabefen.sdk.online.PaasOnlineManager;
import com.drabefen.sdk.server.ServerManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.Credentials;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Home tests start as a user does: the server setting points at the backend replacement, then an
 * account login through LoginManagerDialog, which opens RoomListActivity. They run in a sandbox of
 * their own: the saved server and its addresses outlive a test in the SDK's statics.
 */
@Config(instrumentedPackages = "com.drabefen.fastmeetingcloud.home")
public abstract class HomeTestBase {

    protected BackendServer backend;
    protected Intent roomListIntent;
    private final List<ActivityController<RoomListActivity>> opened = new ArrayList<>();

    @Before
    public void logIn() throws Exception {
        await(() -> LauncherAppThreadPoolExecutor.getInstance().isInitTaskFinished());
        Engine.reset();
        backend = AppHost.startBackend(0, new File(BackendServer.DEFAULT_DATA));
        logIn("zhangsan", "Zs123456");
    }

    /** Logs in through the login dialog; roomListIntent opens that user's home screen. */
    protected void logIn(String userName, String password) throws Exception {
        HttpUrl url = HttpUrl.get(backend.baseUrl());
        // as the server settings save a manual server
        SharedPreferencesUtils.setNetworkType(SharedPreferencesUtils.NETWORK_TYPE_DIY);
        ServerManager.getInstance().setManualServer(url.host(), String.valueOf(url.port()));
        Activity issue = Robolectric.buildActivity(IssueActivity.class).setup().get();
        LoginManagerDialog dialog = new LoginManagerDialog(issue);
        dialog.queryAllAddress(url.host(), String.valueOf(url.port()), true);
        // the addresses of an earlier test's server stay until this one's arrive
        await(() -> String.valueOf(ServerManager.getInstance().getAddress("OAUTH_GET_TOKEN")).startsWith(backend.baseUrl()));
        dialog.initialize();
        Intent login = new Intent();
        login.putExtra("INTENT_EXTRA_ACCOUNT_LOGING_USERNAME", userName);
        login.putExtra("INTENT_EXTRA_ACCOUNT_LOGING_PASSWORD", password);
        dialog.login(login, false);
        await(() -> (roomListIntent = shadowOf(issue).getNextStartedActivity()) != null);
        if (roomListIntent == null || !RoomListActivity.class.getName().equals(roomListIntent.getComponent().getClassName())) {
            throw new AssertionError("login did not reach the room list: " + roomListIntent + ", toast "
                    + ShadowToast.getTextOfLatestToast());
        }
    }

    @After
    public void stopBackend() throws Exception {
        for (ActivityController<RoomListActivity> controller : opened) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        // the user leaves a meeting the test entered and logs out
        FastMeetingSDK.getInstance().cancelMeetingAndExitRoom();
        FastMeetingSDK.getInstance().logout();
        FastMeetingSDK.getInstance().onLoginManagerDestroy();
        // the busy mark of a join through LoginManagerActivity runs out (after 90 s)
        PaasOnlineManager.getInstance().setBusy(false);
        backend.stop();
        Engine.reset();
    }

    /** The home screen; closed after the test, so that no test's screen takes the next one's events. */
    protected ActivityController<RoomListActivity> roomList() {
        ActivityController<RoomListActivity> controller = Robolectric.buildActivity(RoomListActivity.class, roomListIntent).setup();
        opened.add(controller);
        return controller;
    }

    /** The home screen's meetings tab. */
    protected static NewMeetingFragment meetings(RoomListActivity home) {
        return (NewMeetingFragment) home.getSupportFragmentManager().findFragmentByTag("tagMeetingFragment");
    }

    /** The page of the meetings tab's pager: 0 rooms, 1 scheduled, 2 instant meetings. */
    protected static View page(RoomListActivity home, int index) {
        NewMeetingFragment meetings = meetings(home);
        int[] tabs = {R.id.rbMeetingRoom, R.id.rbMeetingSchedule, R.id.rbMeetingInstant};
        ((RadioButton) meetings.getView().findViewById(tabs[index])).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        return meetings.getChildFragmentManager().getFragments().get(index).getView();
    }

    /** The user pulls the list down and lets go. */
    protected static void pullDown(View refreshLayout) {
        long t = SystemClock.uptimeMillis();
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 400, 0));
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    /** lisi, on his own phone, starts an instant meeting with zhangsan. */
    protected void lisiStartsAMeetingWithZhangsan(String name) throws Exception {
        OkHttpClient http = new OkHttpClient();
        RequestBody login = new FormBody.Builder().add("grant_type", "password")
                .add("username", "lisi").add("password", "Ls123456").build();
        Request token = new Request.Builder().url(backend.baseUrl() + "/oauth/token").post(login)
                .header("Authorization", Credentials.basic("meeting-android", "meeting-android-secret")).build();
        String accessToken;
        try (Response response = http.newCall(token).execute()) {
            accessToken = new JSONObject(response.body().string()).getString("access_token");
        }
        String meeting = new JSONObject().put("meetingName", name).put("meetingType", 1).put("verifyMode", 1)
                .put("userList", new JSONArray().put(1001)).toString();
        Request create = new Request.Builder().url(backend.baseUrl() + "/api/v1/meetings/instant")
                .header("Authorization", "Bearer " + accessToken)
                .post(RequestBody.create(meeting, MediaType.get("application/json"))).build();
        try (Response response = http.newCall(create).execute()) {
            if (new JSONObject(response.body().string()).getInt("resCode") != 1) {
                throw new AssertionError("lisi's meeting was refused");
            }
        }
    }

    /** Runs the main looper until done holds or 10 s pass. */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static boolean loggedIn() {
        return PlatformConfig.getInstance().isLoginStatus();
    }
}
