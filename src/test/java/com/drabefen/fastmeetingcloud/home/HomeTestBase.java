package com.drabefen.fastmeetingcloud.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.drabefen.common.util.LauncherAppThreadPoolExecutor;
import com.drabefen.fastmeetingcloud.activity.IssueActivity;
import com.drabefen.fastmeetingcloud.activity.RoomListActivity;
import com.drabefen.fastmeetingcloud.loginManager.dialog.LoginManagerDialog;
import com.drabefen.host.backend.BackendServer;
import com.drabefen.host.engine.Engine;
import com.drabefen.manager.util.SharedPreferencesUtils;
import com.drabefen.sdk.FastMeetingSDK;
import com.drabefen.sdk.PlatformConfig;
import com.drabefen.sdk.server.ServerManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.function.BooleanSupplier;

import okhttp3.HttpUrl;

/**
 * Home tests start as a user does: the server setting points at the backend replacement, then an
 * account login through LoginManagerDialog, which opens RoomListActivity. They run in a sandbox of
 * their own: the saved server and its addresses outlive a test in the SDK's statics.
 */
@Config(instrumentedPackages = "com.drabefen.fastmeetingcloud.home")
public abstract class HomeTestBase {

    protected BackendServer backend;
    protected Intent roomListIntent;

    @Before
    public void logIn() throws Exception {
        await(() -> LauncherAppThreadPoolExecutor.getInstance().isInitTaskFinished());
        Engine.reset();
        Engine.loadServerData(new File(BackendServer.DEFAULT_DATA));
        backend = new BackendServer();
        HttpUrl url = HttpUrl.get(backend.start(0));
        // as the server settings save a manual server
        SharedPreferencesUtils.setNetworkType(SharedPreferencesUtils.NETWORK_TYPE_DIY);
        ServerManager.getInstance().setManualServer(url.host(), String.valueOf(url.port()));
        Activity issue = Robolectric.buildActivity(IssueActivity.class).setup().get();
        LoginManagerDialog dialog = new LoginManagerDialog(issue);
        dialog.queryAllAddress(url.host(), String.valueOf(url.port()), true);
        await(() -> ServerManager.getInstance().getAddress("OAUTH_GET_TOKEN") != null);
        dialog.initialize();
        Intent login = new Intent();
        login.putExtra("INTENT_EXTRA_ACCOUNT_LOGING_USERNAME", "zhangsan");
        login.putExtra("INTENT_EXTRA_ACCOUNT_LOGING_PASSWORD", "Zs123456");
        dialog.login(login, false);
        await(() -> (roomListIntent = shadowOf(issue).getNextStartedActivity()) != null);
        if (roomListIntent == null || !RoomListActivity.class.getName().equals(roomListIntent.getComponent().getClassName())) {
            throw new AssertionError("login did not reach the room list: " + roomListIntent);
        }
    }

    @After
    public void stopBackend() throws Exception {
        FastMeetingSDK.getInstance().onLoginManagerDestroy();
        backend.stop();
        Engine.reset();
    }

    protected ActivityController<RoomListActivity> roomList() {
        return Robolectric.buildActivity(RoomListActivity.class, roomListIntent).setup();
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
