/*
 * Drives the launcher flow through StartUpActivity and the screens it opens, using the base
 * class's start, tap and follow calls to open a screen, press its views and go to the activity it
 * started. The "privacy_protocol" flag that ShareUtil stores connects one start to the next. Once
 * consent is given, a later start goes past the consent and the guide. Tests that need a second
 * start call closeAll() first, so the only thing carried into the second start is what the first
 * one stored.
 */
package com.drabefen.fastmeetingcloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import androidx.viewpager.widget.ViewPager;

import com.drabefen.fastmeetingcloud.activity.AccountLoginActivity;
import com.drabefen.fastmeetingcloud.activity.GuideActivity;
import com.drabefen.fastmeetingcloud.activity.IssueActivity;
import com.drabefen.fastmeetingcloud.activity.JoinMeetingActivity;
import com.drabefen.fastmeetingcloud.activity.RoomListActivity;
import com.drabefen.fastmeetingcloud.activity.StartUpActivity;
import com.drabefen.host.AppHost;
import com.drabefen.manager.util.ShareUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.security.Permission;

/**
 * The launcher screen: privacy consent, the guide on a version's first start, the choice of join
 * or log in, and a stored login that logs in again by itself.
 */
public class StartUpJobsTest extends AppJobTestBase {

    /**
     * The application context that ShareUtil reads the stored flags from in the assertions below.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void refusingPrivacyTwiceEndsTheApp() throws Exception {
        start(StartUpActivity.class);
        tap(R.id.tv_disagree);
        // The first refusal does not end the app. It only relabels the refuse button with the
        // confirm text, and a second tap on that button is what exits.
        assertEquals(string(R.string.hst_disagree_confirm), text(R.id.tv_disagree));
        SecurityManager before = System.getSecurityManager();
        // This security manager lets every permission check pass but throws on checkExit, so the
        // app's System.exit becomes a SecurityException the test can catch. The empty
        // checkPermission keeps the default checks from refusing the test's own operations while
        // this manager is installed.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            AppHost.find(R.id.tv_disagree).performClick();
            fail("the app went on");
        } catch (SecurityException e) {
            // The message carries the exit status, so "exit 0" shows that the app called exit with
            // 0.
            assertEquals("exit 0", e.getMessage());
        } finally {
            // It is restored in finally so that later tests in the same JVM run without the exit
            // trap, whether or not the exit happened.
            System.setSecurityManager(before);
        }
        // The default true makes this check meaningful: it passes only if the refusal actually
        // stored false.
        assertFalse(ShareUtil.getBoolean(app, "privacy_protocol", true));
    }

    @Test
    public void firstStartShowsTheGuideThenLaterStartsGoToTheChoice() throws Exception {
        start(StartUpActivity.class);
        tap(R.id.tv_agree);
        // The default false here likewise means the check passes only if the agreement stored
        // true.
        assertTrue(ShareUtil.getBoolean(app, "privacy_protocol", false));
        GuideActivity guide = follow(GuideActivity.class);
        ((ViewPager) guide.findViewById(R.id.view_pager_guide)).setCurrentItem(2);
        AppHost.settle();
        tapText("立即体验");
        follow(IssueActivity.class);

        closeAll();
        start(StartUpActivity.class);
        // The second start skips both the consent and the guide, because the first start stored
        // both.
        follow(IssueActivity.class);
    }

    @Test
    public void issueScreenOffersJoinAndLogin() throws Exception {
        start(IssueActivity.class);
        tap(R.id.btn_issue_join_meeting);
        follow(JoinMeetingActivity.class);
        back();
        tap(R.id.btn_issue_login);
        follow(AccountLoginActivity.class);
    }

    @Test
    public void aStoredLoginLogsInAgainAtStart() throws Exception {
        // Consent is stored beforehand so that the later start of StartUpActivity does not stop at
        // the privacy screen.
        ShareUtil.setShare(app, "privacy_protocol", true);
        start(AccountLoginActivity.class);
        type(R.id.edtTxt_account, "zhangsan");
        type(R.id.edtTxt_password, "Zs123456");
        tap(R.id.btn_login);
        follow(RoomListActivity.class);

        closeAll();
        start(StartUpActivity.class);
        // The stored login makes StartUpActivity open the login screen with autoLogin set to true.
        // That screen then moves on to the room list with nothing typed.
        assertTrue(follow(AccountLoginActivity.class).getIntent().getBooleanExtra("autoLogin", false));
        follow(RoomListActivity.class);
    }
}
