/*
 * Drives AccountLoginActivity field by field, checking when the login button is enabled and what a
 * refused login leaves behind.
 */
package com.drabefen.fastmeetingcloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.drabefen.fastmeetingcloud.activity.AccountLoginActivity;
import com.drabefen.host.AppHost;
import com.drabefen.sdk.PlatformConfig;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Account login's refusals (the login itself: StartUpJobsTest).
 */
public class LoginJobsTest extends AppJobTestBase {

    @Test
    public void anEmptyFieldKeepsLoginOff() throws Exception {
        start(AccountLoginActivity.class);
        // With only the account filled, the button stays off and the empty password field shows
        // the app's hint.
        type(R.id.edtTxt_account, "zhangsan");
        assertFalse(AppHost.find(R.id.btn_login).isEnabled());
        assertEquals(string(R.string.hst_input_password), ((EditText) AppHost.find(R.id.edtTxt_password)).getHint());
        // Once both fields hold text, the button turns on.
        type(R.id.edtTxt_password, "Zs123456");
        assertTrue(AppHost.find(R.id.btn_login).isEnabled());
    }

    @Test
    public void loginStaysOnAfterTryingThePhoneLogin() throws Exception {
        start(AccountLoginActivity.class);
        type(R.id.edtTxt_account, "zhangsan");
        type(R.id.edtTxt_password, "Zs123456");
        // tv_no_select is tapped twice with a second of main looper time between, so work the
        // first tap posts has run. The button must still be on, since both fields stay filled.
        tap(R.id.tv_no_select);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(R.id.tv_no_select);
        assertTrue(AppHost.find(R.id.btn_login).isEnabled());
    }

    @Test
    public void aWrongPasswordShowsTheAppsMessage() throws Exception {
        start(AccountLoginActivity.class);
        type(R.id.edtTxt_account, "zhangsan");
        type(R.id.edtTxt_password, "wrong");
        tap(R.id.btn_login);
        // The refusal comes after the server answers, so the test waits for the toast. Afterwards
        // no screen has started and the login state is off.
        assertTrue(AppHost.waitUntil(() -> string(R.string.hst_checkInput).equals(AppHost.latestToast())));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(PlatformConfig.getInstance().isLoginStatus());
    }
}
