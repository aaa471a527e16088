/*
 * Runs FastMeetingSDK's login, join, call and account jobs end to end against a local
 * BackendServer and the state recorded in Engine. setUp resets Engine and loads its server data,
 * starts the backend on port 0, and initialises the SDK with callback. It then saves the backend
 * as the manual server and waits for the address list. The callbacks post every event to the main
 * looper as a step name or a string starting with "failed", and await idles that looper while
 * polling. Assertions can therefore compare the ordered steps each job produced. tearDown destroys
 * the login manager, stops the backend and resets Engine again.
 */
package com.drabefen.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.drabefen.host.backend.BackendServer;
import com.drabefen.host.engine.Engine;
import com.drabefen.nativeapi.adaptor.InviteData;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.drabefen.nativeapi.adaptor.Platform;
import com.drabefen.sdk.annotation.FsProcessStep;
import com.drabefen.sdk.callback.InviteStateCallback;
import com.drabefen.sdk.callback.JoinMeetingCallback;
import com.drabefen.sdk.callback.MyRoomCallback;
import com.drabefen.sdk.callback.SetServerCallback;
import com.drabefen.sdk.callback.UpdateDeviceNameCallback;
import com.drabefen.sdk.fastmeeting.LoginManagerCallback;
import com.drabefen.sdk.kit.workflow.Procedure;
import com.drabefen.sdk.open.pojo.InputPassword;
import com.drabefen.sdk.flow.tasks.LoginBaseTask;
import com.drabefen.sdk.flow.tasks.UpdateTask;
import com.drabefen.sdk.open.pojo.JoinMeetingParam;
import com.drabefen.sdk.repository.bean.LoginInfo;
import com.drabefen.sdk.repository.bean.PreRoomInfo;
import com.drabefen.sdk.repository.bean.RoomInfo;
import com.drabefen.sdk.repository.bean.ServerAddress;
import com.drabefen.sdk.repository.request.UpdateRequestDto;
import com.drabefen.sdk.server.ServerManager;
import com.drabefen.sdk.utils.ClientConfigUtils;
import com.drabefen.sdk.utils.JsonUtils;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import okhttp3.HttpUrl;

