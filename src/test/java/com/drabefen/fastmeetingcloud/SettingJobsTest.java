/*
 * Drives SettingActivity, ServerSettingActivity and ServerSelectActivity against the backend that
 * startServers saved as the custom server. It checks the fields shown, the toasts, and the network
 * type saved. chooseServer opens the select screen from the settings screen, picks a radio button,
 * hands the result back and closes it, so the settings screen resumes with that choice.
 */
package com.drabefen.fastmeetingcloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.drabefen.fastmeetingcloud.activity.ServerSelectActivity;
import com.drabefen.fastmeetingcloud.activity.ServerSettingActivity;
import com.drabefen.fastmeetingcloud.activity.SettingActivity;
import com.drabefen.host.AppHost;
import com.drabefen.manager.util.SharedPreferencesUtils;
import com.drabefen.sdk.server.ServerManager;

import org.junit.Test;

import okhttp3.HttpUrl;

/**
 * The settings before login and the server settings.
 */
public class SettingJobsTest extends AppJobTestBase {

    @Test
    public void serverSettingsCheckAndSaveTheAddressAndPort() throws Exception {
        HttpUrl url = HttpUrl.get(backend.baseUrl());
        start(SettingActivity.class);
        // The settings screen shows the custom server that startServers saved, as host:port.
        assertEquals(url.host() + ":" + url.port(), text(R.id.tv_set_server));
        tap(R.id.rl_set_server);
        follow(ServerSettingActivity.class);
        assertEquals(url.host(), text(R.id.server_address_edittext));

        // Port 1 fails the check with a network error toast. The backend's real port then saves,
        // and the network type stays the custom one.
        type(R.id.server_port_edittext, "1");
        tap(R.id.btn_server_save);
        assertTrue(AppHost.waitUntil(() -> string(R.string.RESULT_NET_ERROR_OR_NOT_SUPPORT).equals(AppHost.latestToast())));
        type(R.id.server_port_edittext, String.valueOf(url.port()));
        tap(R.id.btn_server_save);
        assertTrue(AppHost.waitUntil(() -> string(R.string.hst_save_success).equals(AppHost.latestToast())));
        assertEquals(SharedPreferencesUtils.NETWORK_TYPE_DIY, SharedPreferencesUtils.getNetworkType());
    }

    @Test
    public void serverSelectSwitchesToTheDefaultServer() throws Exception {
        ServerSettingActivity setting = start(ServerSettingActivity.class);
        chooseServer(setting, R.id.rb_def);
        // Choosing the default server hides the address and port inputs; saving then stores type
        // -2.
        assertEquals(View.GONE, setting.findViewById(R.id.server_input_container).getVisibility());
        tap(R.id.btn_server_save);
        assertEquals(-2, SharedPreferencesUtils.getNetworkType());
    }

    @Test
    public void theNetworkPickedAfterTheCustomServerIsSaved() throws Exception {
        ServerSettingActivity setting = start(ServerSettingActivity.class);
        // Internet is tapped before and after the custom server is chosen. Afterwards the call
        // button is on, and saving stores 0 rather than the custom type.
        tap(R.id.rb_internet);
        chooseServer(setting, R.id.rb_diy);
        tap(R.id.rb_internet);
        assertTrue(AppHost.find(R.id.right_one_call).isEnabled());
        tap(R.id.btn_server_save);
        assertEquals(0, SharedPreferencesUtils.getNetworkType());
    }

    @Test
    public void serverListFillsTheAddressAndDeletesOne() throws Exception {
        HttpUrl url = HttpUrl.get(backend.baseUrl());
        // A second saved server, so the address list holds two rows.
        ServerManager.getInstance().addServer("localhost", "1089", "private", "", "");
        start(ServerSettingActivity.class);
        tap(R.id.spinner_imageview);
        ListView list = (ListView) AppHost.find(R.id.server_address_listview);
        // Each row's text is four spaces, the host and a newline; localhost comes first, the
        // backend's host second.
        assertEquals("    localhost\n    " + url.host() + "\n", AppHost.texts(list));
        // Position 1 is the backend's row; clicking it fills both the address and the port fields.
        list.performItemClick(null, 1, 1);
        assertEquals(url.host(), text(R.id.server_address_edittext));
        assertEquals(String.valueOf(url.port()), text(R.id.server_port_edittext));
        tap(R.id.spinner_imageview);
        // After the delete, only the backend's host remains in the list.
        tap(R.id.iv_delete);
        assertEquals("    " + url.host() + "\n", AppHost.texts(list));
    }

    private void chooseServer(ServerSettingActivity setting, int radioId) throws Exception {
        tap(R.id.rl_server_setting_switch);
        ServerSelectActivity select = follow(ServerSelectActivity.class);
        tap(radioId);
        // receiveResult looks up the request code the settings screen used for the select screen's
        // intent. It then calls the settings screen's onActivityResult with the select screen's
        // result code and data.
        shadowOf(setting).receiveResult(select.getIntent(), shadowOf(select).getResultCode(),
                shadowOf(select).getResultIntent());
        // closed ends the select screen if the tap finished it, and brings the settings screen
        // back.
        closed();
    }
}
