/*
 * Lets a "more" menu hand each item click to its container. The two disable handlers receive the
 * old flag and return a boolean, the enable methods receive a flag only, and `isManager` lets the
 * menu ask about the user's role.
 */
package com.bravodex.meetingui.container.interfaces;

/**
 * “更多”菜单的点击交给容器处理
 */
public interface IMeetingMoreMenuListener {
    void onClickChangeLayoutItemListener();

    void onClickAttendeeItemListener();

    void onClickInvitationItemListener();

    void onClickChatItemListener();

    void onClickApplyManagerListener();

    void onClickSettingListener();

    void onClickFinishMeetingListener();

    boolean dealDisableMicListener(boolean isDisableMicOld);

    boolean dealDisableCameraListener(boolean isDisableCameraOld);

    void enableVideoPreviewListener(boolean isEnableVideoPreviewOld);

    void enableStimulateListener(boolean isEnableStimulateOld);

    boolean isManager();

    void enableCloudRecording(boolean isServerRecord);

    void enableOffScreen(boolean isOffScreen);

    void enableWaterMark(boolean enable);
}
