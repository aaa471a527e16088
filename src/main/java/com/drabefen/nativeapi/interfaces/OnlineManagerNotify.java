/*
 * Listener registered through OnlineManager.addNotify for user status changes and for each stage
 * of an invitation: incoming, accepted, rejected or canceled, each keyed by inviteId.
 */
package com.drabefen.nativeapi.interfaces;

import com.drabefen.nativeapi.adaptor.InviteData;

/**
 * 在线用户和邀请的回调
 */
public interface OnlineManagerNotify {

    void onUserStatusChanged(long[] userIds);

    void onRefreshUserStatusFinished(long reqId, int errCode);

    void onInviteIncome(long ownerId, long inviteId, InviteData inviteData);

    void onInviteAccepted(long inviteId, long userId);

    void onInviteRejected(long inviteId, long userId, int type);

    void onInviteCanceled(long inviteId, long userId, int type);
}
