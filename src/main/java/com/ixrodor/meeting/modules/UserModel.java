/*
 * Keeps the in-memory roster of meeting participants, wrapping native RoomUserInfo records from
 * UserManager into BaseUser objects keyed by user id, and sends change events to registered
 * listeners. Adds, removes and updates of non-virtual users go through updateUserAndNotify, which
 * adjusts the visible-user count, re-evaluates the main speaker, then notifies each listener whose
 * type mask covers the change, either on the calling thread or through runOnUiThread. Virtual
 * users are counted separately and kept out of the visible count; one with terminal type 16 is
 * remembered as the VNC virtual user. The presenter and nickname requests check the local user's
 * rights in RolePermissionEngine before forwarding to the conference state, returning -2 when a
 * right is missing. release clears all cached state and listeners.
 */
package com.ixrodor.meeting.modules;

import android.util.Log;

import com.ixrodor.meeting.ModelBase;
import com.ixrodor.meeting.entities.BaseUser;
import com.ixrodor.meeting.entities.UserFactory;
import com.ixrodor.meeting.interfaces.internal.IUserModelInner;
import com.ixrodor.meeting.listeners.UserModelListenerImpl;
import com.drabefen.nativeapi.adaptor.RolePermission;
import com.drabefen.nativeapi.adaptor.RoomUserInfo;
import com.drabefen.nativeapi.interfaces.RolePermissionEngine;
import com.drabefen.nativeapi.interfaces.UserManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

public class UserModel extends ModelBase implements IUserModelInner {
    private final static String TAG = "UserModel";

    /**
     * Primary store keyed by dwUserID; putting a record for an id already present replaces the
     * earlier BaseUser.
     */
    private final ConcurrentHashMap<Long, BaseUser> users = new ConcurrentHashMap<>(4096);
    /**
     * Reused buffer returned by getAllUsers and getVisibleUsers; each call clears and refills it,
     * so a list handed out earlier changes content on the next call.
     */
    private final ArrayList<BaseUser> userList = new ArrayList<>();
    private final ArrayList<UserModelListenerImpl> listeners = new ArrayList<>();
    /**
     * Set in addUserWithNotify for a virtual user with terminalType 16, cleared in removeUser when
     * that id leaves.
     */
    private final AtomicReference<BaseUser> vncVirtualUser = new AtomicReference<>();
    /**
     * Raised for each virtual user added and lowered when one is removed; getVisibleUsers skips
     * filtering while it is zero.
     */
    private int virtualUserCount;

    private BaseUser mainSpeakerUser = null;
    private BaseUser localBaseUser = null;

    /**
     * Count of non-virtual users, changed only by calcTotalUsersAndNotify for update types 1, 2
     * and 4.
     */
    private int totalVisibleUserCount = 0;


    @Override
    public void init() {
        // If the native local user or its name is missing, init stops and leaves localBaseUser
        // null; getLocalUser later retries the lookup lazily.
        RoomUserInfo localUser = UserManager.getInstance().getLocalUser();
        if (localUser == null || localUser.strUserName == null) {
            Log.i("UserModel", "localUser = null");
            return;
        }

        Log.i(TAG, "localUser.strNickName = " + localUser.strNickName);

        // localBaseUser is assigned before updateUserAndNotify because calcTotalUsersAndNotify
        // resolves the local user and does nothing while it is null; with notify false the count
        // moves from 0 to 1 and only a 32768 count event can fire.
        localBaseUser = putUserToMap(localUser);
        updateUserAndNotify(false, localBaseUser, 1);
    }

    @Override
    public void release() {
        users.clear();
        userList.clear();
        // Only the listener list is guarded by its own monitor; the map and counters are reset
        // without locking.
        synchronized (listeners) {
            listeners.clear();
        }

        mainSpeakerUser = null;
        localBaseUser = null;
        vncVirtualUser.set(null);
        virtualUserCount = 0;
        totalVisibleUserCount = 0;
    }

