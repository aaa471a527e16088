package com.drabefen.sdk.repository.bean;

/**
 * 我的会议室信息
 */
public class RoomInfo {
}
