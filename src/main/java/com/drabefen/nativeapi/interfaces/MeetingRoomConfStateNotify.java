package com.drabefen.nativeapi.interfaces;

/**
 * 会议室事件回调，交给 MeetingRoomConfState.initAction，由 native 层调用
 */
public interface MeetingRoomConfStateNotify {
}
