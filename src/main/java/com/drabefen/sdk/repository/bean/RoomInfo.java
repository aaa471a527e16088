package com.drabefen.sdk.repository.bean;

import com.drabefen.fastmeetingcloud.domain.MeetingRoomInfo;

/**
 * 我的会议室信息：会议室列表应答项，即 App 的 MeetingRoomInfo
 */
public class RoomInfo extends MeetingRoomInfo {
}
