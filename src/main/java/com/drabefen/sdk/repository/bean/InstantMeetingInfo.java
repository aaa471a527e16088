package com.drabefen.sdk.repository.bean;

/**
 * 即时会议信息
 */
public class InstantMeetingInfo {
}