    @Override
    public BaseUser getLocalUser() {
        // Lazy fallback when init did not set the local user: an existing map entry with the same
        // id is reused, otherwise addUser inserts it and fires a type 1 event; returns null while
        // the native side has no local user.
        if (localBaseUser == null) {
            RoomUserInfo localUser = UserManager.getInstance().getLocalUser();
            if (localUser != null) {
                BaseUser baseUser = getUser(localUser.dwUserID);
                if (baseUser == null) {
                    baseUser = addUser(localUser);
                }
                localBaseUser = baseUser;
            }
        }

        return localBaseUser;
    }

    @Override
    public BaseUser getHost() {
        return mainSpeakerUser;
    }

    @Override
    public boolean hasHost() {
        return mainSpeakerUser != null;
    }

    @Override
    public BaseUser getUser(long userId) {
        return users.get(userId);
    }

    @Override
    public BaseUser getVncVirtualUser() {
        return vncVirtualUser.get();
    }

    @Override
    public int getUserCount() {
        return users.size();
    }

    @Override
    public List<BaseUser> getAllUsers() {
        // Rebuilt from the map on every call, so order follows the ConcurrentHashMap iteration
        // order, not insertion order.
        userList.clear();
        userList.addAll(users.values());
        return userList;
    }

    @Override
    public int getVisibleUserCount() {
        return totalVisibleUserCount;
    }

    @Override
    public List<BaseUser> getVisibleUsers() {
        // 复制一份，过滤虚拟用户时不影响用户表
        Collection<BaseUser> users = new ArrayList<>(this.users.values());
        // Filtering only runs while at least one virtual user is counted; with none, the copy of
        // all users is returned as is.
        if (virtualUserCount > 0) {
            Iterator<BaseUser> iterator = users.iterator();
            while (iterator.hasNext()) {
                BaseUser bu = iterator.next();
                if (bu.isVirtualUser()) iterator.remove();
            }
        }
        userList.clear();
        userList.addAll(users);
        return userList;
    }

    @Override
    public int applyToBeHost() {
        BaseUser localUser = getLocalUser();
        // Without APPLY_PRESENTER nothing is sent and -2 is returned; otherwise state byte 1 is
        // sent for the local user's own id, while 0 (abandon, deprive) and 2 (grant) are used by
        // the methods below.
        if (!RolePermissionEngine.getInstance().hasPermissions(localUser.getUserId(),
                new RolePermission[]{RolePermission.APPLY_PRESENTER})) {
            Log.w(TAG, "local User does not have APPLY_PRESENTER permission");
            return - 2;
        }

        getConfState().userDataState(localUser.getUserId(), (byte)1);
        return 0;
    }

    @Override
    public int applyToBeManager(String message) {
        // No local permission check here; the request is forwarded with byte 1 and the method
        // always reports 0.
        getConfState().reqChairRight((byte) 1, message);
        return 0;
    }

    @Override
    public void onApplyManagerResult(long userId, int reason, int result) {
        BaseUser baseUser = null;
        // A non-positive id, an id unknown to UserManager, or one missing from the map all leave
        // the user null; the 262144 event still goes out and reaches listeners as
        // onApplyManagerDefeated with reason and result.
        if (userId > 0) {
            RoomUserInfo user = UserManager.getInstance().getUser(userId);
            if (user != null) baseUser = users.get(user.dwUserID);
        }
        notifyUserChangedByType(262144, baseUser, null, 0, reason, result);
    }

