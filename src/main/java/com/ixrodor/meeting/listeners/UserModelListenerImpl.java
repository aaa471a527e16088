/*
 * Serves as the base class for user-model listeners. A subclass passes a bitmask of update-type
 * flags and a thread mode, then overrides only the callbacks it needs, since every callback here
 * has an empty body. Each flag is a single bit, so several can be ORed into one mask.
 */
package com.ixrodor.meeting.listeners;

import com.ixrodor.meeting.entities.BaseUser;

public abstract class UserModelListenerImpl {
    private static final int BASE_VALUE = 1;
    // 添加用户
    public static final int ADD_USER = BASE_VALUE;
    // 批量添加
    public static final int BATCH_ADD_USER = ADD_USER << 1;
    // 移除用户
    public static final int REMOVE_USER = ADD_USER << 2;
    // 更新用户
    public static final int AUDIO_STATE = ADD_USER << 4;
    /**
     * AVINFO_STATE takes bit 3 (value 8), between REMOVE_USER at bit 2 (4) and AUDIO_STATE at bit
     * 4 (16). Declaration order therefore differs from bit order, yet no two flags share a bit, up
     * to BROADCAST_OWN_VIDEO_STATE at 1 << 21 = 2097152.
     */
    public static final int AVINFO_STATE = ADD_USER << 3;
    public static final int VIDEO_STATE = ADD_USER << 5;
    public static final int MAIN_SPEAKER = ADD_USER << 6;
    public static final int VNC_STATE = ADD_USER << 7;
    public static final int VNC_AUDIO_STATE = ADD_USER << 8;
    public static final int MEDIA_SHARE_STATE = ADD_USER << 9;
    public static final int USER_INFO = ADD_USER << 10;
    public static final int WBMARK_STATE = ADD_USER << 11;
    public static final int CHAT_STATE = ADD_USER << 12;
    public static final int USER_RIGHT = ADD_USER << 13;
    public static final int ONLINE_INVITATION_STATE = ADD_USER << 14;
    public static final int USER_COUNT_CHANGED = ADD_USER << 15;
    public static final int USER_OTHER_STATE = ADD_USER << 16;
    public static final int MANAGER_CHANGED_STATE = ADD_USER << 17;

    public static final int APPLY_MANAGER_FAILURE_STATE = ADD_USER << 18;

    /**
     * 检查自己消息发送结果
     */
    public static final int CHAT_MSG_CHECK_STATE = ADD_USER << 19;

    /**
     * 开启音频
     */
    public static final int BROADCAST_OWN_AUDIO_STATE = ADD_USER << 20;
    /**
     * 开启视频
     */
    public static final int BROADCAST_OWN_VIDEO_STATE = ADD_USER << 21;

    /**
     * This is set once in the constructor and only read through getUpdateTypeMask; for example,
     * ADD_USER | REMOVE_USER gives 1 | 4 = 5.
     */
    private int updateTypeMask;
    private ThreadMode threadMode = ThreadMode.POSTING;

    public UserModelListenerImpl(int updateTypeMask, ThreadMode threadMode) {
        this.updateTypeMask = updateTypeMask;

        // A null threadMode is ignored, so the field keeps its POSTING default.
        if (threadMode != null) {
            this.threadMode = threadMode;
        }
    }

    public int getUpdateTypeMask() {
        return updateTypeMask;
    }

    public ThreadMode getThreadMode() {
        return threadMode;
    }

    public enum ThreadMode {
        // 当前线程内调用
        POSTING,
        // 主线程内
        MAIN
    }

    public void onUserCountChanged(int userCount) {

    }

    /**
     * 用户数目 和 用户信息变更
     *
     * @param baseUser baseUser
     */
    public void onUserChanged(int updateFlag, BaseUser baseUser) {

    }

    public void onBatchUserChanged(int updateFlag, BaseUser[] baseUsers) {

    }

    /**
     * 申请主持人失败
     */
    public void onApplyManagerDefeated(int sitePort, int reason, int role) {

    }
}
