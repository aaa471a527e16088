/*
 * Drives the settings tab of RoomListActivity, reached through settingsTab. Each test clicks its
 * rows and the dialogs they open, then checks the stored values behind them in AppCache, XmlUtil,
 * ShareUtil and the meeting module. The screens the tab opens (privacy, about, feedback) are built
 * from the intent recorded by shadowOf(home), because Robolectric only records started activities.
 * Log and feedback uploads reach the backend's FTP server and are read back through
 * backend.ftpFiles(). The shows helpers scan every window AppHost lists, so text in a dialog
 * window counts as shown.
 */
package com.drabefen.fastmeetingcloud.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bravodex.meetingui.activity.MobileMeetingActivity;
import com.drabefen.fastmeetingcloud.AppCache;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.activity.AboutActivity;
import com.drabefen.fastmeetingcloud.activity.FeedbackActivity;
import com.drabefen.fastmeetingcloud.activity.IssueActivity;
import com.drabefen.fastmeetingcloud.activity.PrivacySettingsActivity;
import com.drabefen.fastmeetingcloud.activity.RoomListActivity;
import com.drabefen.fastmeetingcloud.util.XmlUtil;
import com.drabefen.host.AppHost;
import com.drabefen.manager.util.ShareUtil;
import com.drabefen.sdk.PlatformConfig;
import com.ixrodor.meeting.GlobalConfig;
import com.ixrodor.meeting.MeetingModule;
import com.ixrodor.meeting.interfaces.IVideoModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

import java.util.List;

