/*
 * Stand-in for the native meeting engine's main room (MeetingRoomConfState's native methods), which
 * can't be loaded on the JVM: a Robolectric shadow that applies each request to the room kept in
 * Engine and reports the change back to the notify given to initAction, on the main looper. The
 * notify's methods are looked up by name, as the native side does through JNI.
 */
package com.drabefen.host.engine;

import com.drabefen.nativeapi.adaptor.RoomUserInfo;
import com.drabefen.nativeapi.adaptor.RoomWndState;
import com.drabefen.nativeapi.interfaces.MeetingRoomConfState;
import com.drabefen.nativeapi.interfaces.MeetingRoomConfStateNotify;
import com.drabefen.nativeapi.interfaces.RolePermissionEngine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Implements(value = MeetingRoomConfState.class, isInAndroidSdk = false)
public class ShadowMeetingRoomConfState {

    static MeetingRoomConfStateNotify notify;
    private static MeetingRoomConfState owner;

    @RealObject
    private MeetingRoomConfState realObject;

    static void reset() {
        notify = null;
        owner = null;
    }

    /**
     * Posts a call of the notify's method with this name and these arguments.
     */
    static void call(String method, Object... args) {
        Object target = notify;
        if (target != null) {
            Engine.post(() -> invoke(target, method, args));
        }
    }

