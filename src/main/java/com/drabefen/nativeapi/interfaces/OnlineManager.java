/*
 * Native bridge for the online service. init registers the HTTP request bridge and the connection
 * callback, and addNotify adds the user-status and invitation listener. The remaining methods log
 * in or out, query status, and send or answer invitations.
 */
package com.drabefen.nativeapi.interfaces;

import com.drabefen.nativeapi.adaptor.InviteData;
import com.drabefen.nativeapi.adaptor.PaasOnlineParam;

/**
 * PaaS 在线管理：登录、用户状态查询和在线邀请
 */
public class OnlineManager {

    public native void init(OnlineManagerRequest request, PassNotify passNotify);

    public native void addNotify(OnlineManagerNotify notify);

    public native void addOnlineNotify();

    public native boolean loginOnlinePaas(PaasOnlineParam param, boolean isVisitor);

    public native boolean reLogin(boolean isVisitor);

    /**
     * @return 是否已退出登录
     */
    public native boolean logoutOnlinePaas();

    /**
     * @return 查询是否已发出，结果通过 notify 返回
     */
    public native boolean queryUserStatus(long[] userIds, QueryUserStateNotify notify);

    public native void setOnlineState(boolean isInMeeting);

    public native boolean isInMeeting();

    public native int inviteUsers(long[] userIds, InviteData inviteData);

    /**
     * Takes the same ownerId and inviteId pair that OnlineManagerNotify.onInviteIncome supplies.
     */
    public native void acceptInvite(long ownerId, long inviteId, boolean isAccept);

    public native void rejectAllInvite(int type, long[] inviteIds);

    public native void abandonInvite(int type, long[] userIds);
}