    @Override
    public void initMeetingRoomChatPermission(RolePermission permission, boolean hasPermission) {
        BaseUser localUser = getLocalUser();
        if (localUser == null) return;
        RoomUserInfo localUser1 = localUser.getRoomUserInfo();
        // Only the private and public room-chat rights are written, as byte 1 or 0, onto the
        // RoomUserInfo held by the local BaseUser; any other permission value is ignored.
        if (permission == RolePermission.OPERATE_PRIVATE_CHAT) {
            localUser1.hasRoomPrivateChatPermission = (byte) (hasPermission ? 1 : 0);
            Log.d("Debug", "对象—>" + localUser1 + "初始化会议室私聊权限:" + (hasPermission ? 1 : 0));
        } else if (permission == RolePermission.OPERATE_PUBLIC_CHAT) {
            localUser1.hasRoomPubChatPermission = (byte) (hasPermission ? 1 : 0);
            Log.d("Debug", "初始化会议室公聊权限聊权限:" + (hasPermission ? 1 : 0));
        }
    }

    @Override
    public int abandonHostApply() {
        // Withdrawing an application sends the same state 0 as giving up the presenter role, under
        // the same permission check.
        return abandonTheHost();
    }

    @Override
    public int abandonTheHost() {
        BaseUser localUser = getLocalUser();
        if (!RolePermissionEngine.getInstance().hasPermissions(localUser.getUserId(), new RolePermission[]{RolePermission.APPLY_PRESENTER})) {
            Log.w(TAG, "local User does not have APPLY_PRESENTER permission");
            return - 2;
        }

        getConfState().userDataState(localUser.getUserId(), (byte)0);
        return 0;
    }

    @Override
    public int abandonTheManager() {
        BaseUser localUser = getLocalUser();
        // Unlike the presenter methods, no permission is checked before the local manager state is
        // set to 0.
        getConfState().managerState(localUser.getUserId(), (byte) 0);
        return 0;
    }

    @Override
    public int grantTheHostForRemoteUser(BaseUser user) {
        BaseUser localUser = getLocalUser();
        if (!RolePermissionEngine.getInstance().hasPermissions(localUser.getUserId(), new RolePermission[]{RolePermission.CONFIG_OTHERS_PRESENTER})) {
            Log.w(TAG, "local User does not have CONFIG_OTHERS_PRESENTER permission to operate others");
            return - 2;
        }

        // The right checked belongs to the local user, while state 2 is sent for the target user's
        // id.
        getConfState().userDataState(user.getUserId(), (byte)2);
        return 0;
    }

    @Override
    public int agreeOrDisAgreeApply(BaseUser user, boolean grant) {
        // true grants (state 2), false deprives (state 0); both share the CONFIG_OTHERS_PRESENTER
        // check and its -2 result.
        return grant
                ? grantTheHostForRemoteUser(user)
                : depriveTheHostFromRemoteUser(user);
    }

    @Override
    public int depriveTheHostFromRemoteUser(BaseUser user) {
        BaseUser localUser = getLocalUser();
        if (!RolePermissionEngine.getInstance().hasPermissions(localUser.getUserId(), new RolePermission[]{RolePermission.CONFIG_OTHERS_PRESENTER})) {
            Log.w(TAG, "local User does not have CONFIG_OTHERS_PRESENTER permission to operate others");
            return -2;
        }

        getConfState().userDataState(user.getUserId(), (byte)0);
        return 0;
    }

    @Override
    public int grantTheManagerForRemoteUser(BaseUser user) {
        return 0;
    }

    @Override
    public int modifyUserNickname(long userId, String newNickName) {
        BaseUser localUser = getLocalUser();
        // Renaming oneself needs no right; renaming another user needs MODIFY_USER_INFO. An id not
        // in the map still returns 0 without sending anything. The cached RoomUserInfo is changed
        // before userUpdateInfo sends it.
        if (userId != localUser.getUserId() && !RolePermissionEngine.getInstance().hasPermissions(localUser.getUserId(),
                        new RolePermission[]{RolePermission.MODIFY_USER_INFO})) {
            Log.w(TAG, "local User does not have MODIFY_USER_INFO permission to operate others");
            return -2;
        }

        BaseUser user = getUser(userId);
        if (user != null) {
            RoomUserInfo roomUserInfo = user.getRoomUserInfo();
            roomUserInfo.strNickName = newNickName;
            getConfState().userUpdateInfo(roomUserInfo);
        }
        return 0;
    }

