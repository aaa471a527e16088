/*
 * Events from the menu that the hosting screen must carry out.
 */
package com.bravodex.meetingui.listener;

/**
 * 菜单里需要界面处理的事件
 */
public interface MeetingMenuEventManagerListener {
    void onMenuManagerChangeCameraListener();

    void onMenuManagerFinishActivityListener();
}
