/*
 * Read-only invitation data with getters only and no setters. Nothing in this class assigns the
 * fields, so a fresh instance reports 0 and null.
 */
package com.drabefen.nativeapi.adaptor;

/**
 * 在线邀请数据
 */
public class InviteData {
    // 邀请进入的房间号
    private long inviteCode;
    /**
     * Null until assigned elsewhere, so getInviter can return null.
     */
    private Inviter inviter;

    public long getInviteCode() {
        return inviteCode;
    }

    public Inviter getInviter() {
        return inviter;
    }

    /**
     * 发出邀请的用户
     */
    public static class Inviter {
        private long userId;
        private String userName;

        public long getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }
    }
}
