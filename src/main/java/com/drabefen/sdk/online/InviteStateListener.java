package com.drabefen.sdk.online;

import com.drabefen.nativeapi.adaptor.InviteData;

/**
 * 在线邀请监听，回调在主线程
 */
public interface InviteStateListener {

    /**
     * 收到邀请
     */
    void onInviteIncome(long ownerId, long inviteId, InviteData inviteData);

    /**
     * 邀请被取消
     */
    void onInviteCanceled(long inviteId, long userId, int type);

    /**
     * 邀请被接受
     */
    default void onInviteAccepted(long inviteId, long userId) {
    }

    /**
     * 邀请被拒绝
     */
    default void onInviteRejected(long inviteId, long userId, int type) {
    }
}