    private static void invoke(Object target, String name, Object[] args) {
        for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                try {
                    m.invoke(target, args);
                    return;
                } catch (IllegalArgumentException e) {
                    // 参数类型不同的重载
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    throw cause instanceof RuntimeException ? (RuntimeException) cause : new IllegalStateException(cause);
                }
            }
        }
        throw new IllegalStateException("no " + name + Arrays.toString(args) + " on " + target.getClass());
    }

    private static Engine.Room room() {
        return Engine.room;
    }

    @Implementation
    protected void initAction(MeetingRoomConfStateNotify notify) {
        synchronized (Engine.class) {
            ShadowMeetingRoomConfState.notify = notify;
            owner = realObject;
        }
    }

    /**
     * Reports the room entered (or the error when the local user is in none), then the users
     * already there and the room's watermark, lock and subtitle.
     */
    @Implementation
    protected void startMainMeetingRoom() {
        synchronized (Engine.class) {
            Engine.Room r = room();
            if (r == null) {
                call("onEnterRoomResult", Engine.ROOM_NOT_FOUND);
                return;
            }
            call("onEnterRoomResult", 0);
            List<RoomUserInfo> others = new ArrayList<>();
            for (RoomUserInfo user : r.users.values()) {
                if (user.dwUserID != Engine.localUserId) {
                    others.add(Engine.copy(user));
                }
            }
            if (!others.isEmpty()) {
                call("onUserEnter", (Object) others.toArray(new RoomUserInfo[0]));
            }
            if (r.locked) {
                call("onRoomLock", (byte) 1);
            }
            if (r.watermark) {
                call("onWaterMark", true, r.watermarkType);
            }
            String[] s = r.subtitle;
            if (s != null) {
                call("onMeetingChar", Integer.valueOf(s[0]), Integer.valueOf(s[1]), s[2], Integer.valueOf(s[3]),
                        Integer.valueOf(s[4]), Integer.valueOf(s[5]));
            }
        }
    }

    @Implementation
    protected void sendInvitationCodeCmd() {
        synchronized (Engine.class) {
            Engine.Room r = room();
            if (r != null) {
                call("onInvitationCode", r.inviteCode != null ? r.inviteCode : String.valueOf(r.id));
            }
        }
    }

    @Implementation
    protected void exitMainMeetingRoom() {
        synchronized (Engine.class) {
            Engine.leaveRoom();
        }
    }

    @Implementation
    protected void release() {
        synchronized (Engine.class) {
            if (owner == realObject) {
                notify = null;
                owner = null;
            }
        }
    }

    /**
     * Ends the meeting for everyone: the others leave, the room's lock, rights, watermark and
     * subtitle go, and the local user is told the room closed.
     */
    @Implementation
    protected void closeRoom(int closeType, String reason) {
        synchronized (Engine.class) {
            Engine.Room r = room();
            if (r == null) {
                return;
            }
            r.users.keySet().removeIf(id -> id != Engine.localUserId);
            r.rights.clear();
            r.locked = false;
            r.watermark = false;
            r.subtitle = null;
            r.wndState = null;
            call("onRoomClosed", closeType);
        }
    }

    @Implementation
    protected void kickUser(long srcUserId, long userId) {
        synchronized (Engine.class) {
            Engine.Room r = room();
            if (r == null) {
                return;
            }
            if (userId == Engine.localUserId) {
                call("onUserKicked", srcUserId);
            } else {
                Engine.userLeaves(r.id, userId);
            }
        }
    }

    @Implementation
    protected void roomLock(byte lock) {
        synchronized (Engine.class) {
            Engine.Room r = room();
            if (r != null) {
                r.locked = lock == 1;
                call("onRoomLock", lock);
            }
        }
    }

    /**
     * Allows or forbids chat for the members and listeners.
     */
    @Implementation
    protected void roomEnableChat(byte enable) {
        synchronized (Engine.class) {
            Engine.Room r = room();
            if (r == null) {
                return;
            }
            for (RoomUserInfo user : r.users.values()) {
                String role = Engine.role(user);
                if (role.equals("mentee") || role.equals("audit")) {
                    user.isEnableChat = enable;
                    call("onUserEnableChat", user.dwUserID, enable);
                }
            }
        }
    }

    @Implementation
    protected void roomEnableScreenRecording(boolean enable) {
        synchronized (Engine.class) {
            Engine.currentRoom.isEnableScreenRecording = (byte) (enable ? 1 : 0);
            call("onScreenRecordingEnabled", Engine.localUserId, enable);
        }
    }

    @Implementation
    protected void roomEnableVoiceMotivation(boolean enable) {
        synchronized (Engine.class) {
            Engine.currentRoom.isEnableVoiceMotivation = (byte) (enable ? 1 : 0);
            call("onVoiceMotivation", enable);
        }
    }

    /**
     * Closes every other user's mic.
     */
    @Implementation
    protected void muteAll() {
        synchronized (Engine.class) {
            Engine.Room r = room();
            if (r == null) {
                return;
            }
            for (RoomUserInfo user : r.users.values()) {
                if (user.dwUserID != Engine.localUserId && user.audioChannel.state != 0) {
                    Engine.setAudioState(user.dwUserID, (byte) 0, (byte) 0);
                }
            }
        }
    }

    /**
     * Adds and removes rights of meeting roles; the users holding those roles are told their
     * rights changed.
     */
    @Implementation
    protected void setRolePermission(String[] groupName, String[] permissionAdd, String[] permissionDel) {
        synchronized (Engine.class) {
            for (String group : groupName) {
                java.util.Set<String> set = Engine.rolePermissions.get(group);
                if (set != null) {
                    set.addAll(Arrays.asList(permissionAdd));
                    set.removeAll(Arrays.asList(permissionDel));
                }
            }
            Engine.Room r = room();
            if (r != null) {
                for (RoomUserInfo user : r.users.values()) {
                    if (Engine.contains(groupName, Engine.role(user))) {
                        call("onUserRight", user.dwUserID);
                    }
                }
            }
        }
    }

    /**
     * @param state 2 starts the cloud recording, anything else stops it
     */
    @Implementation
    protected void writeServerRecordStatus(int state) {
        synchronized (Engine.class) {
            RoomUserInfo local = Engine.user(0);
            if (local == null) {
                return;
            }
            local.recordState = (byte) (state == 2 ? 1 : 0);
            call("onServerRecordState", (byte) state, local.dwUserID);
        }
    }

    @Implementation
    protected void waterMarkStat(boolean state, int type) {
        synchronized (Engine.class) {
            Engine.Room r = room();
            if (r != null) {
                r.watermark = state;
                r.watermarkType = type;
                call("onWaterMark", state, type);
            }
        }
    }

    /**
     * Shows a subtitle to the listed users (all when the list is empty).
     */
    @Implementation
    protected void writeMeetingChar(long[] userList, int type, int align, int duration, String content,
            int rollTime, int textColor, int textSize) {
        synchronized (Engine.class) {
            Engine.Room r = room();
            if (r == null) {
                return;
            }
            r.subtitle = Engine.strings(type, align, content, rollTime, textColor, textSize);
            if (userList == null || userList.length == 0 || Engine.ids(userList).contains(Engine.localUserId)) {
                call("onMeetingChar", type, align, content, rollTime, textColor, textSize);
            }
        }
    }

    @Implementation
    protected void writeCloseMeetingChar() {
        synchronized (Engine.class) {
            Engine.Room r = room();
            if (r != null) {
                r.subtitle = null;
                call("onCloseMeetingChar");
            }
        }
    }

    @Implementation
    protected void ackQuickRollCall(long rollCallId, long userId, String userName) {
        synchronized (Engine.class) {
            Engine.rollCallAcks.add(new long[]{rollCallId, userId});
        }
    }

    /**
     * A right (layout broadcast, polling, roll call, a share) is held by one user at a time. The
     * answer goes back through onQueryOperateRight: result 0 or PERMISSION_OCCUPIED, and the user
     * that holds the right (0 when free).
     */
    @Implementation
    protected void writeQueryOperateRight(byte operate, byte requestType, long userId, long rightIndex) {
        synchronized (Engine.class) {
            Engine.Room r = room();
            if (r == null) {
                return;
            }
            String key = requestType + ":" + rightIndex;
            Long holder = r.rights.get(key);
            long result = 0;
            long responder = userId;
            if (operate == RolePermissionEngine.FREE_RIGHTS || operate == RolePermissionEngine.UNLOCK_RIGHTS) {
                if (holder != null && holder == userId) {
                    r.rights.remove(key);
                }
            } else if (holder == null || holder == userId) {
                r.rights.put(key, userId);
                if (operate == RolePermissionEngine.TRY_RIGHTS) {
                    responder = 0;
                }
            } else if (operate == RolePermissionEngine.TRY_RIGHTS) {
                responder = holder;
            } else {
                result = RolePermissionEngine.PERMISSION_OCCUPIED;
                responder = holder;
            }
            call("onQueryOperateRight", result, responder, (long) operate, (long) requestType, rightIndex);
        }
    }

    /**
     * Applying (operate 1) with the room's manager password makes the local user a manager; a
     * wrong one, or a room without one, is refused. Operate 0 gives the manager state up.
     */
    @Implementation
    protected void reqChairRight(byte operate, String message) {
        synchronized (Engine.class) {
            Engine.Room r = room();
            RoomUserInfo local = Engine.user(0);
            if (r == null || local == null) {
                return;
            }
            if (operate != 1) {
                managerState(local.dwUserID, (byte) 0);
            } else if (!Engine.notEmpty(r.managerPassword)) {
                call("onApplyManagerResult", local.dwUserID, Engine.MANAGER_NOT_ALLOWED, 0);
            } else if (r.managerPassword.equals(message)) {
                managerState(local.dwUserID, (byte) 2);
            } else {
                call("onApplyManagerResult", local.dwUserID, Engine.MANAGER_PASSWORD_ERROR, 0);
            }
        }
    }

    @Implementation
    protected void managerState(long userId, byte state) {
        synchronized (Engine.class) {
            RoomUserInfo user = Engine.user(userId);
            if (user != null) {
                user.managerState = state;
                call("onUserManagerState", user.dwUserID, state);
            }
        }
    }

    /**
     * Presenter state: 0 none, 1 applying, 2 presenter. There is one presenter at a time.
     */
    @Implementation
    protected void userDataState(long userId, byte state) {
        synchronized (Engine.class) {
            RoomUserInfo user = Engine.user(userId);
            if (user == null) {
                return;
            }
            if (state == 2) {
                for (RoomUserInfo other : room().users.values()) {
                    if (other != user && other.dataState == 2) {
                        other.dataState = 0;
                        call("onUserDataState", other.dwUserID, (byte) 0);
                    }
                }
            }
            user.dataState = state;
            call("onUserDataState", user.dwUserID, state);
        }
    }

    @Implementation
    protected void userUpdateInfo(RoomUserInfo userInfo) {
        synchronized (Engine.class) {
            RoomUserInfo user = userInfo == null ? null : Engine.user(userInfo.dwUserID);
            if (user != null) {
                user.strNickName = userInfo.strNickName;
                call("onUserInfoUpdate", Engine.copy(user));
            }
        }
    }

    @Implementation
    protected void userEnableChat(long userId, byte enable) {
        synchronized (Engine.class) {
            RoomUserInfo user = Engine.user(userId);
            if (user != null) {
                user.isEnableChat = enable;
                call("onUserEnableChat", user.dwUserID, enable);
            }
        }
    }

    @Implementation
    protected void userAudioState(long userId, byte channelId, byte state) {
        synchronized (Engine.class) {
            Engine.setAudioState(userId, channelId, state);
        }
    }

    @Implementation
    protected void userSpeakerState(long userId, byte mute) {
        synchronized (Engine.class) {
            RoomUserInfo user = Engine.user(userId);
            if (user != null) {
                user.speakerState = mute;
                call("onUserSpeakerState", user.dwUserID, mute);
            }
        }
    }

    /**
     * Asking the local user reaches its own notify; a request to a remote user waits for that
     * person, so it is only kept.
     */
    @Implementation
    protected void reqRemoteUserOpenAudio(long srcUserId, long userId, byte channelId, int param) {
        requestOpen(false, srcUserId, userId, channelId, param);
    }

    @Implementation
    protected void userVideoState(long userId, byte channelId, byte state) {
        synchronized (Engine.class) {
            Engine.setVideoState(userId, channelId, state);
        }
    }

    @Implementation
    protected void reqRemoteUserOpenVideo(long srcUserId, long userId, byte channelId, int param) {
        requestOpen(true, srcUserId, userId, channelId, param);
    }

    private static void requestOpen(boolean video, long srcUserId, long userId, byte channelId, int param) {
        synchronized (Engine.class) {
            if (Engine.user(userId) == null) {
                return;
            }
            if (userId == Engine.localUserId) {
                call(video ? "onUserNotifyOpenVideo" : "onUserNotifyOpenAudio", srcUserId, userId, param, channelId);
            } else {
                Engine.openRequests.add(new long[]{video ? 1 : 0, srcUserId, userId, param});
            }
        }
    }

    /**
     * Desktop share state: 2 sharing.
     */
    @Implementation
    protected void userVNCState(long userId, byte state) {
        synchronized (Engine.class) {
            RoomUserInfo user = Engine.user(userId);
            if (user != null) {
                user.vncState = state;
                call("onUserVncState", user.dwUserID, state);
            }
        }
    }

    /**
     * The broadcast layout is kept with the room; the other users are stand-ins and show nothing.
     */
    @Implementation
    protected void wndState(RoomWndState state, boolean force) {
        synchronized (Engine.class) {
            Engine.Room r = room();
            if (r != null) {
                r.wndState = Engine.copy(state);
            }
        }
    }
}
