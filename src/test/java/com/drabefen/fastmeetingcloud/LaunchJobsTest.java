/*
 * Opens the app's entry screens with the intents another app would send, then follows the screens
 * they start. Server details arrive in one of three ways: svrAddress and svrPort extras built by
 * outside, linkServer in a link, or node in the JSON that govWechatParam builds. Each test ends by
 * checking one outcome: the meeting starts, a given screen follows, a toast shows, or nothing is
 * started. The last test checks the foreground service the start screen starts.
 */
package com.drabefen.fastmeetingcloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.drabefen.fastmeetingcloud.activity.LaunchFormGovWechatActivity;
import com.drabefen.fastmeetingcloud.activity.LoginManagerActivity;
import com.drabefen.fastmeetingcloud.activity.RoomListActivity;
import com.drabefen.fastmeetingcloud.activity.StartUpActivity;
import com.drabefen.fastmeetingcloud.service.CoreService;
import com.drabefen.fastmeetingcloud.service.JobSchedulerService;
import com.drabefen.fastmeetingcloud.ui.StartTheMeetingRoomActivity;
import com.drabefen.fastmeetingcloud.ui.StartTheMiddleTierActivity;
import com.drabefen.host.AppHost;
import com.drabefen.manager.util.ShareUtil;
import com.drabefen.manager.util.SharedPreferencesUtils;
import com.drabefen.sdk.PlatformConfig;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import okhttp3.HttpUrl;

/**
 * Screens another app opens: a room entry or a middle tier login with the server in the extras, a
 * meeting link, a gov-wechat launch; and the service the start screen runs.
 */
public class LaunchJobsTest extends AppJobTestBase {

    /**
     * Both extras come from the backend's base URL; the port is put as a string, not an int.
     */
    private Intent outside(Class<?> screen) {
        HttpUrl url = HttpUrl.get(backend.baseUrl());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("svrAddress", url.host());
        intent.putExtra("svrPort", String.valueOf(url.port()));
        return intent;
    }

    @Test
    public void aRoomEntryJoinsTheRoomAsAGuest() throws Exception {
        Intent intent = outside(StartTheMeetingRoomActivity.class);
        intent.putExtra("roomId", 800001L);
        intent.putExtra("nickname", "访客");
        start(intent, StartTheMeetingRoomActivity.class);
        // The entry hands over to LoginManagerActivity with that action, which then starts the
        // meeting in room 800001.
        assertEquals("intent_app_room_action", follow(LoginManagerActivity.class).getIntent().getAction());
        assertMeetingStarts(800001);
    }

    @Test
    public void anEntryWithoutExtrasOpensTheApp() throws Exception {
        start(StartTheMeetingRoomActivity.class);
        follow(StartUpActivity.class);
        // closeAll empties the screen stack, so the middle tier entry starts with no screen below
        // it.
        closeAll();
        start(StartTheMiddleTierActivity.class);
        follow(StartUpActivity.class);
    }

    @Test
    public void theMiddleTierLogsInAndOpensTheRoomList() throws Exception {
        Intent intent = outside(StartTheMiddleTierActivity.class);
        intent.putExtra("userName", "zhangsan");
        intent.putExtra("userPwd", "Zs123456");
        start(intent, StartTheMiddleTierActivity.class);
        follow(LoginManagerActivity.class);
        follow(RoomListActivity.class);
        JobScheduler jobs = (JobScheduler) RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // After the login a job for JobSchedulerService is pending; only the first pending job is
        // checked.
        assertEquals(JobSchedulerService.class.getName(), jobs.getAllPendingJobs().get(0).getService().getClassName());
    }

