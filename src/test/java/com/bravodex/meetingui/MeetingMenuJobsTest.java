/*
 * Drives the meeting screen's menus from the screen test base: open() starts the activity, tap()
 * and tapText() press views, and Engine plays the room's side. Each test works a menu and then
 * checks the result on the engine's user record, on the room info, on the window flags, in a
 * toast, or in the next activity started. Sharing and photo tests answer the activity started for
 * a result through answer(). Invite and vote tests first install the app's holder with
 * useTheAppsHolder(). Singletons outside the screen are cleared after each test.
 */
package com.bravodex.meetingui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.bravodex.meetingui.activity.MobileMeetingActivity;
import com.drabefen.fastmeetingcloud.plugins.AppPlugin;
import com.drabefen.host.AppHost;
import com.drabefen.host.backend.BackendServer;
import com.drabefen.host.engine.Engine;
import com.drabefen.host.engine.ShadowOnlineManager;
import com.drabefen.host.engine.ShadowVncViewMP;
import com.drabefen.manager.beans.CompanyUserInfo;
import com.drabefen.nativeapi.adaptor.PaasOnlineParam;
import com.drabefen.nativeapi.adaptor.RoomInfo;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.drabefen.sdk.FastMeetingSDK;
import com.drabefen.sdk.callback.SetServerCallback;
import com.drabefen.sdk.online.InstantMeetingOperation;
import com.drabefen.sdk.online.PaasOnlineManager;
import com.drabefen.sdk.repository.bean.DepartmentResultDto;
import com.drabefen.sdk.server.ServerManager;
import com.drabefen.webview.JavaScriptBridge;
import com.drabefen.webview.WebViewActivity;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.Collections;

import okhttp3.HttpUrl;

