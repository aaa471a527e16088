/*
 * Shared setup for the meeting tests. Before each test the Engine is reset to one account and room
 * 888, and after it the module exits the room and the Engine is reset again. enter joins the room
 * in the same order a screen uses: login cache, startup entry, main looper drained, then room
 * resources, audio defaults, the listener, onScreenCreated and setup, so the models exist before
 * tests query them. Listener callbacks are kept as short strings in events, which subclasses
 * compare with expected sequences. The static helpers act as the system side of screen capture:
 * the bound service and the consent result.
 */
package com.ixrodor.meeting;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.drabefen.host.engine.Engine;
import com.drabefen.nativeapi.adaptor.AudioParam;
import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.adaptor.Platform;
import com.drabefen.nativeapi.adaptor.VoteInfo;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.drabefen.sdk.utils.StartupRoomManager;
import com.ixrodor.meeting.entities.BaseUser;
import com.ixrodor.meeting.interfaces.IAudioModel;
import com.ixrodor.meeting.interfaces.IMeetingModel;
import com.ixrodor.meeting.interfaces.IUserModel;
import com.ixrodor.meeting.listeners.MeetingModelListener;
import com.ixrodor.meeting.modules.VncSendService;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Enters a meeting as the meeting screen does: the SDK's startup enters the engine's room, then
 * initRoomResource, the audio parameters, the screen's listeners and setup. Remote users are put
 * in the room first; the local user "张三" (id ME) is the room's host when asked.
 */
public abstract class MeetingJobTestBase {

    protected static final long ROOM = 888;
    protected static final long ME = 5;

    /**
     * One singleton serves every test, so leave exits its room after each one.
     */
    protected final MeetingModule module = MeetingModule.getInstance();
    /**
     * Filled only by meetingListener, in callback order; some tests compare it as a whole list, so
     * an extra callback of these kinds fails them.
     */
    protected final List<String> events = new ArrayList<>();
    protected Engine.Room room;
    protected AppCompatActivity activity;

    /**
     * Keeps ids but drops other values, e.g. onStartQuickRollCall(31, "user7", 60) adds "roll call
     * 31 from user7" without the response time.
     */
    protected final MeetingModelListener meetingListener = new MeetingModelListener() {
        @Override
        public void onUserKicked(long userId) {
            events.add("kicked by " + userId);
        }

        @Override
        public void onMeetingRoomClosed(int type) {
            events.add("closed " + type);
        }

        @Override
        public void onStartQuickRollCall(long id, String content, long responseTime) {
            events.add("roll call " + id + " from " + content);
        }

        @Override
        public void onStopQuickRollCall(long id, String content) {
            events.add("roll call " + id + " stopped");
        }

        @Override
        public void onReceiveVote(long voteId, VoteInfo voteInfo) {
            events.add("vote " + voteId + " started");
        }

        @Override
        public void onStopVote(long voteId, long userId) {
            events.add("vote " + voteId + " stopped");
        }

        @Override
        public void notifyMeetingWaterMarkAction(boolean enable) {
            events.add("watermark " + enable);
        }
    };

    @Before
    public void putRoom() {
        // Clears rooms and users a previous test left in the Engine before this test's account and
        // room are added.
        Engine.reset();
        // The login name "zhang" is the one enter writes into the login cache; the account's user
        // id is ME.
        Engine.putAccount("zhang", "pw", ME, "张三");
        room = Engine.putRoom(ROOM, "周会", null);
    }

    @After
    public void leave() {
        // Exits through the module first, then clears the Engine, so the next test starts with an
        // empty Engine and the module outside any room.
        module.exitRoom();
        Engine.reset();
    }

    protected void enter(boolean host, long... remoteUsers) {
        // Set before entering, so the room already lists the local user as host at entry.
        if (host) {
            room.hosts.add(ME);
        }
        // Remote users join before the local user enters, each named "user" plus its id, e.g. 7
        // becomes "user7".
        for (long id : remoteUsers) {
            Engine.userJoins(ROOM, id, "user" + id);
        }
        // Reads the cached login, sets the last user name to the Engine account "zhang" and writes
        // it back before the startup entry runs.
        LoginParam param = ConfDataContainer.getInstance().getLoginInfoFromCache();
        param.strLastUserName = "zhang";
        ConfDataContainer.getInstance().setLoginInfoToCache(param);
        StartupRoomManager.getInstance().enterMeeting(ROOM, "张三", "", 0);
        // Runs the entry's posted work before the activity and models are built.
        idle();

        // The activity is only constructed, with no lifecycle calls; it is the context passed to
        // initRoomResource.
        activity = Robolectric.buildActivity(AppCompatActivity.class).get();
        module.initRoomResource(activity);
        audio().setAudioParam(AudioParam.getDefault(Platform.ANDROID));
        meeting().addMeetingModelListener(meetingListener);
        // Subclass hook between initRoomResource and setup, matching where the screen builds its
        // layout engine.
        onScreenCreated();
        // hookInner returns true for every call, so each notification passed to the hook counts as
        // handled by it.
        module.setup(new MeetingRoomNotifyHook(activity, false) {
            @Override
            protected boolean hookInner(String methodName, Object[] args, kotlin.jvm.functions.Function1 block) {
                return true;
            }
        });
        // Delivers the work setup posted, so tests see the models already filled.
        idle();
    }

    /**
     * What the screen builds between initRoomResource and setup (its layout engine).
     */
    protected void onScreenCreated() {
    }

    protected static void idle() {
        // Runs every main looper task due now; tests call it after Engine events so their
        // callbacks arrive.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen capture service as the system binds it. */
    protected static void bindCaptureService() {
        Application app = RuntimeEnvironment.getApplication();
        // Registers the binder from a created VncSendService for this intent, so a bindService
        // with it connects to that service.
        Intent service = new Intent(app, VncSendService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(service,
                service.getComponent(), Robolectric.setupService(VncSendService.class).onBind(service));
    }

    /**
     * The result the system's capture consent hands back: a projection that allows everything.
     */
    protected static Intent projectionGrant() {
        Binder binder = new Binder();
        // Each proxy call answers by return type: the binder for IBinder, true for boolean, 0 for
        // int, null for the rest.
        IMediaProjection projection = (IMediaProjection) Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(),
                new Class<?>[]{IMediaProjection.class}, (proxy, method, args) -> {
                    Class<?> type = method.getReturnType();
                    return type == IBinder.class ? binder : type == boolean.class ? Boolean.TRUE
                            : type == int.class ? (Object) 0 : null;
                });
        // Attached locally so converting the binder back to IMediaProjection gives this proxy.
        binder.attachInterface(projection, IMediaProjection.class.getName());
        Intent data = new Intent();
        data.putExtra(MediaProjectionManager.EXTRA_MEDIA_PROJECTION, binder);
        return data;
    }

    /**
     * The casts below rely on these names; after exitRoom queryInterface gives null, as
     * leavingGivesTheRoomBack checks.
     */
    protected IUserModel users() {
        return (IUserModel) module.queryInterface("USER_MODEL");
    }

    protected IAudioModel audio() {
        return (IAudioModel) module.queryInterface("AUDIO_MODEL");
    }

    protected IMeetingModel meeting() {
        return (IMeetingModel) module.queryInterface("MEETING_MODEL");
    }

    protected BaseUser user(long id) {
        return users().getUser(id);
    }
}
