/*
 * Stand-in for the native meeting engine (the nine libraries MeetingCore loads), which can't be had
 * on the JVM. This class holds what the engine's calls set: the cached login data, the session, the
 * rooms with the users present and their mic/camera state, rights, layout, shares, subtitles, roll
 * call and votes. The shadows of the com.drabefen.nativeapi classes beside it answer their native
 * methods from here. No media, no network: the rooms and accounts that a server would hold are put
 * in by the launcher or a test through the static methods marked "control surface", which also
 * cause the outside events (a remote user joins, the host ends the meeting, ...). Callbacks that the
 * real engine delivers from its own thread are posted to the main looper.
 */
package com.drabefen.host.engine;

import android.os.Handler;
import android.os.Looper;

import com.drabefen.nativeapi.adaptor.AudioParam;
import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.adaptor.NetworkParam;
import com.drabefen.nativeapi.adaptor.PaasOnlineParam;
import com.drabefen.nativeapi.adaptor.RolePermission;
import com.drabefen.nativeapi.adaptor.RoomInfo;
import com.drabefen.nativeapi.adaptor.RoomUserInfo;
import com.drabefen.nativeapi.adaptor.RoomWndState;
import com.drabefen.nativeapi.adaptor.VideoChannel;
import com.drabefen.nativeapi.adaptor.VideoParam;
import com.drabefen.nativeapi.adaptor.VoteInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Engine {

    // 终端类型：安卓
    static final int TERMINAL_ANDROID = 1;
    // 错误码：会议不存在、密码错误、管理员密码错误、不允许申请管理员
    static final int ROOM_NOT_FOUND = 8450;
    static final int ROOM_FULL = 8456;
    static final int ROOM_PASSWORD_ERROR = 8457;
    static final int MANAGER_PASSWORD_ERROR = 8468;
    static final int MANAGER_NOT_ALLOWED = 8471;

    /**
     * A room as the server holds it. The remote users present stay in it while the local user is
     * out, so a later join sees them.
     */
    public static final class Room {
        public final long id;
        public String name;
        public String password;
        public String managerPassword;
        public String inviteCode;
        // 人数上限，0 为不限
        public int maxUsers;
        public final Set<Long> hosts = new HashSet<>();
        boolean locked;
        boolean watermark;
        int watermarkType;
        String[] subtitle;
        RoomWndState wndState;
        final LinkedHashMap<Long, RoomUserInfo> users = new LinkedHashMap<>();
        // 权限：请求类型和序号 -> 持有者
        final Map<String, Long> rights = new HashMap<>();

        Room(long id) {
            this.id = id;
        }
    }

    public static final class Account {
        public final String userName;
        public final String password;
        public final long userId;
        public final String nickName;

        Account(String userName, String password, long userId, String nickName) {
            this.userName = userName;
            this.password = password;
            this.userId = userId;
            this.nickName = nickName;
        }
    }

    static final Map<Long, Room> rooms = new HashMap<>();
    static final Map<String, Account> accounts = new HashMap<>();

    // ConfDataContainer / ConfConfig 保存的数据
    static String dataPath;
    static String[] idAndKey;
    static LoginParam loginCache = new LoginParam();
    static LoginParam savedLogin = new LoginParam();
    static NetworkParam networkCache = new NetworkParam();
    static PaasOnlineParam onlineParam;
    static RoomInfo currentRoom = new RoomInfo();
    static VideoParam videoParam = new VideoParam();
    static AudioParam audioParam = new AudioParam();
    static final Map<String, String> channelConfig = new LinkedHashMap<>();
    static int networkType;
    static boolean audioMute;
    static boolean audioPlay;
    static boolean audioCapture;
    static final Set<Long> receivingAudio = new HashSet<>();

    // 会话
    static long localUserId;
    static long nextUserId = 100001;
    static long visitorId;
    static Room room;
    static boolean paasOnline;
    static boolean onlineInMeeting;
    static final Map<Long, Integer> onlineStates = new HashMap<>();
    static final List<long[]> rollCallAcks = new ArrayList<>();
    static final List<long[]> openRequests = new ArrayList<>();
    // 等待会议室解锁的入会
    static final List<Runnable> lockWaiters = new ArrayList<>();

    // 角色权限：会议角色 -> 权限值
    static final Map<String, Set<String>> rolePermissions = new HashMap<>();
    static final Map<Long, Set<Integer>> granted = new HashMap<>();

    private Engine() {
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    ////////////////////////////////// control surface //////////////////////////////////

    /**
     * Clears every room, account and session. Call it before each test: Robolectric keeps this
     * class's statics for all tests of one sandbox.
     */
    public static synchronized void reset() {
        rooms.clear();
        accounts.clear();
        dataPath = null;
        idAndKey = null;
        loginCache = new LoginParam();
        savedLogin = new LoginParam();
        networkCache = new NetworkParam();
        onlineParam = null;
        currentRoom = new RoomInfo();
        videoParam = new VideoParam();
        audioParam = new AudioParam();
        channelConfig.clear();
        networkType = 0;
        audioMute = audioPlay = audioCapture = false;
        receivingAudio.clear();
        localUserId = 0;
        nextUserId = 100001;
        visitorId = 0;
        room = null;
        paasOnline = onlineInMeeting = false;
        onlineStates.clear();
        rollCallAcks.clear();
        openRequests.clear();
        lockWaiters.clear();
        granted.clear();
        initRoles();
        ShadowLoginManagerConfState.reset();
        ShadowMeetingRoomConfState.reset();
        ShadowOnlineManager.reset();
        ShadowVideoRenderManager.reset();
        ShadowVncViewMP.reset();
        ShadowAudioDevice.params.clear();
        ShadowAudioEnergy.notify = null;
    }

    /**
     * Puts a room on the "server": the id the user types to join, its name and password (null or
     * empty for none). Hosts, manager password and invitation code can be set on the result.
     */
    public static synchronized Room putRoom(long roomId, String name, String password) {
        Room r = rooms.computeIfAbsent(roomId, Room::new);
        r.name = name;
        r.password = password;
        return r;
    }

    /**
     * A remote manager locks or unlocks the room; a join waiting for the lock goes on.
     */
    public static synchronized void setRoomLocked(long roomId, boolean locked) {
        Room r = rooms.get(roomId);
        if (r == null) {
            return;
        }
        r.locked = locked;
        if (r == room) {
            ShadowMeetingRoomConfState.call("onRoomLock", (byte) (locked ? 1 : 0));
        }
        if (!locked) {
            List<Runnable> waiters = new ArrayList<>(lockWaiters);
            lockWaiters.clear();
            waiters.forEach(Engine::post);
        }
    }

    /**
     * Puts the rooms (id, name, password, owner as host, user limit) and the accounts of the
     * backend replacement's data file, so the engine knows what that server knows.
     */
    public static synchronized void loadServerData(File file) throws IOException, JSONException {
        JSONObject data = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        JSONArray users = data.optJSONArray("users");
        for (int i = 0; users != null && i < users.length(); i++) {
            JSONObject u = users.getJSONObject(i);
            putAccount(u.getString("userName"), u.getString("password"), u.getLong("userId"),
                    u.optString("displayName", u.getString("userName")));
        }
        JSONArray list = data.optJSONArray("rooms");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject o = list.getJSONObject(i);
            Room r = putRoom(o.getLong("roomId"), o.getString("roomName"), o.optString("password"));
            if (o.has("ownerId")) {
                r.hosts.add(o.getLong("ownerId"));
            }
            r.maxUsers = o.optInt("maxUserCount");
        }
    }

    public static synchronized void putAccount(String userName, String password, long userId, String nickName) {
        accounts.put(userName, new Account(userName, password, userId, nickName));
    }

    /**
     * A channel configuration entry (ConfigChannel); "hardwareDecode" = "1" turns hardware
     * decoding on.
     */
    public static synchronized void putChannelConfig(String key, String value) {
        channelConfig.put(key, value);
    }

    public static synchronized boolean isInRoom() {
        return room != null;
    }

    public static synchronized long getLocalUserId() {
        return localUserId;
    }

    public static synchronized boolean isPaasOnline() {
        return paasOnline;
    }

    public static synchronized boolean isAudioReceived(long userId) {
        return receivingAudio.contains(userId);
    }

    /**
     * The user's state as the engine holds it, or null when the user is not in the room.
     */
    public static synchronized RoomUserInfo getUser(long roomId, long userId) {
        Room r = rooms.get(roomId);
        return r == null ? null : copy(r.users.get(userId));
    }

    /**
     * The subtitle shown in the room: type, align, content, roll time, colour, size; null when none.
     */
    public static synchronized String[] getSubtitle(long roomId) {
        Room r = rooms.get(roomId);
        return r == null ? null : r.subtitle;
    }

    public static synchronized boolean isWatermarkOn(long roomId) {
        Room r = rooms.get(roomId);
        return r != null && r.watermark;
    }

    public static synchronized boolean isRoomLocked(long roomId) {
        Room r = rooms.get(roomId);
        return r != null && r.locked;
    }

    /**
     * Roll-call answers as {rollCallId, userId}.
     */
    public static synchronized List<long[]> getRollCallAcks() {
        return new ArrayList<>(rollCallAcks);
    }

    /**
     * Requests to remote users to open their mic (channel 0) or camera, as {kind 0 audio / 1
     * video, srcUserId, userId, param}. A remote person answers them; the stand-in has none.
     */
    public static synchronized List<long[]> getOpenRequests() {
        return new ArrayList<>(openRequests);
    }

    /**
     * A remote user joins the room (or is there already when the local user joins).
     */
    public static synchronized RoomUserInfo userJoins(long roomId, long userId, String nickName) {
        Room r = rooms.get(roomId);
        RoomUserInfo user = newUser(userId, nickName, nickName, r != null && r.hosts.contains(userId));
        if (r != null) {
            r.users.put(userId, user);
            if (r == room) {
                ShadowMeetingRoomConfState.call("onUserEnter", (Object) new RoomUserInfo[]{copy(user)});
            }
        }
        return copy(user);
    }

    public static synchronized void userLeaves(long roomId, long userId) {
        Room r = rooms.get(roomId);
        if (r != null && userId != localUserId && r.users.remove(userId) != null) {
            releaseRights(r, userId);
            if (r == room) {
                ShadowMeetingRoomConfState.call("onUserLeave", userId);
            }
        }
    }

    /**
     * A remote user opens (2), applies for (1) or closes (0) the mic on its own.
     */
    public static synchronized void remoteAudio(long userId, int state) {
        setAudioState(userId, (byte) 0, (byte) state);
    }

    /**
     * A remote user opens (2) or closes (0) the camera on its own.
     */
    public static synchronized void remoteVideo(long userId, int state) {
        setVideoState(userId, (byte) 0, (byte) state);
    }

    /**
     * A remote user starts (2) or stops (0) sharing its screen.
     */
    public static synchronized void remoteScreenShare(long userId, int state) {
        RoomUserInfo user = user(userId);
        if (user != null) {
            user.vncState = (byte) state;
            ShadowMeetingRoomConfState.call("onUserVncState", user.dwUserID, (byte) state);
        }
    }

    /**
     * The host (a remote user) ends the meeting for everyone.
     */
    public static synchronized void hostEndsMeeting(int reason) {
        if (room != null) {
            ShadowMeetingRoomConfState.call("onRoomClosed", reason);
        }
    }

    /**
     * A remote manager removes the local user from the room.
     */
    public static synchronized void kickLocalUser(long kickerUserId) {
        if (room != null) {
            ShadowMeetingRoomConfState.call("onUserKicked", kickerUserId);
        }
    }

    /**
     * A remote manager asks the local user to open the mic, or to open (type 0) / show (type 1)
     * the camera.
     */
    public static synchronized void askLocalUserToOpen(boolean video, long srcUserId, int type) {
        if (room != null) {
            ShadowMeetingRoomConfState.call(video ? "onUserNotifyOpenVideo" : "onUserNotifyOpenAudio",
                    srcUserId, localUserId, type, (byte) 0);
        }
    }

    public static synchronized void startRollCall(long rollCallId, String fromUserName, long seconds) {
        ShadowMeetingRoomConfState.call("onStartQuickRollCall", rollCallId, fromUserName, seconds);
    }

    public static synchronized void stopRollCall(long rollCallId, String fromUserName) {
        ShadowMeetingRoomConfState.call("onStopQuickRollCall", rollCallId, fromUserName);
    }

    /**
     * A remote user starts (true) or stops a vote. The start carries the vote id first, which the
     * meeting listeners take as the id (onReceiveVote) to match the later stop.
     */
    public static synchronized void vote(boolean start, long voteId, long creatorUserId) {
        if (start) {
            ShadowMeetingRoomConfState.call("onStartVote", voteId, new VoteInfo());
        } else {
            ShadowMeetingRoomConfState.call("onStopVote", voteId, creatorUserId);
        }
    }

    /**
     * A remote manager shows everyone a subtitle (one line, at the bottom, size 2), or closes it
     * with null.
     */
    public static synchronized void remoteSubtitle(String content) {
        if (room == null) {
            return;
        }
        room.subtitle = content == null ? null : strings(0, 2, content, 0, 0xFFFFFF, 2);
        if (content == null) {
            ShadowMeetingRoomConfState.call("onCloseMeetingChar");
        } else {
            ShadowMeetingRoomConfState.call("onMeetingChar", 0, 2, content, 0, 0xFFFFFF, 2);
        }
    }

    /**
     * A remote manager allows (true) or forbids screen capture in the room.
     */
    public static synchronized void remoteScreenCapture(long userId, boolean enable) {
        if (room == null) {
            return;
        }
        currentRoom.isEnableScreenRecording = (byte) (enable ? 1 : 0);
        ShadowMeetingRoomConfState.call("onScreenRecordingEnabled", userId, enable);
    }

    /**
     * A contact's online state as the PaaS server reports it: 0 offline, otherwise online.
     */
    public static synchronized void setOnlineState(long userId, int state) {
        onlineStates.put(userId, state);
        ShadowOnlineManager.userStatusChanged(userId);
    }

    public static synchronized void incomingInvite(long ownerId, long inviteId, long inviteCode,
            long inviterUserId, String inviterName) {
        ShadowOnlineManager.inviteIncome(ownerId, inviteId, inviteCode, inviterUserId, inviterName);
    }

    /**
     * The invited user accepts, rejects (type of rejection) or cancels.
     */
    public static synchronized void inviteAnswered(long inviteId, long userId, boolean accepted, int type) {
        ShadowOnlineManager.inviteAnswered(inviteId, userId, accepted, type);
    }

    /**
     * The PaaS server drops the session.
     */
    public static synchronized void paasOffline(int errCode) {
        paasOnline = false;
        ShadowOnlineManager.offline(errCode);
    }

    ////////////////////////////////// 会话 //////////////////////////////////

    static Account account(String userName) {
        return userName == null ? null : accounts.get(userName);
    }

    /**
     * Picks the local user's id at the start of a login or join: the account's id, else the
     * registered PaaS user's id, else the visitor id (the same one for this process).
     */
    static void assignLocalUser(boolean registered) {
        Account acc = registered ? account(loginCache.strLastUserName) : null;
        if (acc != null) {
            localUserId = acc.userId;
        } else if (registered && onlineParam != null && onlineParam.registerUser && onlineParam.userId != 0) {
            localUserId = onlineParam.userId;
        } else {
            if (visitorId == 0) {
                visitorId = nextUserId++;
            }
            localUserId = visitorId;
        }
    }

    /**
     * @return 0 when the local user may enter the room, else the error code
     */
    static int checkRoom(long roomId) {
        Room r = rooms.get(roomId);
        if (r == null) {
            return ROOM_NOT_FOUND;
        }
        long others = r.users.keySet().stream().filter(id -> id != localUserId).count();
        return r.maxUsers > 0 && others >= r.maxUsers ? ROOM_FULL : 0;
    }

    static boolean needsPassword(long roomId) {
        Room r = rooms.get(roomId);
        return r != null && r.password != null && !r.password.isEmpty()
                && !r.password.equals(loginCache.strRoomPassword);
    }

    static void enterRoom(long roomId) {
        Room r = rooms.get(roomId);
        if (localUserId == 0) {
            assignLocalUser(loginCache.userLoginType == 1);
        }
        Account acc = account(loginCache.strLastUserName);
        String nick = notEmpty(loginCache.strLastNickName) ? loginCache.strLastNickName
                : acc != null ? acc.nickName : notEmpty(loginCache.strLastUserName)
                ? loginCache.strLastUserName : String.valueOf(localUserId);
        String name = notEmpty(loginCache.strLastUserName) ? loginCache.strLastUserName : nick;
        r.users.put(localUserId, newUser(localUserId, name, nick, r.hosts.contains(localUserId)));
        room = r;
        currentRoom.dwRoomID = roomId;
        currentRoom.dwRealRoomID = roomId;
        currentRoom.strRoomName = r.name != null ? r.name : String.valueOf(roomId);
    }

    /**
     * The local user leaves: its rights are given back and it is no longer in the room.
     */
    static void leaveRoom() {
        if (room != null) {
            room.users.remove(localUserId);
            releaseRights(room, localUserId);
            room = null;
        }
        receivingAudio.clear();
        ShadowMeetingRoomConfState.notify = null;
    }

    static void releaseRights(Room r, long userId) {
        r.rights.values().removeIf(owner -> owner == userId);
    }

    static RoomUserInfo newUser(long userId, String name, String nick, boolean host) {
        RoomUserInfo user = new RoomUserInfo();
        user.dwUserID = userId;
        user.strUserName = name;
        user.strNickName = nick;
        user.userRight = (byte) (host ? 3 : 1);
        user.terminalType = TERMINAL_ANDROID;
        user.isEnableChat = 1;
        user.audioChannel.hasAudio = 1;
        user.audioChannel.dwSourceID = userId;
        VideoChannel channel = new VideoChannel();
        channel.id = 0;
        user.vclmgr.getChannelList().add(channel);
        return user;
    }

    /**
     * A user of the room the local user is in, or null.
     */
    static RoomUserInfo user(long userId) {
        return room == null ? null : room.users.get(userId == 0 ? localUserId : userId);
    }

    static void setAudioState(long userId, byte channelId, byte state) {
        RoomUserInfo user = user(userId);
        if (user != null) {
            user.audioChannel.state = state;
            ShadowMeetingRoomConfState.call("onUserAudioState", user.dwUserID, channelId, state);
        }
    }

    static void setVideoState(long userId, byte channelId, byte state) {
        RoomUserInfo user = user(userId);
        VideoChannel channel = user == null ? null : user.vclmgr.getChannel(channelId);
        if (channel != null) {
            channel.state = state;
            ShadowMeetingRoomConfState.call("onUserVideoState", user.dwUserID, channelId, state);
        }
    }

    static boolean notEmpty(String s) {
        return s != null && !s.isEmpty();
    }

    ////////////////////////////////// 权限 //////////////////////////////////

    static final String[] ROLES = {"chair", "manager", "presenter", "mentee", "audit"};

    private static final EnumSet<RolePermission> AUDIT = EnumSet.of(RolePermission.AUDIO,
            RolePermission.VIDEO, RolePermission.VIEW_OTHERS_VIDEO, RolePermission.WHITEBOARD,
            RolePermission.MEDIASHARE, RolePermission.APPSHARE, RolePermission.FILE_MANAGER,
            RolePermission.CHAT, RolePermission.OPERATE_PUBLIC_CHAT, RolePermission.OPERATE_PRIVATE_CHAT,
            RolePermission.VOTESHARE, RolePermission.VIEW_USER_INFO, RolePermission.VIEW_PARTICIPANT,
            RolePermission.APPLY_ADMIN_PERMISSIONS, RolePermission.APPLY_PRESENTER,
            RolePermission.APPLY_BROADCAST_OWN_AUDIO, RolePermission.APPLY_BROADCAST_OWN_VIDEO,
            RolePermission.TIP_CHAT_MESSAGE);

    private static final EnumSet<RolePermission> MENTEE_MORE = EnumSet.of(
            RolePermission.AUDIO_CAN_BE_BROADCASTED, RolePermission.BROADCAST_OWN_AUDIO,
            RolePermission.STOP_BROADCAST_OWN_AUDIO, RolePermission.VIDEO_CAN_BE_BROADCASTED,
            RolePermission.BROADCAST_OWN_VIDEO, RolePermission.STOP_BROADCAST_OWN_VIDEO,
            RolePermission.MARK_WHITEBOARD, RolePermission.CREATE_APPSHARE, RolePermission.FILE_SHARE,
            RolePermission.ONLINE_INVITATION, RolePermission.PHONE_INVITATION);

    static {
        initRoles();
    }

    /**
     * Chair, managers and the presenter hold every right; members the everyday ones; listeners
     * ("audit") can't publish their own mic or camera.
     */
    private static void initRoles() {
        rolePermissions.clear();
        Set<String> all = new HashSet<>();
        Set<String> mentee = new HashSet<>();
        Set<String> audit = new HashSet<>();
        for (RolePermission p : RolePermission.values()) {
            if (!p.value().isEmpty()) {
                all.add(p.value());
            }
            if (AUDIT.contains(p)) {
                audit.add(p.value());
            }
            if (AUDIT.contains(p) || MENTEE_MORE.contains(p)) {
                mentee.add(p.value());
            }
        }
        rolePermissions.put("chair", all);
        rolePermissions.put("manager", new HashSet<>(all));
        rolePermissions.put("presenter", new HashSet<>(all));
        rolePermissions.put("mentee", mentee);
        rolePermissions.put("audit", audit);
    }

    static String role(RoomUserInfo user) {
        if (user.userRight == 3) {
            return "chair";
        } else if (user.managerState == 2) {
            return "manager";
        } else if (user.dataState == 2) {
            return "presenter";
        }
        return "mentee";
    }

    static boolean roleHas(String role, int index) {
        Set<String> set = rolePermissions.get(role);
        RolePermission p = RolePermission.convert(index);
        return set != null && p != null && set.contains(p.value());
    }

    static boolean hasPermission(int index, RoomUserInfo user) {
        if (user == null) {
            return false;
        }
        Set<Integer> extra = granted.get(user.dwUserID);
        return extra != null && extra.contains(index) || roleHas(role(user), index);
    }

    static boolean hasPermission(int index, long userId) {
        Set<Integer> extra = granted.get(userId == 0 ? localUserId : userId);
        return extra != null && extra.contains(index) || hasPermission(index, user(userId));
    }

    ////////////////////////////////// 数据复制 //////////////////////////////////

    /**
     * A copy as a JNI call would hand back a new object: adaptor objects, their arrays and lists
     * are copied too, so the caller's changes don't reach the engine's state.
     */
    @SuppressWarnings("unchecked")
    static <T> T copy(T src) {
        if (src == null || src instanceof Enum || src instanceof String || src instanceof Number
                || src instanceof Boolean) {
            return src;
        }
        try {
            Class<?> type = src.getClass();
            if (type.isArray()) {
                int n = Array.getLength(src);
                Object dst = Array.newInstance(type.getComponentType(), n);
                for (int i = 0; i < n; i++) {
                    Array.set(dst, i, copy(Array.get(src, i)));
                }
                return (T) dst;
            }
            if (src instanceof List) {
                List<Object> dst = new ArrayList<>();
                for (Object o : (List<?>) src) {
                    dst.add(copy(o));
                }
                return (T) dst;
            }
            if (!type.getName().startsWith("com.drabefen.nativeapi.adaptor.")) {
                return src;
            }
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            T dst = (T) constructor.newInstance();
            for (Field f : type.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    f.set(dst, copy(f.get(src)));
                }
            }
            return dst;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static String[] strings(Object... values) {
        String[] s = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            s[i] = String.valueOf(values[i]);
        }
        return s;
    }

    static List<Long> ids(long[] ids) {
        List<Long> list = new ArrayList<>();
        for (long id : ids == null ? new long[0] : ids) {
            list.add(id);
        }
        return list;
    }

    static boolean contains(String[] array, String value) {
        return array != null && Arrays.asList(array).contains(value);
    }
}
