package com.bravodex.meetingui.container;

/**
 * 邀请方式菜单的占位引用：更多菜单回收时清空
 */
public class InvitationOptionsMenu {
}