/**
 * The SDK's jobs through FastMeetingSDK, as LoginManager and its dialog call them, against the
 * backend replacement and the engine stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FastMeetingSdkJobsTest {

    /**
     * The process-wide SDK instance, so setUp runs init and initialize on it again for every test.
     */
    private final FastMeetingSDK sdk = FastMeetingSDK.getInstance();
    private BackendServer backend;
    /**
     * Step names and failure strings in the order the main looper delivered them; await stops as
     * soon as any entry starts with "failed".
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Password the prompt answers with; when it is null the prompt is left waiting in
     * pendingPassword.
     */
    private String roomPassword;
    /**
     * Number of server addresses from the last successful query; setUp polls it to know the
     * address query has finished.
     */
    private int addressCount;
    /**
     * Continuation of the last password prompt, kept so a test can call it after cancelling.
     */
    private Function2<? super String, ? super Boolean, Unit> pendingPassword;

    /**
     * Records the events on the main thread, as LoginManager hands them on; answers the update
     * check and the password prompt as its dialog does.
     */
    private final LoginManagerCallback callback = new LoginManagerCallback() {
        // Each completed step is logged by its enum name, which is what the expected step lists
        // compare against.
        @Override
        public void onSuccess(FsProcessStep step, Object any, long taskId, long action) {
            onMain(() -> {
                events.add(step.name());
                if (step == FsProcessStep.CHECK_UPDATE) {
                    // continueTask resumes the job after CHECK_UPDATE; this lets the login and
                    // join chains below reach their last step.
                    sdk.continueTask();
                }
            });
        }

        @Override
        public void onBlockFailed(FsProcessStep step, int code, String msg, long taskId, long action) {
            // Failures are logged as "failed STEP code" so tests can assert both the step and the
            // code.
            onMain(() -> events.add("failed " + step + " " + code));
        }

        @Override
        public void inputPassword(Function2<? super String, ? super Boolean, Unit> function) {
            onMain(() -> {
                events.add("password");
                pendingPassword = function;
                if (roomPassword != null) {
                    // The stored password is passed with true as the second argument; when
                    // roomPassword is null nothing answers and the job stays at the prompt.
                    function.invoke(roomPassword, true);
                }
            });
        }

        @Override
        public void onAddressSuccess(Boolean isPublicServer, List<ServerAddress> result) {
            // Only the count is kept, which is all setUp waits on.
            onMain(() -> addressCount = result.size());
        }

        @Override
        public void onAddressFailed(FsProcessStep step, int code, String msg, Boolean isPublicServer) {
            onMain(() -> events.add("failed " + step + " " + code));
        }

        @Override
        public void releaseFlow(int requestType) {
            // Logged with the "failed" prefix so await also stops when a flow is released.
            onMain(() -> events.add("failed release " + requestType));
        }

        @Override
        public void onActionStart() {
        }

        @Override
        public void onState(long key, String msg) {
        }

        @Override
        public void roomLockedWaiting(Function1<? super Boolean, Unit> function) {
        }

        @Override
        public Object getTaskNeedInfo(LoginBaseTask task) {
            // Only an UpdateTask gets a request body here; every other task gets null.
            if (!(task instanceof UpdateTask)) {
                return null;
            }
            UpdateRequestDto dto = new UpdateRequestDto();
            dto.setProductId(ClientConfigUtils.getProductId());
            // A fixed current version for the update check; the product id and company id come
            // from the configuration the SDK loaded.
            dto.setCurversion("3.40.14.19");
            dto.setCompanyId(ServerManager.getInstance().getCompanyId());
            return dto;
        }
    };

    /** The older OpenApi joins' callback: records "joined" or the failure. */
    private final JoinMeetingCallback joinCallback = new JoinMeetingCallback() {
        @Override
        public void onStart(Procedure procedure) {
        }

        @Override
        public void onState(int state, String msg) {
        }

        @Override
        public void onGetRoomInfo(PreRoomInfo roomInfo) {
        }

        @Override
        public void onInputPassword(boolean isChairmanPassword, InputPassword inputPassword) {
        }

        @Override
        public void onBlockFailed(FsProcessStep step, int errorCode, String errorMsg) {
            onMain(() -> events.add("failed " + step + " " + errorCode));
        }

        @Override
        public void onSuccess() {
            onMain(() -> events.add("joined"));
        }

        @Override
        public void onFailed() {
            onMain(() -> events.add("failed"));
        }
    };

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MMKV.initialize(app);
        Engine.reset();
        // Engine's static state is cleared and reloaded from the backend's default data file, so
        // every test starts with the same accounts and rooms.
        Engine.loadServerData(new File(BackendServer.DEFAULT_DATA));
        backend = new BackendServer();
        // HttpUrl splits the URL that start returns into the host and port the server settings
        // need.
        HttpUrl url = HttpUrl.get(backend.start(0));
        sdk.init(app, "OAUTH_ID", "OAUTH_VALUE", "fmc-android", Platform.ANDROID, R.raw.config, R.raw.network);
        // initialize hands callback to the SDK; the job events the tests assert arrive through it.
        sdk.initialize(callback);
        // as the server settings do: the entrance server, then its address list, saved
        ServerManager.getInstance().setManualServer(url.host(), String.valueOf(url.port()));
        sdk.queryAddress(url.host(), String.valueOf(url.port()), true);
        // Waits until onAddressSuccess reports at least one address, then clears events so each
        // test sees only its own job's steps.
        await(() -> addressCount > 0);
        events.clear();
    }

    @After
    public void tearDown() throws Exception {
        // The login manager is destroyed first, and only then is the backend it talks to stopped.
        sdk.onLoginManagerDestroy();
        backend.stop();
        // the engine's statics outlive the test in this sandbox
        Engine.reset();
    }

    /** Runs the main looper until an event starting with the prefix arrives, a failure, or 10 s pass. */
    private void await(String prefix) throws InterruptedException {
        // A prefix such as "LOGIN" or "failed" ends the wait on the first event that starts with
        // it.
        await(() -> has(prefix));
    }

    private void await(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 50 ms, about 10 s in all; the loop ends early once the condition
        // holds or a failure has been recorded.
        for (int i = 0; i < 200 && !done.getAsBoolean() && !has("failed"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // One more idle delivers anything posted during the last sleep before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void onMain(Runnable runnable) {
        // Posting keeps every write to events on the main looper, which runs only when the test
        // idles it.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private boolean has(String prefix) {
        for (String e : events) {
            if (e.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns on LOGIN or on a failure, so callers must check events to tell which one happened.
     */
    private void login(String user, String password) throws InterruptedException {
        sdk.fastLogin(user, password, "password");
        await("LOGIN");
        // only the first flow of the process starts the component
        events.remove("INIT_COMPONENT");
    }

    /**
     * Starts a join and returns at once; callers await the step they expect.
     */
    private void join(boolean isLogin, long roomId, String password) throws InterruptedException {
        JoinMeetingParam param = new JoinMeetingParam(roomId, "访客", password);
        param.setYsh(true);
        sdk.fastMeeting(false, isLogin, param);
    }

    @Test
    public void queryAddressSavesTheServerAndUpdateServerReloadsIt() {
        // queryAddress in setUp saved the backend as the current server, and network keys resolve
        // against its base URL.
        assertEquals(backend.baseUrl(), ServerManager.getInstance().currentServer().getBaseUrl());
        assertEquals(backend.baseUrl() + "/oauth/token", ServerManager.getInstance().getAddress("OAUTH_GET_TOKEN"));
        sdk.updateServer();
        shadowOf(Looper.getMainLooper()).idle();
        // updateServer yields only INIT_COMPONENT and no login steps.
        assertEquals(List.of("INIT_COMPONENT"), events);
    }

    @Test
    public void fastLoginRunsTheChainToLogin() throws Exception {
        login("zhangsan", "Zs123456");
        // The full password-login chain in order, with INIT_COMPONENT already removed by login().
        assertEquals(List.of("TOKEN", "GET_LOCAL_USER_INFO", "CHECK_UPDATE", "GET_LOCAL_CONFIG",
                "GET_NET_CONFIG", "GET_PAAS_OAUTH", "LOGIN"), events);
        // After LOGIN the platform config holds the logged-in state and the user's display name.
        assertTrue(PlatformConfig.getInstance().isLoginStatus());
        assertEquals("张三", PlatformConfig.getInstance().getCurrentUserInfo().getDisplayName());
    }

    @Test
    public void fastLoginFailsForWrongPasswordAndEmptyAccount() throws Exception {
        login("zhangsan", "wrong");
        // A wrong password fails at TOKEN, the first step, with code 10000, so no later step runs.
        assertEquals(List.of("failed TOKEN 10000"), events);
        events.clear();
        // An empty account fails the same way, at TOKEN with the same code, and the user stays
        // logged out.
        login("", "Zs123456");
        assertEquals(List.of("failed TOKEN 10000"), events);
        assertFalse(PlatformConfig.getInstance().isLoginStatus());
    }

    @Test
    public void autoLoginRefreshesAnExpiredStoredToken() throws Exception {
        login("lisi", "Ls123456");
        LoginInfo stored = PlatformConfig.getInstance().getLoginInfo();
        // A timestamp of 1 makes the stored token look expired; writing it back to the cache is
        // what the next autoLogin reads.
        stored.setCurrentTimeStamp(1);
        PlatformConfig.getInstance().getFastMeetingCache().setLoginInfo(JsonUtils.toJsonString(stored));
        // the app starts again: the token comes from the cache
        sdk.init(RuntimeEnvironment.getApplication(), "OAUTH_ID", "OAUTH_VALUE", "fmc-android", Platform.ANDROID,
                R.raw.config, R.raw.network);
        events.clear();
        sdk.autoLogin(true);
        await("LOGIN");
        // Unlike fastLogin, the refresh has no user-info or update-check step.
        assertEquals(List.of("TOKEN", "GET_LOCAL_CONFIG", "GET_NET_CONFIG", "GET_PAAS_OAUTH", "LOGIN"), events);
        // The token in use after the refresh differs from the stored one.
        assertNotEquals(stored.getToken(), PlatformConfig.getInstance().getToken());
    }

    @Test
    public void guestJoinsRoomsWithAndWithoutPassword() throws Exception {
        join(false, 800001, null);
        await("ENTER_MEETING_ROOM");
        // For the open room only the first step is checked.
        assertEquals("GET_ROOM_INFO", events.get(0));
        // Leaves the first room so the second join starts from outside a meeting.
        sdk.cancelMeetingAndExitRoom();
        events.clear();
        join(false, 800002, "666666");
        await("ENTER_MEETING_ROOM");
        // a guest also gets the anonymous PaaS auth
        assertEquals(List.of("GET_ROOM_INFO", "CHECK_UPDATE", "GET_NET_CONFIG", "GET_PAAS_OAUTH", "ENTER_MEETING_ROOM"),
                events);
    }

    @Test
    public void loggedInJoinsAskForThePasswordAndCancelMeetingStopsAJoin() throws Exception {
        login("lisi", "Ls123456");
        events.clear();
        join(true, 800001, null);
        await("ENTER_MEETING_ROOM");
        // A logged-in join of the open room has no GET_PAAS_OAUTH step, unlike the guest join
        // above.
        assertEquals(List.of("GET_ROOM_INFO", "CHECK_UPDATE", "GET_NET_CONFIG", "ENTER_MEETING_ROOM"), events);
        sdk.cancelMeetingAndExitRoom();
        events.clear();
        roomPassword = "666666";
        // Room 800002 is joined without a password, so the SDK prompts and the callback answers
        // with roomPassword.
        join(true, 800002, null);
        await("ENTER_MEETING_ROOM");
        assertTrue(has("password"));
        assertTrue(has("ENTER_MEETING_ROOM"));
        sdk.cancelMeetingAndExitRoom();
        events.clear();
        roomPassword = null;
        join(true, 800002, null);
        await("password");
        // Cancelling while the prompt is open means a late answer does not move the job on, so
        // "password" stays the last event.
        sdk.cancelMeeting();
        pendingPassword.invoke("666666", true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("password", events.get(events.size() - 1));
    }

    @Test
    public void joinFailsForAnUnknownRoom() throws Exception {
        join(false, 899999, null);
        await("failed");
        // An unknown room stops at GET_ROOM_INFO with code 20401.
        assertEquals("failed GET_ROOM_INFO 20401", events.get(events.size() - 1));
    }

    @Test
    public void linkMeetingJoinsAsAGuest() throws Exception {
        JoinMeetingParam param = new JoinMeetingParam(800001, "访客", null);
        // Empty strings go in the first three arguments; only reaching ENTER_MEETING_ROOM is
        // checked.
        sdk.linkMeeting("", "", "", false, false, true, param);
        await("ENTER_MEETING_ROOM");
        assertTrue(has("ENTER_MEETING_ROOM"));
    }

    @Test
    public void govWechatLoginJoinsTheRoom() throws Exception {
        GovWechatLoginParam param = new GovWechatLoginParam();
        param.setUserId("gw-1002");
        param.setRoomId("800001");
        param.setTimestamp("1700000000");
        param.setNonce("n1");
        // sign is the MD5 hex of the parameters in key order with a key string appended, built
        // from the same timestamp, nonce and user id set above.
        param.setSign(md5("appId=000003&nonce=n1&timestamp=1700000000&user_id=gw-1002gov-wechat-secret"));
        sdk.yshGovWechatLogin(param);
        await("ENTER_MEETING_ROOM");
        assertTrue(has("ENTER_MEETING_ROOM"));
        // The gov-wechat user id maps to an existing account, whose user name is checked after the
        // join.
        assertEquals("lisi", PlatformConfig.getInstance().getCurrentUserInfo().getUserName());
    }

    @Test
    public void logoutDropsTheSession() throws Exception {
        login("zhangsan", "Zs123456");
        // logout clears the session before it returns, so the checks need no await.
        sdk.logout();
        assertFalse(PlatformConfig.getInstance().isLoginStatus());
        assertNull(PlatformConfig.getInstance().getLoginInfo());
    }

    /** The older OpenApi call that reaches a job the login manager has none for. */
    @Test
    public void updateUserInfoRenamesTheUser() throws Exception {
        login("zhangsan", "Zs123456");
        boolean[] done = new boolean[1];
        // This callback writes directly instead of posting through onMain; await polls done[0].
        sdk.updateUserInfo("张三丰", new UpdateDeviceNameCallback() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onFailed(int code, String msg) {
                events.add("failed rename " + code);
            }
        });
        await(() -> done[0]);
        assertTrue(done[0]);
        assertEquals("张三丰", PlatformConfig.getInstance().getCurrentUserInfo().getDisplayName());
    }

    @Test
    public void setServerWithoutAddressRestoresTheDefaultServer() {
        String[] type = new String[1];
        // Empty address and port; type[0] is read right after the call, so the SDK answers before
        // setServer returns.
        sdk.setServer("", "", new SetServerCallback() {
            @Override
            public void onSuccess(String platformType, String serverVersion) {
                type[0] = platformType;
            }

            @Override
            public void onFailed(int code, String msg) {
            }
        });
        assertEquals("public", type[0]);
        // The cached login info no longer marks a manually set server address.
        assertFalse(ConfDataContainer.getInstance().getLoginInfoFromCache().isSetServerAddr);
    }

    @Test
    public void getRoomInfoGivesTheUsersFirstRoom() throws Exception {
        login("zhangsan", "Zs123456");
        RoomInfo[] room = new RoomInfo[1];
        // Failures are logged in events so await stops on them rather than waiting out the 10 s.
        sdk.getRoomInfo(new MyRoomCallback() {
            @Override
            public void onState(FsProcessStep step) {
            }

            @Override
            public void onBlockFailed(FsProcessStep step, int errorCode, String errorMsg) {
                events.add("failed " + step + " " + errorCode);
            }

            @Override
            public void onSuccess(RoomInfo roomInfo) {
                room[0] = roomInfo;
            }
        }, "", "", "");
        await(() -> room[0] != null);
        assertEquals(800001, room[0].getRoomId());
        assertEquals("张三的会议室", room[0].getRoomName());
    }

    @Test
    public void olderJoinMeetingEntersAsAGuest() throws Exception {
        // The older joinMeeting reports through joinCallback; after the join Engine shows the PaaS
        // connection online.
        sdk.joinMeeting(new JoinMeetingParam(800001, "访客", null, "", true), joinCallback);
        await("joined");
        assertEquals(List.of("joined"), events);
        assertTrue(Engine.isPaasOnline());
    }

    /** A listed terminal's user, online, answers a call: the terminal login and the join follow. */
    @Test
    public void answerCallEntersTheMeetingAsTheTerminal() throws Exception {
        login("wangwu", "Ww123456");
        InviteData[] invite = new InviteData[1];
        sdk.addInviteStateCallback(new InviteStateCallback() {
            @Override
            public void onInviteIncome(long ownerId, long inviteId, InviteData inviteData) {
                invite[0] = inviteData;
            }

            @Override
            public void onInviteCanceled(long inviteId, long userId, int type) {
            }
        });
        // Engine delivers an incoming invite for room 800001, which the registered
        // InviteStateCallback stores.
        Engine.incomingInvite(1002, 7, 800001, 1002, "李四");
        await(() -> invite[0] != null);
        events.clear();
        // With SN-0002 the terminal login fails at LOGIN with -1, and that failure is the first
        // event recorded.
        sdk.answerCall(1002, 7, invite[0], "password", "1003", "SN-0002", joinCallback);
        await("failed");
        assertEquals("failed LOGIN -1", events.get(0));
        events.clear();
        // With SN-0001 the terminal login succeeds and the join follows, leaving Engine in the
        // room.
        sdk.answerCall(1002, 7, invite[0], "password", "1003", "SN-0001", joinCallback);
        await("joined");
        assertEquals(List.of("joined"), events);
        assertTrue(Engine.isInRoom());
    }

    /**
     * Lowercase 32-digit hex MD5 of the UTF-8 text; %032x keeps the leading zeros that BigInteger
     * would drop.
     */
    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