    @Test
    public void theMiddleTierWithAWrongPasswordEndsWithTheRefusal() throws Exception {
        Intent intent = outside(StartTheMiddleTierActivity.class);
        intent.putExtra("userName", "zhangsan");
        intent.putExtra("userPwd", "wrong");
        start(intent, StartTheMiddleTierActivity.class);
        LoginManagerActivity screen = follow(LoginManagerActivity.class);
        // The login screen finishes some time after the refusal, so the test waits for it; no
        // login state is left set.
        assertTrue(AppHost.waitUntil(screen::isFinishing));
        assertEquals(string(R.string.hst_checkInput), AppHost.latestToast());
        assertFalse(PlatformConfig.getInstance().isLoginStatus());
    }

    @Test
    public void aRoomEntryWithABadServerIsRefused() throws Exception {
        Intent intent = outside(StartTheMeetingRoomActivity.class);
        // Replaces the address outside put in while the port stays valid, so only the address is
        // wrong.
        intent.putExtra("svrAddress", "no server!");
        intent.putExtra("roomId", 800001L);
        start(intent, StartTheMeetingRoomActivity.class);
        follow(LoginManagerActivity.class);
        follow(StartUpActivity.class);
        assertEquals(string(R.string.hst_server_setting_illegal), AppHost.latestToast());
    }

