/*
 * Stand-in for the native room startup (StartupRoomConfState's native methods), which can't be
 * loaded on the JVM: a Robolectric shadow that enters the room named in the login cache (or the
 * current room info) against Engine and reports its progress states, the password request and the
 * result to the notify given to initAction, on the main looper.
 */
package com.drabefen.host.engine;

import com.drabefen.nativeapi.interfaces.StartupRoomConfState;
import com.drabefen.nativeapi.interfaces.StartupRoomConfStateNotify;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = StartupRoomConfState.class, isInAndroidSdk = false)
public class ShadowStartupRoomConfState {

    // 进度状态：连接服务器、会议室已锁定、验证会议室、进入会议室、验证用户
    private static final int STATE_CONNECT = 2;
    private static final int STATE_LOCKED = 4;
    private static final int STATE_VERIFY_ROOM = 5;
    private static final int STATE_ENTER = 6;
    private static final int STATE_VERIFY_USER = 11;

    private StartupRoomConfStateNotify notify;
    private boolean running;
    private boolean passwordAsked;

    private void post(java.util.function.Consumer<StartupRoomConfStateNotify> call) {
        StartupRoomConfStateNotify n = notify;
        if (n != null) {
            Engine.post(() -> call.accept(n));
        }
    }

    @Implementation
    protected void initAction(StartupRoomConfStateNotify notify) {
        this.notify = notify;
    }

    @Implementation
    protected void startupMeetingRoom() {
        synchronized (Engine.class) {
            running = true;
            passwordAsked = false;
            Engine.assignLocalUser(Engine.loginCache.userLoginType == 1);
            post(n -> n.onState(STATE_CONNECT));
            post(n -> n.onState(STATE_VERIFY_ROOM));
            enter();
        }
    }

    @Implementation
    protected void startupMeetingRoomWhenUserSelectedRoom() {
        startupMeetingRoom();
    }

    /**
     * Goes on with the password now in the login cache; a wrong one ends the startup.
     */
    @Implementation
    protected void startupMeetingRoomWhenInputRoomPassWord(boolean isFrontVerify) {
        synchronized (Engine.class) {
            if (running) {
                enter();
            }
        }
    }

    private void enter() {
        long roomId = Engine.loginCache.dwLoginRoomID != 0 ? Engine.loginCache.dwLoginRoomID
                : Engine.currentRoom.dwRoomID;
        int err = Engine.checkRoom(roomId);
        if (err == 0 && Engine.rooms.get(roomId).locked) {
            post(n -> n.onState(STATE_LOCKED));
            Engine.lockWaiters.add(() -> {
                synchronized (Engine.class) {
                    if (running) {
                        enter();
                    }
                }
            });
            return;
        }
        if (err == 0 && Engine.needsPassword(roomId)) {
            if (!passwordAsked) {
                passwordAsked = true;
                post(n -> n.inputRoomPassword(false));
                return;
            }
            err = Engine.ROOM_PASSWORD_ERROR;
        }
        running = false;
        if (err == 0) {
            Engine.enterRoom(roomId);
            post(n -> n.onState(STATE_ENTER));
        }
        int result = err;
        post(n -> n.onActionResult(result));
    }

    @Implementation
    protected void verifyUser() {
        post(n -> n.onState(STATE_VERIFY_USER));
    }

    @Implementation
    protected void cancelStartup() {
        synchronized (Engine.class) {
            if (running) {
                running = false;
                post(StartupRoomConfStateNotify::onUserCancel);
            }
        }
    }

    @Implementation
    protected void release() {
        notify = null;
        running = false;
    }
}
