/*
 * Events the meeting UI sends to the host. UiEntrance forwards meeting start and end only when a
 * listener has been set.
 */
package com.bravodex.meetingui;

import android.app.Activity;
import android.content.Context;

/**
 * 会议界面通知宿主应用的事件：分享会议、打开投票、进会/退会
 */
public interface IMeetingListener {

    /**
     * @param type 0 微信，1 短信，2 系统分享
     */
    void share(Activity activity, int type, long roomId);

    void onShowVoteDialog(Context context, long userId, String nickName);

    void onMeetingStart();

    void onMeetingEnd();
}
