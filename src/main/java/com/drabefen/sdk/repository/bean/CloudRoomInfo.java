package com.drabefen.sdk.repository.bean;

/**
 * 云会议室信息
 */
public class CloudRoomInfo {
}
