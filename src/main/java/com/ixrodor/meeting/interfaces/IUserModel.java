/*
 * Contract for the user list and roles. It covers lookups of the local user, the host and the
 * virtual remote-control user, full and visible user lists, and the operations that apply for,
 * grant, revoke and give up the host and manager roles. Those operations return int codes.
 */
package com.ixrodor.meeting.interfaces;

import com.ixrodor.meeting.entities.BaseUser;
import com.ixrodor.meeting.listeners.UserModelListenerImpl;

import java.util.List;

/**
 * 用户模块。权限不足的操作返回 -2，成功返回 0。
 */
public interface IUserModel {
    void addListener(UserModelListenerImpl listener);

    void removeListener(UserModelListenerImpl listener);

    BaseUser getLocalUser();

    /**
     * 主讲人，没有时为 null
     */
    BaseUser getHost();

    boolean hasHost();

    BaseUser getUser(long userId);

    /**
     * 远程操作设备的虚拟用户
     */
    BaseUser getVncVirtualUser();

    int getUserCount();

    /**
     * The full list, as opposed to getVisibleUsers.
     */
    List<BaseUser> getAllUsers();

    /**
     * 不含虚拟用户的人数
     */
    int getVisibleUserCount();

    List<BaseUser> getVisibleUsers();

    /**
     * 申请主讲
     */
    int applyToBeHost();

    /**
     * 申请主持人
     */
    int applyToBeManager(String message);

    int abandonHostApply();

    int abandonTheHost();

    int abandonTheManager();

    int grantTheHostForRemoteUser(BaseUser user);

    /**
     * 同意或拒绝主讲申请
     */
    int agreeOrDisAgreeApply(BaseUser user, boolean grant);

    /**
     * Takes a BaseUser, like the other remote role operations.
     */
    int depriveTheHostFromRemoteUser(BaseUser user);

    int grantTheManagerForRemoteUser(BaseUser user);

    /**
     * Takes a user id rather than a BaseUser, unlike the other operations on remote users.
     */
    int modifyUserNickname(long userId, String newNickName);
}