/**
 * The settings tab of the home screen: its switches and choices, the log upload, logging out, and
 * the privacy, about (update check) and feedback screens it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeSettingsJobsTest extends HomeTestBase {

    /** The home screen with its settings tab chosen. */
    private static RoomListActivity settingsTab(RoomListActivity home) throws Exception {
        // The settings views are looked up by id on the activity once this click has switched the
        // tab.
        home.findViewById(R.id.rb_setting).performClick();
        AppHost.settle();
        return home;
    }

    @Test
    public void settingsChangeWhatTheySay() throws Exception {
        RoomListActivity home = settingsTab(roomList().get());
        CheckBox mic = home.findViewById(R.id.switch_mic);
        // Comparing against the starting state keeps the check valid whatever the switch's stored
        // default is.
        boolean micWas = mic.isChecked();
        // The click goes to the row, not the box. The row flips both the box and the stored audio
        // setting.
        home.findViewById(R.id.rl_switch_mic).performClick();
        assertEquals(!micWas, mic.isChecked());
        assertEquals(!micWas, AppCache.isCustomAudioEnable());

        home.findViewById(R.id.rl_receive_video).performClick();
        AppHost.find(R.id.rb_receive_video_no).performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.hst_receive_video_no),
                ((TextView) home.findViewById(R.id.tv_receive_video)).getText().toString());
        // After choosing no, the stored receive-video value reads 0.
        assertEquals(0, XmlUtil.getReceiveVideo(home));

        // the call setting dialog and the settings page show the same stored switch
        CheckBox disturb = home.findViewById(R.id.call_setting_switch);
        boolean busyWas = disturb.isChecked();
        home.findViewById(R.id.rl_my_call).performClick();
        AppHost.find(R.id.cb_busy_in_meeting).performClick();
        AppHost.settle();
        // The dialog's switch and the page's switch read one stored value, so flipping it in the
        // dialog flips the page's switch as well.
        assertEquals(!busyWas, disturb.isChecked());
    }

    @Test
    public void theMeetingEnteredNextUsesTheSettingsChosen() throws Exception {
        RoomListActivity home = settingsTab(roomList().get());
        boolean previewWas = ((CheckBox) home.findViewById(R.id.local_video_preview)).isChecked();
        home.findViewById(R.id.rl_video_preview).performClick();
        home.findViewById(R.id.rl_receive_video).performClick();
        AppHost.find(R.id.rb_receive_video_no).performClick();
        meetings(home).getView().findViewById(R.id.cvCreateMeeting).performClick();
        Intent[] meeting = new Intent[1];
        // The one-element array lets the lambda keep the intent it found. The assignment inside
        // the condition both captures the intent and tests it.
        await(() -> (meeting[0] = shadowOf(home).getNextStartedActivity()) != null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The meeting screen is built from the recorded intent, with camera permission already
        // granted, and its setup hands the chosen settings to the meeting module.
        ActivityController<MobileMeetingActivity> screen = Robolectric.buildActivity(MobileMeetingActivity.class, meeting[0]).setup();
        // The flipped preview and the refused received video both show up in the meeting module
        // once the meeting screen is set up.
        assertEquals(!previewWas, ((IVideoModel) MeetingModule.getInstance().queryInterface("VIDEO_MODEL")).isEnabledPreview());
        assertFalse(GlobalConfig.getInstance().isAllowReceiveVideo());
        // The meeting screen is torn down here so that it does not take events in later tests.
        screen.pause().stop().destroy();
    }

    @Test
    public void floatingWindowSwitchNeedsTheOverlayPermission() throws Exception {
        RoomListActivity home = settingsTab(roomList().get());
        CheckBox floating = home.findViewById(R.id.cbSuspensionWindow);
        home.findViewById(R.id.rlSuspensionWindow).performClick();
        // Without the overlay permission, the switch stays off and the app opens the system's
        // overlay permission settings instead.
        assertFalse(floating.isChecked());
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(home).getNextStartedActivity().getAction());
        ShadowSettings.setCanDrawOverlays(true);
        // Once the permission is granted, the same click turns the switch on and stores that
        // choice.
        home.findViewById(R.id.rlSuspensionWindow).performClick();
        assertTrue(floating.isChecked());
        assertTrue(AppCache.isVideoFloatingWindowDisplayEnable());
    }

    @Test
    public void withdrawingThePrivacyConsentClosesTheApp() throws Exception {
        RoomListActivity home = settingsTab(roomList().get());
        home.findViewById(R.id.rl_privacy_settings).performClick();
        PrivacySettingsActivity privacy = Robolectric.buildActivity(PrivacySettingsActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        privacy.findViewById(R.id.tv_privacy_withdraw).performClick();
        // The right button confirms the withdraw dialog.
        AppHost.find(R.id.right_button).performClick();
        // The default true means the check passes only if the withdrawal stored false.
        assertFalse(ShareUtil.getBoolean(privacy, "privacy_protocol", true));
        // Both screens finish, so withdrawing closes the home screen as well as the privacy
        // screen.
        assertTrue(privacy.isFinishing() && home.isFinishing());
    }

    @Test
    public void uploadLogSendsTheLogsToTheFtpServerOfTheAddressList() throws Exception {
        settingsTab(roomList().get()).findViewById(R.id.rl_upload_log).performClick();
        assertTrue(AppHost.waitUntil(() -> shows(R.string.upload_log_completed)));
        List<String> files = backend.ftpFiles();
        assertEquals(1, files.size());
        // The path must contain a number after android_. The report folder marks a log upload,
        // while feedback uses the manual folder. The file name is passed as the message so a
        // mismatch reports it.
        assertTrue(files.get(0), files.get(0).matches("android/report/android_\\d+\\.zip"));
    }

    @Test
    public void logOutReturnsToTheChoiceScreenLoggedOut() throws Exception {
        RoomListActivity home = settingsTab(roomList().get());
        home.findViewById(R.id.btn_exit_login).performClick();
        AppHost.settle();
        AppHost.find(R.id.right_button).performClick();
        AppHost.settle();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(IssueActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(home.isFinishing());
        assertFalse(loggedIn());
        // Logging out also clears the stored token, not only the login status.
        assertEquals("", PlatformConfig.getInstance().getToken());
    }

    @Test
    public void feedbackIsUploadedToTheFtpServerOfTheAddressList() throws Exception {
        View send = feedback().findViewById(R.id.right_one_call);
        // Send stays disabled until some feedback text is entered.
        assertFalse(send.isEnabled());
        type(R.id.edtTxt_feedback, "入会后听不到声音");
        send.performClick();
        assertTrue(AppHost.waitUntil(() -> shows(R.string.hst_feedbackSuccess)));
        List<String> files = backend.ftpFiles();
        assertEquals(1, files.size());
        assertTrue(files.get(0), files.get(0).matches("android/manual/android_\\d+\\.zip"));
    }

    @Test
    public void feedbackThatCannotBeUploadedOffersARetry() throws Exception {
        View send = feedback().findViewById(R.id.right_one_call);
        type(R.id.edtTxt_feedback, "入会后听不到声音");
        // Stopping the backend before sending makes the upload fail.
        backend.stop();
        send.performClick();
        assertTrue(AppHost.waitUntil(() -> shows(R.string.hst_feedbackFail)));
        // The failure dialog's right button offers to try again.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.hst_tryout), text(R.id.btn_right));
    }

    @Test
    public void aboutOffersOnlyQuitForAForcedUpdateTheServerPublished() throws Exception {
        backend.release("3.50.0.0", "3.50.0.0");
        AboutActivity about = about();
        about.findViewById(R.id.rl_check_upgrade).performClick();
        // The release note appearing in the update dialog shows that the check found the published
        // update.
        assertTrue(AppHost.waitUntil(() -> shows("修复已知问题，提升入会速度")));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.hst_update_quit), text(R.id.btn_update_later));
        AppHost.find(R.id.btn_update_later).performClick();
        AppHost.settle();
        // the update stays due
        assertEquals(View.VISIBLE, about.findViewById(R.id.iv_upgrade_red_point).getVisibility());
    }

    @Test
    public void aboutSaysWhenTheAppIsUpToDate() throws Exception {
        AboutActivity about = about();
        about.findViewById(R.id.rl_check_upgrade).performClick();
        assertTrue(AppHost.waitUntil(() -> shows(R.string.hst_noNeedUpdate)));
        // With no update due, the red dot stays invisible.
        assertEquals(View.INVISIBLE, about.findViewById(R.id.iv_upgrade_red_point).getVisibility());
    }

    /** The about screen, opened from the settings tab. */
    private AboutActivity about() throws Exception {
        RoomListActivity home = settingsTab(roomList().get());
        home.findViewById(R.id.rl_about).performClick();
        return Robolectric.buildActivity(AboutActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /** The feedback screen, opened from the settings tab. */
    private FeedbackActivity feedback() throws Exception {
        RoomListActivity home = settingsTab(roomList().get());
        home.findViewById(R.id.rl_feedback).performClick();
        return Robolectric.buildActivity(FeedbackActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    private static void type(int id, String text) {
        ((TextView) AppHost.find(id)).setText(text);
    }

    private static String text(int id) {
        return ((TextView) AppHost.find(id)).getText().toString();
    }

    private static boolean shows(int text) {
        // The resource id is resolved to the app's text first, so the search below compares
        // strings.
        return shows(RuntimeEnvironment.getApplication().getString(text));
    }

    /** Whether a window the user sees shows that text. */
    private static boolean shows(String s) {
        // Every window is checked, so text shown in a dialog above the activity counts as well.
        for (View root : AppHost.windows()) {
            if (AppHost.texts(root).contains(s)) {
                return true;
            }
        }
        return false;
    }
}
