package com.ixrodor.meeting.interfaces;

/**
 * 会议模块标记接口，MeetingModule.queryInterface 按模块名返回其实现
 */
public interface IModel {
}
