/*
 * Declares layout-change callbacks; only the MeetingInfo overload is abstract, and the
 * RoomWndState overload does nothing by default.
 */
package com.ixrodor.meeting.listeners;

import com.ixrodor.meeting.entities.MeetingInfo;
import com.drabefen.nativeapi.adaptor.RoomWndState;

public interface LayoutModelListener {
    void onLayoutChanged(MeetingInfo meetingInfo);

    default void onLayoutChanged(RoomWndState roomWndState, int roomWndSize) {

    }
}
