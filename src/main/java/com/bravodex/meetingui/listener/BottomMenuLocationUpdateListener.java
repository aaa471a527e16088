/*
 * Receives the Y position that floating controls such as the share bar should move to.
 */
package com.bravodex.meetingui.listener;

/**
 * 底部菜单显示/隐藏后，共享条等悬浮控件跟随的位置
 */
public interface BottomMenuLocationUpdateListener {
    void onUpdateShareBarLocationListener(float locationY);
}