/**
 * The meeting screen's menus: the more menu (recording, screen capture, manager, watermark,
 * settings, invite), sharing the screen or a picture as a whiteboard, and subtitles.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingMenuJobsTest extends MeetingScreenTestBase {

    /** What the app's side keeps in the process goes with the test. */
    @After
    public void leaveTheApp() {
        // The listener, the online login and the instant meeting data live in process-wide
        // singletons; without this, one test's setup would leak into the next.
        UiEntrance.getInstance().setMeetingListener(null);
        PaasOnlineManager.getInstance().logoutPaas();
        InstantMeetingOperation.getInstance().release();
    }

    @Test
    public void theHostStartsAndStopsTheCloudRecording() {
        // Tests named for the host open with true, and those for a member open with false.
        MobileMeetingActivity activity = open(true);
        // the room allows recording on the server
        RoomInfo info = ConfDataContainer.getInstance().getCurrentRoomInfo();
        info.isEnableServerRecord = 1;
        // The changed room info is written back, so the menu reads the flag as the room's own.
        ConfDataContainer.getInstance().setCurrentRoomInfo(info);
        tap(R.id.tv_menu_more);
        tapText(activity.getString(R.string.meetingui_cloud_rc_start));
        // Starting sets the local user's record state on the engine to 1 and shows the cloud icon.
        assertEquals(1, Engine.getUser(ROOM, ME).recordState);
        assertTrue(AppHost.find(R.id.iv_cloud_icon).isShown());
        tapText(activity.getString(R.string.meetingui_cloud_rc_stop));
        // Stopping asks for confirmation first; the right-hand tips button confirms.
        tap(R.id.btn_tips_right);
        assertEquals(0, Engine.getUser(ROOM, ME).recordState);
        // the room still allows it
        tap(R.id.tv_menu_more);
        assertTrue(texts().contains(activity.getString(R.string.meetingui_cloud_rc_start)));
    }

    @Test
    public void theHostAllowsThenForbidsScreenCapture() {
        MobileMeetingActivity activity = open(true);
        tap(R.id.tv_menu_more);
        tapText(activity.getString(R.string.hst_allow_screen_capture));
        assertEquals(1, ConfDataContainer.getInstance().getCurrentRoomInfo().isEnableScreenRecording);
        // While capture is allowed the window has no FLAG_SECURE.
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);
        tapText(activity.getString(R.string.hst_prohibit_screen_capture));
        assertEquals(0, ConfDataContainer.getInstance().getCurrentRoomInfo().isEnableScreenRecording);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
    }

    @Test
    public void aMemberBecomesManagerWithThePassword() {
        MobileMeetingActivity activity = open(false);
        // The room's manager password has to match what is typed into the panel.
        room.managerPassword = "8888";
        tap(R.id.tv_menu_more);
        tap(R.id.tv_apply_manager);
        ((TextView) AppHost.find(R.id.et_panel_input)).setText("8888");
        tap(R.id.btn_panel_right);
        assertEquals(activity.getString(R.string.meetingui_manager_succeed), AppHost.latestToast());
        // A manager state of 2 is what the engine holds after the password is accepted.
        assertEquals(2, Engine.getUser(ROOM, ME).managerState);
        tap(R.id.tv_menu_more);
        // Once the member is manager, the same menu item changes to the abandon label.
        assertEquals(activity.getString(R.string.meetingui_abandon_manager),
                ((TextView) AppHost.find(R.id.tv_apply_manager)).getText().toString());
    }

    @Test
    public void theHostTurnsTheWatermarkOn() {
        MobileMeetingActivity activity = open(true);
        tap(R.id.tv_menu_more);
        tapText(activity.getString(R.string.hst_open_interface_watermark));
        // The engine's room holds the watermark setting, and the menu item changes to the turn-off
        // label.
        assertTrue(Engine.isWatermarkOn(ROOM));
        assertTrue(texts().contains(activity.getString(R.string.hst_off_interface_watermark)));
    }

    @Test
    public void theSettingsStopReceivingVideo() {
        MobileMeetingActivity activity = open(false, 7);
        // A video state of 2 for user 7 gives that user a window, which the settings switch then
        // acts on.
        Engine.remoteVideo(7, 2);
        settle();
        tap(R.id.tv_menu_more);
        tapText(activity.getString(R.string.meetingui_setting));
        tap(R.id.sw_receive_video);
        // The switch turns receiving off on user 7's window's video info.
        assertFalse(videoOf(activity.getWindow().getDecorView(), 7).getVideoInfo().isReceiveVideo());
    }

    @Test
    public void aSubtitleShowsUntilItIsClosed() {
        open(false, 7);
        Engine.remoteSubtitle("欢迎参会");
        settle();
        assertTrue(texts().contains("欢迎参会"));
        // A null subtitle closes the one shown.
        Engine.remoteSubtitle(null);
        settle();
        assertFalse(texts().contains("欢迎参会"));
    }

    @Test
    public void theScreenIsSharedAndStopped() {
        MobileMeetingActivity activity = open(false);
        // Screen sharing needs the capture service bound before the menu is used.
        bindCaptureService();
        tap(R.id.tv_menu_share);
        tapText(activity.getString(R.string.meetingui_share_screen));
        // Answers the system's projection prompt; the screen is then shared under the local user's
        // id.
        answer(activity, projectionGrant());
        assertEquals(activity.getString(R.string.meetingui_screen_share_success), AppHost.latestToast());
        assertEquals(ME, ShadowVncViewMP.getHostSource());
        tap(R.id.tv_menu_share);
        tapText(activity.getString(R.string.meetingui_share_stop_screen));
        // After the stop, the host source goes back to 0.
        assertEquals(0, ShadowVncViewMP.getHostSource());
    }

    @Test
    public void thePictureChosenOpensAsAWhiteboard() {
        MobileMeetingActivity activity = open(true);
        tap(R.id.tv_menu_share);
        tapText(activity.getString(R.string.meetingui_share_album));
        // The chosen picture's file name becomes the whiteboard's title on screen.
        answer(activity, new Intent().setData(Uri.fromFile(new File(activity.getCacheDir(), "board.png"))));
        assertTrue(texts().contains("board.png"));
    }

    @Test
    public void aPhotoIsTakenOnceTheCameraIsAllowed() {
        MobileMeetingActivity activity = open(true);
        // the manifest's target (Robolectric's is older, where the camera's file goes to the media scanner)
        activity.getApplicationInfo().targetSdkVersion = 33;
        // The camera starts out denied, so tapping the item makes the activity ask for it.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        tap(R.id.tv_menu_share);
        tapText(activity.getString(R.string.meetingui_share_take_photo));
        // the user allows the camera when the system asks
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        settle();
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // the camera writes the photo through the app's file provider, not a file:// link
        assertEquals("content", ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
        // Taking a photo leaves the local user's video off.
        assertTrue(users().getLocalUser().isVideoNone());
    }

    @Test
    public void anInviteIsSentAsATextMessage() {
        MobileMeetingActivity activity = open(false);
        // Invites go through the app's holder, so it is installed before the menu is opened.
        useTheAppsHolder();
        tap(R.id.tv_menu_more);
        tapText(activity.getString(R.string.meetingui_invite));
        tap(R.id.tv_message);
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The text message body carries the room id.
        assertTrue(sms.getStringExtra("sms_body").contains(String.valueOf(ROOM)));
    }

    @Test
    public void aContactFromTheAddressBookIsInvited() {
        // the channel has its configuration: the room hands out its invitation code
        Engine.putChannelConfig("hardwareDecode", "0");
        MobileMeetingActivity activity = open(false);
        useTheAppsHolder();
        // the app is online and has loaded the company's address book before the meeting
        PaasOnlineParam online = new PaasOnlineParam();
        // The online login takes an int user id, while ME is a long.
        online.userId = (int) ME;
        online.registerUser = true;
        PaasOnlineManager.getInstance().loginPaas(online, false);
        Gson gson = new Gson();
        InstantMeetingOperation.getInstance().setDepartmentData(
                gson.fromJson("{depId:1,depName:'研发部'}", DepartmentResultDto.SubDepartments.class));
        InstantMeetingOperation.getInstance().setCompanyUserData(Collections.singletonList(
                gson.fromJson("{depId:1,userId:6,userName:'lisi',displayName:'李四'}", CompanyUserInfo.class)));
        settle();
        tap(R.id.tv_menu_more);
        tapText(activity.getString(R.string.meetingui_invite));
        tap(R.id.tv_address_book);
        ViewGroup contacts = (ViewGroup) AppHost.find(R.id.contacts_list_rv);
        // The address book lists the one company user; the first row's checkbox selects that user.
        contacts.getChildAt(0).findViewById(R.id.checkbox_iv).performClick();
        tap(R.id.tv_confirm);
        // The first invite sent to the online manager carries user 6 at index 1.
        assertEquals(6, ShadowOnlineManager.getInvites().get(0)[1]);
    }

    @Test
    public void aPhoneInviteNeedsThePhoneService() {
        MobileMeetingActivity activity = open(true);
        tap(R.id.tv_menu_more);
        tapText(activity.getString(R.string.meetingui_invite));
        tap(R.id.tv_call_invitation);
        // A phone invite without the phone service ends in this toast.
        assertEquals(activity.getString(R.string.meetingui_no_telphone_invite_service), AppHost.latestToast());
    }

    /** In the app tests' sandbox: the server and its addresses outlive a test in the SDK's statics. */
    @Test
    @Config(instrumentedPackages = "com.drabefen.fastmeetingcloud.apptests")
    public void theVoteItemOpensTheServersVotePage() throws Exception {
        // Serves the data from the default directory; the SDK is then pointed at its host and
        // port.
        BackendServer backend = AppHost.startBackend(0, new File(BackendServer.DEFAULT_DATA));
        HttpUrl url = HttpUrl.get(backend.baseUrl());
        // Both callbacks are empty; the test waits for the vote page address to load instead.
        FastMeetingSDK.getInstance().setServer(url.host(), String.valueOf(url.port()), new SetServerCallback() {
            public void onSuccess(String platformType, String serverVersion) { }
            public void onFailed(int code, String msg) { }
        });
        String page = backend.baseUrl() + "/h5/vote";
        // The address is loaded in the background, so the test polls until it equals the backend's
        // vote page.
        assertTrue(AppHost.waitUntil(() -> page.equals(ServerManager.getInstance().getAddress("MEETING_H5_VOTE_PAGE"))));
        MobileMeetingActivity activity = open(false);
        useTheAppsHolder();
        tap(R.id.tv_menu_more);
        tapText(activity.getString(R.string.meetingui_vote));
        // The vote item starts the web view activity, which is built here from the intent it was
        // given.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // The WebView is the first child of the content view's first child.
        WebView view = (WebView) ((ViewGroup) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertEquals(page, shadowOf(view).getLastLoadedUrl());
        // The JavaScript bridge receives the room id as the group id.
        assertEquals(String.valueOf(ROOM), JavaScriptBridge.getInstance().getJsBridgeParam("groupId"));
        backend.stop();
    }

    /** The app's side of the meeting screen, as the app's login sets it before the meeting. */
    private static void useTheAppsHolder() {
        // A single plugin serves as both the external holder and the meeting listener.
        AppPlugin plugin = new AppPlugin();
        UiEntrance.getInstance().setExternalHolder(plugin);
        UiEntrance.getInstance().setMeetingListener(plugin);
    }

    /** The screen the meeting started for a result answers with this. */
    private static void answer(Activity activity, Intent data) {
        // Delivers the result for the activity started most recently, then lets the screen settle.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, data);
        settle();
    }
}
