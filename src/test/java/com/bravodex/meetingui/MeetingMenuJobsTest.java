package com.bravodex.meetingui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.WindowManager;
import android.widget.TextView;

import com.bravodex.meetingui.activity.MobileMeetingActivity;
import com.drabefen.fastmeetingcloud.plugins.AppPlugin;
import com.drabefen.host.AppHost;
import com.drabefen.host.engine.Engine;
import com.drabefen.host.engine.ShadowVncViewMP;
import com.drabefen.nativeapi.adaptor.RoomInfo;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * The meeting screen's menus: the more menu (recording, screen capture, manager, watermark,
 * settings, invite), sharing the screen or a picture as a whiteboard, and subtitles.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingMenuJobsTest extends MeetingScreenTestBase {

    @Test
    public void theHostStartsTheCloudRecording() {
        MobileMeetingActivity activity = open(true);
        // the room allows recording on the server
        RoomInfo info = ConfDataContainer.getInstance().getCurrentRoomInfo();
        info.isEnableServerRecord = 1;
        ConfDataContainer.getInstance().setCurrentRoomInfo(info);
        tap(R.id.tv_menu_more);
        tapText(activity.getString(R.string.meetingui_cloud_rc_start));
        assertEquals(1, Engine.getUser(ROOM, ME).recordState);
        assertTrue(AppHost.find(R.id.iv_cloud_icon).isShown());
        assertTrue(texts().contains(activity.getString(R.string.meetingui_cloud_rc_stop)));
    }

    @Test
    public void theHostAllowsThenForbidsScreenCapture() {
        MobileMeetingActivity activity = open(true);
        tap(R.id.tv_menu_more);
        tapText(activity.getString(R.string.hst_allow_screen_capture));
        assertEquals(1, ConfDataContainer.getInstance().getCurrentRoomInfo().isEnableScreenRecording);
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);
        tapText(activity.getString(R.string.hst_prohibit_screen_capture));
        assertEquals(0, ConfDataContainer.getInstance().getCurrentRoomInfo().isEnableScreenRecording);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
    }

    @Test
    public void aMemberBecomesManagerWithThePassword() {
        MobileMeetingActivity activity = open(false);
        room.managerPassword = "8888";
        tap(R.id.tv_menu_more);
        tap(R.id.tv_apply_manager);
        ((TextView) AppHost.find(R.id.et_panel_input)).setText("8888");
        tap(R.id.btn_panel_right);
        assertEquals(activity.getString(R.string.meetingui_manager_succeed), AppHost.latestToast());
        assertEquals(2, Engine.getUser(ROOM, ME).managerState);
        tap(R.id.tv_menu_more);
        assertEquals(activity.getString(R.string.meetingui_abandon_manager),
                ((TextView) AppHost.find(R.id.tv_apply_manager)).getText().toString());
    }

    @Test
    public void theHostTurnsTheWatermarkOn() {
        MobileMeetingActivity activity = open(true);
        tap(R.id.tv_menu_more);
        tapText(activity.getString(R.string.hst_open_interface_watermark));
        assertTrue(Engine.isWatermarkOn(ROOM));
        assertTrue(texts().contains(activity.getString(R.string.hst_off_interface_watermark)));
    }

    @Test
    public void theSettingsStopReceivingVideo() {
        MobileMeetingActivity activity = open(false, 7);
        Engine.remoteVideo(7, 2);
        settle();
        tap(R.id.tv_menu_more);
        tapText(activity.getString(R.string.meetingui_setting));
        tap(R.id.sw_receive_video);
        assertFalse(videoOf(activity.getWindow().getDecorView(), 7).getVideoInfo().isReceiveVideo());
    }

    @Test
    public void aSubtitleShowsUntilItIsClosed() {
        open(false, 7);
        Engine.remoteSubtitle("欢迎参会");
        settle();
        assertTrue(texts().contains("欢迎参会"));
        Engine.remoteSubtitle(null);
        settle();
        assertFalse(texts().contains("欢迎参会"));
    }

    @Test
    public void theScreenIsSharedAndStopped() {
        MobileMeetingActivity activity = open(false);
        bindCaptureService();
        tap(R.id.tv_menu_share);
        tapText(activity.getString(R.string.meetingui_share_screen));
        answer(activity, projectionGrant());
        assertEquals(activity.getString(R.string.meetingui_screen_share_success), AppHost.latestToast());
        assertEquals(ME, ShadowVncViewMP.getHostSource());
        tap(R.id.tv_menu_share);
        tapText(activity.getString(R.string.meetingui_share_stop_screen));
        assertEquals(0, ShadowVncViewMP.getHostSource());
    }

    @Test
    public void thePictureChosenOpensAsAWhiteboard() {
        MobileMeetingActivity activity = open(true);
        // a layout with room for a share
        tap(R.id.tv_menu_more);
        tapText(activity.getString(R.string.meetingui_change_layout));
        tapText(activity.getString(R.string.meetingui_layout_split));
        tap(R.id.tv_menu_share);
        tapText(activity.getString(R.string.meetingui_share_album));
        answer(activity, new Intent().setData(Uri.fromFile(new File(activity.getCacheDir(), "board.png"))));
        assertTrue(texts().contains("board.png"));
    }

    @Test
    public void anInviteIsSentAsATextMessage() {
        MobileMeetingActivity activity = open(false);
        AppPlugin plugin = new AppPlugin();
        UiEntrance.getInstance().setExternalHolder(plugin);
        UiEntrance.getInstance().setMeetingListener(plugin);
        tap(R.id.tv_menu_more);
        tapText(activity.getString(R.string.meetingui_invite));
        tap(R.id.tv_message);
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertTrue(sms.getStringExtra("sms_body").contains(String.valueOf(ROOM)));
    }

    @Test
    public void aPhoneInviteNeedsThePhoneService() {
        MobileMeetingActivity activity = open(true);
        tap(R.id.tv_menu_more);
        tapText(activity.getString(R.string.meetingui_invite));
        tap(R.id.tv_call_invitation);
        assertEquals(activity.getString(R.string.meetingui_no_telphone_invite_service), AppHost.latestToast());
    }

    /** The screen the meeting started for a result answers with this. */
    private static void answer(Activity activity, Intent data) {
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, data);
        settle();
    }
}