    @Test
    public void aGuestLinkJoinsTheRoom() throws Exception {
        HttpUrl url = HttpUrl.get(backend.baseUrl());
        // linkServer carries host and port in one value. The intent is aimed at
        // LoginManagerActivity by class, so no intent filter decides where it goes.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://meeting.example/link?linkServer="
                + url.host() + ":" + url.port() + "&linkType=guest&linkRoomId=800001&linkUserName=访客"));
        intent.setClass(RuntimeEnvironment.getApplication(), LoginManagerActivity.class);
        start(intent, LoginManagerActivity.class);
        // The meeting starts straight from the link, with no screen followed in between.
        assertMeetingStarts(800001);
    }

    @Test
    public void aLinkWithoutAServerIsLeftAlone() throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://meeting.example/link?linkType=guest&linkRoomId=800001"));
        intent.setClass(RuntimeEnvironment.getApplication(), LoginManagerActivity.class);
        start(intent, LoginManagerActivity.class);
        // Neither a loading view nor a started screen: a link without a server is ignored.
        assertFalse(shows(R.id.iv_loading));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The launch parameters gov-wechat hands over, pointing at this server. */
    private JsonObject govWechatParam() {
        HttpUrl url = HttpUrl.get(backend.baseUrl());
        JsonObject param = new JsonObject();
        param.addProperty("roomId", "800001");
        param.addProperty("nickname", "访客");
        // The same custom network type that startServers saved.
        param.addProperty("networkType", SharedPreferencesUtils.NETWORK_TYPE_DIY);
        // node has the form TCP:host:port, here the backend's own address.
        param.addProperty("node", "TCP:" + url.host() + ":" + url.port());
        return param;
    }

    @Test
    public void aGovWechatLaunchJoinsAsAGuestAfterThePrivacyConsent() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LaunchFormGovWechatActivity.class);
        intent.putExtra("launchParam", govWechatParam().toString());
        start(intent, LaunchFormGovWechatActivity.class);
        // Unlike the launches below, this one sets no privacy_protocol share, so the agree tap is
        // needed before the join goes on.
        tap(R.id.tv_agree);
        assertMeetingStarts(800001);
    }

    @Test
    public void aGovWechatLinkLogsTheUserInAndJoins() throws Exception {
        // Marks the privacy consent as already given, so the launch goes on without the consent
        // step.
        ShareUtil.setShare(RuntimeEnvironment.getApplication(), "privacy_protocol", true);
        JsonObject param = govWechatParam();
        param.addProperty("userId", "gw-1002");
        param.addProperty("timestamp", "1700000000");
        param.addProperty("nonce", "n1");
        // The sign is MD5 over appId, nonce, timestamp and user_id. These are written as key=value
        // pairs in alphabetical key order, joined by &, and followed by a fixed suffix.
        byte[] md5 = MessageDigest.getInstance("MD5").digest(("appId=000003&nonce=n1&timestamp=1700000000&user_id=gw-1002"
                + "gov-wechat-secret").getBytes(StandardCharsets.UTF_8));
        // BigInteger(1, ...) reads the digest as positive, and %032x pads with leading zeros. A
        // digest starting with byte 0x0a therefore gives 32 hex digits starting 0a, not 31
        // starting a.
        param.addProperty("sign", String.format("%032x", new BigInteger(1, md5)));
        // The JSON is URL-encoded twice, so one decoding of the link's query leaves launchParam
        // holding the once-encoded JSON.
        String once = URLEncoder.encode(param.toString(), "UTF-8");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://gov.example/launch?launchParam="
                + URLEncoder.encode(once, "UTF-8")));
        intent.setClass(RuntimeEnvironment.getApplication(), LaunchFormGovWechatActivity.class);
        start(intent, LaunchFormGovWechatActivity.class);
        assertMeetingStarts(800001);
        // Besides joining, the link logs a user in, and the current user name must match the
        // backend's data for that user id.
        assertEquals("lisi", PlatformConfig.getInstance().getCurrentUserInfo().getUserName());
    }

    @Test
    public void aGovWechatLinkWithoutParametersIsLeftAlone() throws Exception {
        ShareUtil.setShare(RuntimeEnvironment.getApplication(), "privacy_protocol", true);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://gov.example/launch"));
        intent.setClass(RuntimeEnvironment.getApplication(), LaunchFormGovWechatActivity.class);
        start(intent, LaunchFormGovWechatActivity.class);
        // A link without launchParam starts nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aGovWechatLaunchWithoutANodeJoinsOnTheCurrentServer() throws Exception {
        ShareUtil.setShare(RuntimeEnvironment.getApplication(), "privacy_protocol", true);
        JsonObject param = govWechatParam();
        // With node removed, the join goes to the server that startServers saved.
        param.remove("node");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LaunchFormGovWechatActivity.class);
        intent.putExtra("launchParam", param.toString());
        start(intent, LaunchFormGovWechatActivity.class);
        assertMeetingStarts(800001);
    }

    @Test
    public void aGovWechatLaunchForAnotherNetworkIsRefused() throws Exception {
        ShareUtil.setShare(RuntimeEnvironment.getApplication(), "privacy_protocol", true);
        JsonObject param = govWechatParam();
        // This network type differs from the custom one saved in startServers, so the launch is
        // refused with a toast and starts no screen.
        param.addProperty("networkType", SharedPreferencesUtils.NETWORK_TYPE_GOV_EXTRANET);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LaunchFormGovWechatActivity.class);
        intent.putExtra("launchParam", param.toString());
        start(intent, LaunchFormGovWechatActivity.class);
        assertEquals(string(R.string.RESULT_NETWORK_NOT_SUPPORT), AppHost.latestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void theStartScreenRunsCoreServiceInTheForeground() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        start(StartUpActivity.class);
        // getNextStartedService takes the oldest recorded start off the queue. This call gets the
        // start screen's service start, and the later call gets the one CoreService makes.
        Intent service = shadowOf(app).getNextStartedService();
        assertNotNull("declared in the manifest", app.getPackageManager().resolveService(service, 0));
        // The service is built from that intent, then run through create and startCommand with
        // flags 0 and start id 1.
        CoreService core = Robolectric.buildService(CoreService.class, service).create().startCommand(0, 1).get();
        // Starting the command puts the service in the foreground with NOTIFICATION_ID.
        assertEquals(CoreService.NOTIFICATION_ID, shadowOf(core).getLastForegroundNotificationId());
        Intent inner = shadowOf(app).getNextStartedService();
        assertEquals(CoreService.InnerService.class.getName(), inner.getComponent().getClassName());
        assertNotNull(app.getPackageManager().resolveService(inner, 0));
    }
}
