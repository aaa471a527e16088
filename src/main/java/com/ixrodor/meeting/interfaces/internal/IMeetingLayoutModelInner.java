/*
 * Internal layout contract that exposes meeting info in read-only and writable forms and applies
 * layouts received from remote users. It also broadcasts share tabs, video order and single
 * full-screen state as data blocks.
 */
package com.ixrodor.meeting.interfaces.internal;

import com.ixrodor.meeting.entities.MeetingInfo;
import com.ixrodor.meeting.interfaces.ILayoutModel;
import com.drabefen.nativeapi.adaptor.RoomWndState;
import com.drabefen.nativeapi.adaptor.RoomWndState.DataBlock;

public interface IMeetingLayoutModelInner extends ILayoutModel {
    MeetingInfo getMeetingInfo();

    /**
     * Separate from getMeetingInfo; this is the instance meant to be changed.
     */
    MeetingInfo getWritableMeetingInfo();

    /**
     * 收到远端布局
     *
     * @param type 1: 主讲强制同步
     */
    void updateLayoutType(RoomWndState remoteWndState, RoomWndState[] followWndStates, boolean followAll, int type);

    void broadcastShareTab(DataBlock[] list, long tabUserData);

    void broadcastVideoOrder(DataBlock[] dataBlocks);

    void broadcastSingleFullState(DataBlock fullDataBlock);

    /**
     * 把本地布局告诉新进入的用户
     */
    void tellLayoutInfoToUser(long userId);

    RoomWndState getLocalRoomWndState();
}
