package com.ixrodor.meeting.interfaces;

import com.ixrodor.meeting.entities.LayoutType;
import com.ixrodor.meeting.listeners.LayoutModelListener;
import com.ixrodor.meeting.modules.MeetingLayoutModel;
import com.drabefen.nativeapi.adaptor.RoomWndState;

/**
 * 布局模块
 */
@SuppressWarnings("unused")
public interface ILayoutModel {
    void addListener(LayoutModelListener l);

    void removeListener(LayoutModelListener l);


    /**
     * Short overload with no control type and no data blocks.
     */
    void setMeetingLayoutType(LayoutType layoutType, RoomWndState.SplitStyle splitStyle);

    void setMeetingLayoutType(LayoutType layoutType,
                              int controlType,
                              RoomWndState.SplitStyle splitStyle,
                              RoomWndState.DataBlock[] dataBlocks,
                              RoomWndState.DataBlock[] subDataBlocks,
                              RoomWndState.DataBlock mainDataBlock);

    /**
     * Takes the same arguments as the long setMeetingLayoutType, plus a broadcast flag.
     * broadcastLayout() is the separate call with no arguments.
     */
    void setLocalWndState(LayoutType layoutType,
                          int controlType,
                          RoomWndState.SplitStyle splitStyle,
                          RoomWndState.DataBlock[] dataBlocks,
                          RoomWndState.DataBlock[] subDataBlocks,
                          RoomWndState.DataBlock mainDataBlock,
                          boolean broadcast);

    boolean cancelFullScreen();

    void broadcastLayout();

    void setRoomWndState(LayoutType layoutType, RoomWndState.SplitStyle splitStyle, RoomWndState.DataBlock[] windowList, RoomWndState.DataBlock[] subWindowList, RoomWndState.DataBlock mainWnd);

    void setRoomWndStateInterface(MeetingLayoutModel.RoomWndStateInterface roomWndStateInterface);

    /**
     * Control-type codes are LOCAL_CONTROL 0, WEB_MEETING_CONTROL 1 and SPEAKER_CONTROL 2. They
     * are declared out of numeric order, so choose any new code by value and not by position.
     */
    int WEB_MEETING_CONTROL = 1;
    int LOCAL_CONTROL = 0;
    int SPEAKER_CONTROL = 2;
}
