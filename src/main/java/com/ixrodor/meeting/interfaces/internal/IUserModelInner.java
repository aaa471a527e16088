package com.ixrodor.meeting.interfaces.internal;

import com.ixrodor.meeting.entities.BaseUser;
import com.ixrodor.meeting.interfaces.IUserModel;
import com.drabefen.nativeapi.adaptor.RolePermission;
import com.drabefen.nativeapi.adaptor.RoomUserInfo;

/**
 * Internal extension of IUserModel that adds mutators for the user list.
 */
public interface IUserModelInner extends IUserModel {
    BaseUser updateUser(RoomUserInfo userInfo, int stateType);

    /**
     * Finds the user by userId instead of a full RoomUserInfo. stateType is the same int code
     * as in the other overload.
     */
    BaseUser updateUser(long userId, int stateType);

    /**
     * @param notifyListeners 是否通知 Listener
     */
    void updateUserAndNotify(boolean notifyListeners, BaseUser updateUser, int stateType);

    BaseUser addUser(RoomUserInfo userInfo);

    BaseUser[] addUsers(RoomUserInfo[] userInfo);

    BaseUser removeUser(long userId);

    boolean haveBroadcaster();

    void initMeetingRoomChatPermission(RolePermission rolePermission, boolean hasPermission);

    void onApplyManagerResult(long userId, int role, int result);
}
