/*
 * Tests RolePermissionEngine's permission checks and how it matches requests to replies.
 * hasPermissions is checked against grants set through ShadowRolePermissionEngine, in all-of and
 * any-of modes, and an empty permission list is rejected. sendCmd writes each observer's request
 * through the MeetingRoomConfState set as processor. onResult hands a reply to the oldest waiting
 * observer with the same operate and request type, if there is one, and posts the answer to the
 * main looper. Every test uses the engine from getInstance, so tearDown releases it.
 */
package com.drabefen.nativeapi.interfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.drabefen.host.engine.ShadowRolePermissionEngine;
import com.drabefen.nativeapi.adaptor.RolePermission;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RolePermissionEngineTest {

    /**
     * Each request the processor writes, stored as {operate, requestType, userId, rightIndex}.
     */
    private final List<long[]> written = new ArrayList<>();

    private final MeetingRoomConfState confState = new MeetingRoomConfState() {
        @Override
        public void writeQueryOperateRight(byte operate, byte requestType, long userId, long rightIndex) {
            written.add(new long[]{operate, requestType, userId, rightIndex});
        }
    };

    @After
    public void tearDown() {
        // Runs after every test because each one works on the engine that getInstance returns.
        RolePermissionEngine.release();
    }

    @Test
    public void severalPermissionsNeedAllOrAnyOfThem() {
        ShadowRolePermissionEngine.grant(5, RolePermission.AUDIO);
        RolePermissionEngine engine = RolePermissionEngine.getInstance();

        assertTrue(engine.hasPermissions(5, RolePermission.AUDIO));
        // Without the boolean every listed permission must be held: user 5 holds AUDIO but not
        // KICK_USER, so the check fails.
        assertFalse(engine.hasPermissions(5, RolePermission.AUDIO, RolePermission.KICK_USER));
        // Passing false asks for any one of the listed permissions, so AUDIO alone is enough for
        // user 5, while user 6 has no grant and fails.
        assertTrue(engine.hasPermissions(5, false, RolePermission.AUDIO, RolePermission.KICK_USER));
        assertFalse(engine.hasPermissions(6, false, RolePermission.AUDIO, RolePermission.KICK_USER));
    }

    @Test(expected = IllegalArgumentException.class)
    public void noPermissionIsRejected() {
        // An empty permission list throws IllegalArgumentException instead of returning true or
        // false.
        RolePermissionEngine.getInstance().hasPermissions(5);
    }

    @Test
    public void replyGoesToOldestMatchingObserverOnceOnMainThread() {
        RolePermissionEngine engine = RolePermissionEngine.getInstance();
        List<String> answers = new ArrayList<>();

        // Without a processor nothing is sent and the observer is never answered.
        engine.sendCmd(observer(RolePermissionEngine.TRY_RIGHTS, RolePermissionEngine.MEDIA_SHARE, "none", answers));
        assertTrue(written.isEmpty());

        // From here on each sendCmd goes through confState and adds one row to written, so the
        // three commands below give three rows.
        engine.setProcessor(confState);
        engine.sendCmd(observer(RolePermissionEngine.TRY_RIGHTS, RolePermissionEngine.MEDIA_SHARE, "first", answers));
        engine.sendCmd(observer(RolePermissionEngine.TRY_RIGHTS, RolePermissionEngine.MEDIA_SHARE, "second", answers));
        engine.sendCmd(observer(RolePermissionEngine.REQ_RIGHTS, RolePermissionEngine.MEDIA_SHARE, "req", answers));
        assertEquals(3, written.size());
        // The userId column holds the 9 that observer() set.
        assertEquals(9, written.get(0)[2]);

        // TRY_RIGHTS: 0 with an owner means occupied, 0 without an owner means free.
        engine.onResult(0, 7, RolePermissionEngine.TRY_RIGHTS, RolePermissionEngine.MEDIA_SHARE, 3);
        engine.onResult(0, 0, RolePermissionEngine.TRY_RIGHTS, RolePermissionEngine.MEDIA_SHARE, 4);
        // A REQ_RIGHTS result is passed through as it is: result 0 with owner 7 reaches the req
        // observer as 0, with responding user 7.
        engine.onResult(0, 7, RolePermissionEngine.REQ_RIGHTS, RolePermissionEngine.MEDIA_SHARE, 5);
        // Nobody waits for a fourth TRY_RIGHTS reply.
        engine.onResult(0, 7, RolePermissionEngine.TRY_RIGHTS, RolePermissionEngine.MEDIA_SHARE, 6);
        // Answers are posted to the main looper, so none arrive until the looper runs.
        assertTrue(answers.isEmpty());

        // Trace: reply 3 with owner 7 goes to first as PERMISSION_OCCUPIED with responder 7, reply
        // 4 with owner 0 goes to second as 0 with responder 0, and reply 6 finds no waiting
        // TRY_RIGHTS observer and is dropped, leaving three answers.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("first:" + RolePermissionEngine.PERMISSION_OCCUPIED + ":7:3",
                "second:0:0:4", "req:0:7:5"), answers);
    }

    /**
     * Builds an observer for one operate and request type pair, for user 9, that records its name,
     * the result, the responding user and the right index as one colon-joined string.
     */
    private static RolePermissionEngine.ObserverWrapper observer(byte operate, byte requestType, String name,
            List<String> answers) {
        RolePermissionEngine.ObserverWrapper observer = new RolePermissionEngine.ObserverWrapper() {
            @Override
            public void onResult(int result, long userId, long operate, long requestType, long rightIndex) {
                answers.add(name + ":" + result + ":" + getRespondingUserId() + ":" + rightIndex);
            }
        };
        observer.setOperate(operate);
        observer.setRequestType(requestType);
        observer.setUserId(9);
        return observer;
    }
}
