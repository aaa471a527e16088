package com.drabefen.sdk.repository.bean;

/**
 * 预约会议信息
 */
public class ScheduleMeetingInfo {
}
