/*
 * Runs one meeting session against an in-process Engine with no network. A room and a remote user
 * are put into the engine, and the startup state machine enters the room after a password prompt.
 * The meeting module then sees both users, opens audio, drops the user who leaves and exits. Work
 * is queued on the main looper, so idle drains it after each step before any assertion. Engine is
 * reset before and after each test, and tearDown also exits the room, so a failed run leaves no
 * room or users for the next test.
 */
package com.drabefen.host.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.adaptor.RoomInfo;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.drabefen.nativeapi.interfaces.MeetingCore;
import com.drabefen.nativeapi.interfaces.StartupRoomConfState;
import com.drabefen.nativeapi.interfaces.StartupRoomConfStateNotify;
import com.drabefen.nativeapi.interfaces.UserManager;
import com.ixrodor.meeting.MeetingModule;
import com.ixrodor.meeting.MeetingRoomNotifyHook;
import com.ixrodor.meeting.interfaces.IAudioModel;
import com.ixrodor.meeting.interfaces.IUserModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EngineSmokeTest {

    @Before
    public void setUp() {
        Engine.reset();
    }

    @After
    public void tearDown() {
        MeetingModule.getInstance().exitRoom();
        Engine.reset();
    }

    @Test
    public void startupEntersTheRoomAndTheMeetingSeesItsUsers() {
        // The core is initialised with the app's files directory before anything touches the
        // engine.
        MeetingCore.getInstance().init(RuntimeEnvironment.getApplication().getFilesDir().getPath(), "zh_CN",
                "id", "key", MeetingCore.PLATFORM_ANDROID);
        // Room 888 is given the password 1234, and the first startup carries none, so it must stop
        // at the password prompt.
        Engine.putRoom(888, "周会", "1234");
        Engine.userJoins(888, 7, "李四");

        // The cached login parameters name the room to enter and the nickname that the meeting
        // later reports for the local user.
        LoginParam param = ConfDataContainer.getInstance().getLoginInfoFromCache();
        param.strLastNickName = "张三";
        param.dwLoginRoomID = 888;
        ConfDataContainer.getInstance().setLoginInfoToCache(param);
        List<String> events = new ArrayList<>();
        StartupRoomConfState startup = new StartupRoomConfState();
        startup.initAction(recorder(events));
        startup.startupMeetingRoom();
        idle();
        // States 2 and 5 are reported before the password request, and the startup then waits
        // there.
        assertEquals("[state2, state5, password]", events.toString());

        // The parameters are stored back into the cache so the retry reads the matching password.
        param.strRoomPassword = "1234";
        ConfDataContainer.getInstance().setLoginInfoToCache(param);
        startup.startupMeetingRoomWhenInputRoomPassWord(false);
        idle();
        // Events accumulate, so the retry appends state 6 and result 0 after the earlier entries.
        assertEquals("[state2, state5, password, state6, result0]", events.toString());
        RoomInfo room = ConfDataContainer.getInstance().getCurrentRoomInfo();
        assertEquals("周会", room.strRoomName);

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).get();
        // AppCompat views need an AppCompat theme; the activity is only built, not created, so it
        // is given one directly.
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat);
        MeetingModule module = MeetingModule.getInstance();
        module.initRoomResource(activity);
        module.setup(new MeetingRoomNotifyHook(activity, false) {
            @Override
            protected boolean hookInner(String methodName, Object[] args, kotlin.jvm.functions.Function1 block) {
                return true;
            }
        });
        idle();
        IUserModel users = (IUserModel) module.queryInterface("USER_MODEL");
        assertEquals("张三", users.getLocalUser().getNickName());
        // Two visible users: the local one and the remote user who joined before startup.
        assertEquals(2, users.getVisibleUserCount());

        ((IAudioModel) module.queryInterface("AUDIO_MODEL")).applyOpenAudio();
        idle();
        // Opening audio completes on the looper, after which speechDone holds for the local user.
        assertTrue(users.getLocalUser().isSpeechDone());

        Engine.userLeaves(888, 7);
        idle();
        // After the remote user leaves, only the local user remains visible.
        assertEquals(1, users.getVisibleUserCount());

        module.exitRoom();
        // Exiting must take the engine out of the room and clear the local user.
        assertFalse(Engine.isInRoom());
        assertNull(UserManager.getInstance().getLocalUser());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Records only cancel, state, result and password events. The other callbacks are left empty,
     * so they never appear in the expected lists.
     */
    private static StartupRoomConfStateNotify recorder(List<String> events) {
        return new StartupRoomConfStateNotify() {
            public void onUserCancel() {
                events.add("cancel");
            }

            public void onState(int state) {
                events.add("state" + state);
            }

            public void onSessionCreateFailed() {
            }

            public void onSessionClosed() {
            }

            public void onNeedUpdate(boolean isForce, String newVersion, String[] addresses) {
            }

            public void onActionResult(int result) {
                events.add("result" + result);
            }

            public void onReqLockTime(int reqLockTime) {
            }

            public void inputRoomPassword(boolean isFrontVerify) {
                events.add("password");
            }

            public void onComponentFail(int componentId, int errCode) {
            }
        };
    }
}
