package com.drabefen.fastmeetingcloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.drabefen.fastmeetingcloud.activity.JoinMeetingActivity;
import com.drabefen.host.AppHost;
import com.drabefen.host.backend.BackendServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The update check on joining: a server whose lowest allowed version is above the app's forces the
 * update, and refusing it stops the join.
 */
public class UpdateGateTest extends AppJobTestBase {

    @Override
    protected File serverData() throws Exception {
        String data = new String(Files.readAllBytes(new File(BackendServer.DEFAULT_DATA).toPath()), StandardCharsets.UTF_8)
                .replace("\"3.40.14.19\"", "\"3.50.0.0\"").replace("\"3.30.0.0\"", "\"3.50.0.0\"");
        // A new temp file receives the edited copy, so the shared default data file is left
        // untouched.
        File file = File.createTempFile("backend-data", ".json");
        Files.write(file.toPath(), data.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    @Test
    public void aForcedUpdateStopsTheJoin() throws Exception {
        start(JoinMeetingActivity.class);
        type(R.id.edtTxt_room_id, "800001");
        type(R.id.nick_name_edittext, "访客");
        tap(R.id.btn_join_meeting);
        assertTrue(AppHost.waitUntil(() -> shows(R.id.btn_update_later)));
        // For a forced update, the later button carries the quit text, so refusing the update is
        // the only choice besides updating.
        assertEquals(string(R.string.hst_update_quit), text(R.id.btn_update_later));
        tap(R.id.btn_update_later);
        AppHost.settle();
        // No started activity means the join never reached the meeting screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
