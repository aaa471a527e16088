/*
 * Mutable value object for the current meeting: room identity, product type, layout, split style,
 * full-screen mode and active share type. It defaults to a normal product, the standard layout and
 * no full screen, with splitStyle and dataActive starting as null.
 */
package com.ixrodor.meeting.entities;

import com.drabefen.nativeapi.adaptor.RoomWndState.DataType;
import com.drabefen.nativeapi.adaptor.RoomWndState.SplitStyle;

/**
 * 当前会议信息：房间、邀请码和布局
 */
public class MeetingInfo {
    public long roomId;
    public String roomName;
    public String inviteCode;
    public ProductType productType = ProductType.PRODUCT_TYPE_NORMAL;
    public LayoutType layoutType = LayoutType.STANDARD_LAYOUT;
    public SplitStyle splitStyle;
    public FullType fullType = FullType.NOT_FULL_SCREEN;
    // 当前活动的共享类型
    public DataType dataActive;

    public boolean isCultivate() {
        return productType == ProductType.PRODUCT_TYPE_CULTIVATE;
    }

    public boolean isAudioMeeting() {
        return productType == ProductType.PRODUCT_TYPE_AUDIO_ONLY;
    }

    /**
     * Copies each field from src by plain assignment, so strings and enum references are shared
     * rather than cloned; src must not be null.
     */
    public void copyValues(MeetingInfo src) {
        roomId = src.roomId;
        roomName = src.roomName;
        inviteCode = src.inviteCode;
        productType = src.productType;
        layoutType = src.layoutType;
        splitStyle = src.splitStyle;
        fullType = src.fullType;
        dataActive = src.dataActive;
    }
}
