package com.drabefen.fastmeetingcloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.bravodex.meetingui.activity.MobileMeetingActivity;
import com.drabefen.fastmeetingcloud.loginManager.LoginManager;
import com.drabefen.host.AppHost;
import com.drabefen.host.backend.BackendServer;
import com.drabefen.host.engine.Engine;
import com.drabefen.manager.util.SharedPreferencesUtils;
import com.drabefen.nativeapi.adaptor.RoomInfo;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.drabefen.sdk.FastMeetingSDK;
import com.drabefen.sdk.callback.SetServerCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;

/**
 * Starts the app's screens as AppHost does, with the backend replacement on a free port that the
 * app reaches through its own custom server setting (as the server settings screen saves it).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = AppJobTestBase.OWN_SANDBOX)
public abstract class AppJobTestBase {

    /**
     * A package with no classes: it gives the app's tests a Robolectric sandbox of their own, so
     * the app's process-wide state (server addresses, login, process lifecycle) stays among them.
     */
    static final String OWN_SANDBOX = "com.drabefen.fastmeetingcloud.apptests";


    protected BackendServer backend;
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    @Before
    public void startServers() throws Exception {
        backend = AppHost.startServers(0, serverData());
        HttpUrl url = HttpUrl.get(backend.baseUrl());
        boolean[] saved = new boolean[1];
        FastMeetingSDK.getInstance().setServer(url.host(), String.valueOf(url.port()), new SetServerCallback() {
            @Override
            public void onSuccess(String platformType, String serverVersion) {
                saved[0] = true;
            }

            @Override
            public void onFailed(int code, String msg) {
            }
        });
        assertTrue(AppHost.waitUntil(() -> saved[0]));
        SharedPreferencesUtils.setNetworkType(SharedPreferencesUtils.NETWORK_TYPE_DIY);
        // as the launcher screen does before any other screen
        LoginManager.INSTANCE.initialize();
    }

    /** The backend replacement's data file. */
    protected File serverData() throws Exception {
        return new File(BackendServer.DEFAULT_DATA);
    }

    @After
    public void stopServers() throws Exception {
        closeAll();
        FastMeetingSDK.getInstance().cancelMeetingAndExitRoom();
        FastMeetingSDK.getInstance().logout();
        // the engine stand-in is reset below: the SDK registers with it again in the next test
        FastMeetingSDK.getInstance().onLoginManagerDestroy();
        backend.stop();
        Engine.reset();
    }

    /** The user leaves the app: every screen ends. */
    protected void closeAll() throws Exception {
        // the screens below the top one are stopped already
        for (int i = screens.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = screens.get(i);
            c.get().finish();
            if (i == screens.size() - 1) {
                c.pause().stop();
            }
            c.destroy();
        }
        AppHost.settle();
        screens.clear();
    }

    protected <T extends Activity> T start(Class<T> screen) throws Exception {
        return start(new Intent(RuntimeEnvironment.getApplication(), screen), screen);
    }

    protected <T extends Activity> T start(Intent intent, Class<T> screen) throws Exception {
        ActivityController<? extends Activity> below = screens.isEmpty() ? null : screens.get(screens.size() - 1);
        if (below != null) {
            below.pause();
        }
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        screens.add(c);
        if (below != null) {
            below.stop();
        }
        AppHost.settle();
        return c.get();
    }

    /** The user presses back on the top screen; when it ends, the one below comes back. */
    protected void back() throws Exception {
        ActivityController<? extends Activity> top = screens.get(screens.size() - 1);
        top.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        top.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        closed();
    }

    /** When the top screen has finished, it ends and the one below comes back. */
    protected void closed() throws Exception {
        ActivityController<? extends Activity> top = screens.get(screens.size() - 1);
        if (top.get().isFinishing()) {
            top.pause().stop().destroy();
            screens.remove(top);
            screens.get(screens.size() - 1).restart().resume();
        }
        AppHost.settle();
    }

    /** The next screen the app starts, which must be of that class; it is started. */
    protected <T extends Activity> T follow(Class<T> screen) throws Exception {
        Intent next = AppHost.nextStarted();
        assertTrue("next screen " + next + ", toast " + AppHost.latestToast(), next != null && screen.getName().equals(next.getComponent().getClassName()));
        return start(next, screen);
    }

    /** The meeting screen the app starts next, in the room the SDK entered, which it gives. */
    protected static RoomInfo assertMeetingStarts(long roomId) throws Exception {
        Intent next = AppHost.nextStarted();
        assertEquals(MobileMeetingActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBundleExtra("ROOM_ARG") != null);
        RoomInfo room = ConfDataContainer.getInstance().getCurrentRoomInfo();
        assertEquals(roomId, room.dwRoomID);
        return room;
    }

    protected static void tap(int id) throws Exception {
        AppHost.find(id).performClick();
        AppHost.settle();
    }

    protected static void tapText(String text) throws Exception {
        List<View> windows = AppHost.windows();
        ArrayList<View> found = new ArrayList<>();
        windows.get(windows.size() - 1).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(found.size() - 1).performClick();
        AppHost.settle();
    }

    /** Whether a window the user sees holds that view. */
    protected static boolean shows(int id) {
        for (View root : AppHost.windows()) {
            if (root.findViewById(id) != null) {
                return true;
            }
        }
        return false;
    }

    protected static String text(int id) {
        return ((TextView) AppHost.find(id)).getText().toString();
    }

    protected static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    protected static void type(int id, String text) {
        ((TextView) AppHost.find(id)).setText(text);
    }
}
