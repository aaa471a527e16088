/*
 * Meeting room product kinds that MeetingInfo checks to tell training and audio-only meetings
 * apart.
 */
package com.ixrodor.meeting.entities;

/**
 * 会议室产品类型
 */
public enum ProductType {
    PRODUCT_TYPE_NORMAL,
    // 培训
    PRODUCT_TYPE_CULTIVATE,
    // 纯音频
    PRODUCT_TYPE_AUDIO_ONLY
}