    @Override
    public void addListener(UserModelListenerImpl listener) {
        // Null listeners are ignored; a listener added twice is notified twice, and removeListener
        // drops one occurrence per call.
        if (listener == null) return;
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(UserModelListenerImpl listener) {
        if (listener == null) return;
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    @Override
    public BaseUser addUser(RoomUserInfo userInfo) {
        return addUserWithNotify(userInfo, true);
    }

    @Override
    public BaseUser[] addUsers(RoomUserInfo[] userInfos) {
        // Null or empty input returns null rather than an empty array. Each non-virtual user still
        // raises the visible count, so three real users move it by 3 and may fire three count
        // events before the single type 2 batch event, whose array also holds virtual users.
        if (userInfos == null || userInfos.length == 0) return null;
        BaseUser[] addList = new BaseUser[userInfos.length];
        int i = 0;
        for (RoomUserInfo userInfo : userInfos) {
            addList[i++] = addUserWithNotify(userInfo, false);
        }
        notifyUserChangedByType(2, null, addList, 0, -1, 0);
        return addList;
    }

    @Override
    public BaseUser removeUser(long userId) {
        // An unknown id returns null and fires nothing.
        BaseUser removeUser = users.remove(userId);
        if (removeUser != null) {
            if (removeUser.isVirtualUser()) {
                //如果用户是虚拟用户，数量减一，
                virtualUserCount--;
            }
            // Compared by id so the VNC reference is cleared even when it holds a different object
            // for the same user.
            if (vncVirtualUser.get() != null && vncVirtualUser.get().getUserId() == removeUser.getUserId()) {
                //如果虚拟用户不为空且为远程操作设备用户，设置为空, 配合查询 vnc远程操作设备的用户
                vncVirtualUser.set(null);
            }
            Log.i(TAG, "remove user, name = " + removeUser.getNickName());
            // Type 4 lowers the visible count by one for non-virtual users only, but the type 4
            // event reaches listeners for virtual users too.
            updateUserAndNotify(true, removeUser, 4);
        }
        return removeUser;
    }

    @Override
    public BaseUser updateUser(long userId, int updateType) {
        RoomUserInfo user = UserManager.getInstance().getUser(userId);
        // Returns the EMPTY_USER sentinel rather than null when the native side has no record for
        // the id.
        if (user == null) return BaseUser.EMPTY_USER;
        Log.d("Debug", "roomUserInfo::->" + user.managerState);
        return updateUser(user, updateType);
    }

    @Override
    public BaseUser updateUser(RoomUserInfo userInfo, int updateType) {
        // A known user is updated in place, so references already held by listeners see the new
        // data, and updateType passes through unchanged; types other than 1, 2 and 4 leave the
        // count alone. An unknown user that UserManager still knows is added as new, which fires
        // type 1 instead of updateType.
        BaseUser user = users.get(userInfo.dwUserID);
        if (user != null) {
            user.updateRoomInfo(userInfo);
            updateUserAndNotify(true, user, updateType);
            Log.i(TAG, "updateUserInfo, user = " + user.getNickName());
        } else {
            Log.w(TAG, "the user is not in user map, user = " + userInfo.strNickName + "USER.ID = " + userInfo.dwUserID + "USER.RIGHT = " + userInfo.userRight);
            if (UserManager.getInstance().getUser(userInfo.dwUserID) != null) {
                user = addUser(userInfo);
            } else {
                return BaseUser.EMPTY_USER;
            }
        }

        return user;
    }

    /**
     * Copies the four chat permission bytes from the cached record onto an incoming one, so a
     * fresh native record keeps the rights already set locally.
     */
    private void chatPermissionRecover(RoomUserInfo userInfo, BaseUser user) {
        RoomUserInfo baseUserRoomUserInfo = user.getRoomUserInfo();
        userInfo.hasRoomPrivateChatPermission = baseUserRoomUserInfo.hasRoomPrivateChatPermission;
        userInfo.hasRoomPubChatPermission = baseUserRoomUserInfo.hasRoomPubChatPermission;
        userInfo.hasUserPrivateChatPermission = baseUserRoomUserInfo.hasUserPrivateChatPermission;
        userInfo.hasUserPubChatPermission = baseUserRoomUserInfo.hasUserPubChatPermission;
    }

    @Override
    public boolean haveBroadcaster() {
        // Scans every user, virtual ones included, and stops at the first broadcaster.
        for (BaseUser baseUser : users.values()) {
            if (baseUser.isBroadcaster()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 根据updateType来更新用户和通知用户{@link #notifyUserChangedByType}
     * @param notify 是否通知用户
     * @param newUser 待处理的用户，为空时直接返回
     * @param updateType 更新用户的类型
     */
    @Override
    public void updateUserAndNotify(boolean notify, BaseUser newUser, int updateType) {
        // Order matters: count first, then main speaker, then the event, so a listener handling
        // the event already sees the new count and host.
        if (newUser == null) return;
        // 计算总用户数 和 可见用户数
        calcTotalUsersAndNotify(newUser, updateType);
        // 处理主讲人
        updateMainSpeakAfterUpdateUsers(newUser);
        if (notify) notifyUserChangedByType(updateType, newUser, null, 0, -1, 0);
    }

    /**
     * 新用户对象创建时存入Users列表
     * @param userInfo 用户的RoomInfo
     * @return 创建的用户对象
     */
    private BaseUser putUserToMap(RoomUserInfo userInfo) {
        // Replaces any entry with the same id without touching virtualUserCount or the visible
        // count.
        BaseUser baseUser = UserFactory.createUser(userInfo);
        users.put(userInfo.dwUserID, baseUser);
        return baseUser;
    }

    /**
     * 添加用户到Map
     * @param userInfo
     * @return RoomUserInfo对应的BaseUser
     */
    private BaseUser addUserWithNotify(RoomUserInfo userInfo, boolean notifyObserver) {
        BaseUser newUser = putUserToMap(userInfo);
        // Virtual users skip updateUserAndNotify, so adding one fires no single-user event, leaves
        // the visible count unchanged and cannot set the main speaker.
        if (newUser.isVirtualUser()) {
            virtualUserCount++;
            if (newUser.getRoomUserInfo().terminalType == 16) {
                vncVirtualUser.set(newUser);
            }
        } else {
            Log.i(TAG, "addUser, user = " + newUser.getNickName());
            updateUserAndNotify(notifyObserver, newUser, 1);
        }
        return newUser;
    }

    /**
     * 计算总用户数和可见用户数并通知
     * @param newUser 待计算用户
     * @param updateType 计算的条件
     */
    private void calcTotalUsersAndNotify(BaseUser newUser, int updateType) {
        BaseUser localUser = getLocalUser();
        // With no resolvable local user the count stays unchanged and no event fires.
        if (localUser == null || newUser == null) return;
        // 虚拟用户不计入用户总数，因此直接跳出
        if (newUser.isVirtualUser()) return;
        // judgeCalcTotalUserByUpdateType returns true, meaning skip, for every type other than 1,
        // 2 and 4.
        if (judgeCalcTotalUserByUpdateType(updateType)) return;

        // +1 -1 0 分别表示增 删 不变
        int visibleValue;
        int totalValue;
        // Types 1 and 2 give +1 and type 4 gives -1; with a count of 5, a removal yields 4 and a
        // 32768 event carrying 4.
        visibleValue = updateType == 1 || updateType == 2
                ? 1
                : (updateType == 4
                    ? -1
                    : 0);
        totalValue  = visibleValue;

        int resultTotalValue = totalVisibleUserCount + totalValue;
        Log.i(TAG, "calcTotalUsersAndNotify : VisibleUserCount = " + resultTotalValue);
        // The count event fires only when the stored value actually changes.
        if (totalVisibleUserCount != resultTotalValue) {
            totalVisibleUserCount = resultTotalValue;
            notifyUserChangedByType(32768, null, null, resultTotalValue, -1, 0);
        }
    }

    /**
     * 更新主讲人和在更新用户对象之后
     * @param user
     */
    private void updateMainSpeakAfterUpdateUsers(BaseUser user) {
        // The user becomes main speaker only if it reports isMainSpeakerDone and is still the
        // exact object stored for its id; a user already removed from the map fails that identity
        // check, so removing the current host clears it.
        if (user.isMainSpeakerDone() && users.get(user.getRoomUserInfo().dwUserID) == user) {
            mainSpeakerUser = user;
            Log.i(TAG, "main speaker = " + mainSpeakerUser.getNickName());
        } else {
            // A user that is not main speaker clears the host only when it is the very object
            // currently held; updates of other users leave the host alone.
            if (mainSpeakerUser != null && mainSpeakerUser == user) {
                mainSpeakerUser = null;
                Log.i(TAG, "do not have main speaker");
            }
        }
    }

    private void notifyUserChangedByType(int type, BaseUser user, BaseUser[] batchUsers, int visibleUserCount, int reason, int result) {
        if (listeners.isEmpty()) return;

        synchronized (listeners) {
            for (UserModelListenerImpl listener : listeners) {
                // Every bit of type must be in the mask: a mask of 6 accepts types 2 and 4 but not
                // 1. Listeners whose thread mode is neither POSTING nor MAIN receive nothing.
                if ((listener.getUpdateTypeMask() & type) != type) continue;
                if (listener.getThreadMode() == UserModelListenerImpl.ThreadMode.POSTING) {
                    notifyOnPostingThread(listener, type, user, batchUsers, visibleUserCount, reason, result);
                } else if (listener.getThreadMode() == UserModelListenerImpl.ThreadMode.MAIN) {
                    notifyOnMainThread(listener, type, user, batchUsers, visibleUserCount, reason, result);
                }
            }
        }
    }

    private void notifyOnPostingThread(UserModelListenerImpl listener, int type, BaseUser user, BaseUser[] batchUsers, int visibleUserCount, int reason, int result) {
        // 32768 carries the visible count, 2 the batch array, 262144 the manager-request result;
        // any other type is a single-user change.
        if (type == 32768) {
            listener.onUserCountChanged(visibleUserCount);
        } else if (type == 2) {
            listener.onBatchUserChanged(type, batchUsers);
        } else if (type == 262144) {
            listener.onApplyManagerDefeated(type, reason, result);
        } else {
            listener.onUserChanged(type, user);
        }
    }

    private void notifyOnMainThread(UserModelListenerImpl listener, int type, BaseUser user, BaseUser[] batchUsers, int visibleUserCount, int reason, int result) {
        if (type == 32768) {
            // The lambdas capture the argument values, and the listener may run after the
            // synchronized block has been left.
            runOnUiThread(() -> listener.onUserCountChanged(visibleUserCount));
        } else if (type == 2) {
            runOnUiThread(() -> listener.onBatchUserChanged(type, batchUsers));
        } else if (type == 262144) {
            runOnUiThread(() -> listener.onApplyManagerDefeated(type, reason, result));
        } else {
            runOnUiThread(() -> listener.onUserChanged(type, user));
        }
    }

    private boolean judgeCalcTotalUserByUpdateType(int updateType) {
        // Only additions (1, 2) and removals (4) affect the visible count.
        return updateType != 1
                && updateType != 2
                && updateType != 4;
    }
}
