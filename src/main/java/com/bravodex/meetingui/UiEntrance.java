/*
 * Process-wide singleton that holds the host's IExternalHolder, IMeetingListener and MenuHelper,
 * plus a flag recording whether the meeting screen is shown. Each getter returns null until its
 * setter runs, and hasExternalHolder reports that case. launchMobileUi starts
 * MobileMeetingActivity for a result and passes the room bundle and the NEUTRAL flag as extras.
 * notifyMeetingStart and notifyMeetingEnd do nothing while no listener is set.
 */
package com.bravodex.meetingui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bravodex.meetingui.activity.MobileMeetingActivity;

/**
 * 会议界面入口：宿主应用在这里登记外部能力和事件监听，再启动会议界面
 */
public class UiEntrance {
    /**
     * 中性版本（不带品牌分享，如不显示微信分享）
     */
    public static boolean NEUTRAL = false;

    /**
     * The instance is created eagerly. All state except NEUTRAL lives in its instance fields.
     */
    private static final UiEntrance INSTANCE = new UiEntrance();
    /**
     * Request code passed to startActivityForResult, so the result comes back to the launching
     * activity's onActivityResult with this code.
     */
    private static final int REQUEST_CODE_MEETING = 100;

    private IExternalHolder externalHolder;
    private IMeetingListener meetingListener;
    private MenuHelper menuHelper;
    /**
     * Only stored here and read back through isMeetingShow; this class never sets it itself.
     */
    private boolean meetingShow;

    public static UiEntrance getInstance() {
        return INSTANCE;
    }

    public void setExternalHolder(IExternalHolder externalHolder) {
        this.externalHolder = externalHolder;
    }

    public IExternalHolder getExternalHolder() {
        return externalHolder;
    }

    public boolean hasExternalHolder() {
        return externalHolder != null;
    }

    public void setMeetingListener(IMeetingListener meetingListener) {
        this.meetingListener = meetingListener;
    }

    public IMeetingListener getMeetingListener() {
        return meetingListener;
    }

    public void setMenuHelper(MenuHelper menuHelper) {
        this.menuHelper = menuHelper;
    }

    public MenuHelper getMenuHelper() {
        return menuHelper;
    }

    public void setMeetingShow(boolean meetingShow) {
        this.meetingShow = meetingShow;
    }

    public boolean isMeetingShow() {
        return meetingShow;
    }

    /**
     * 启动会议界面，roomArg 原样交给界面（ROOM_ARG）
     */
    public void launchMobileUi(Activity activity, Bundle roomArg) {
        Intent intent = new Intent(activity, MobileMeetingActivity.class);
        intent.putExtra("ROOM_ARG", roomArg);
        // NEUTRAL is copied into the intent at launch, so changing it afterwards does not affect a
        // meeting screen that is already started.
        intent.putExtra("NEUTRAL", NEUTRAL);
        activity.startActivityForResult(intent, REQUEST_CODE_MEETING);
    }

    public void notifyMeetingStart() {
        // Does nothing if the host never set a listener.
        if (meetingListener != null) {
            meetingListener.onMeetingStart();
        }
    }

    public void notifyMeetingEnd() {
        if (meetingListener != null) {
            meetingListener.onMeetingEnd();
        }
    }

    /**
     * 显示/隐藏会议中的顶部和底部菜单
     */
    public interface MenuHelper {
        void showOrHideMenu();
    }
}
