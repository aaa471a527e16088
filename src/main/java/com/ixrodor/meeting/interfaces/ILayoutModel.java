/*
 * Declares the layout contract. The layout type, split style and the tab, split and full data
 * blocks reach the model through setMeetingLayoutType, setLocalWndState or setRoomWndState.
 * Listeners are added and removed through addListener and removeListener, and broadcastLayout
 * takes no arguments. A RoomWndStateInterface from MeetingLayoutModel can be plugged in.
 */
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
     * Short overload with no layout mode and no data blocks.
     */
    void setMeetingLayoutType(LayoutType layoutType, RoomWndState.SplitStyle splitStyle);

    void setMeetingLayoutType(LayoutType layoutType,
                              int layoutMode,
                              RoomWndState.SplitStyle splitStyle,
                              RoomWndState.DataBlock[] tabDataBlock,
                              RoomWndState.DataBlock[] splitDataBlock,
                              RoomWndState.DataBlock fullDataBlock);

    /**
     * Takes the same arguments as the long setMeetingLayoutType, plus a showUserAvatar flag.
     * broadcastLayout() is the separate call with no arguments.
     */
    void setLocalWndState(LayoutType layoutType,
                          int layoutMode,
                          RoomWndState.SplitStyle splitStyle,
                          RoomWndState.DataBlock[] tabDataBlock,
                          RoomWndState.DataBlock[] splitDataBlock,
                          RoomWndState.DataBlock fullDataBlock,
                          boolean showUserAvatar);

    boolean cancelFullScreen();

    void broadcastLayout();

    /**
     * Takes the same arguments as the long setMeetingLayoutType except layoutMode.
     */
    void setRoomWndState(LayoutType layoutType, RoomWndState.SplitStyle splitStyle, RoomWndState.DataBlock[] tabDataBlock, RoomWndState.DataBlock[] splitDataBlock, RoomWndState.DataBlock fullDataBlock);

    void setRoomWndStateInterface(MeetingLayoutModel.RoomWndStateInterface roomWndStateInterface);

    /**
     * These are control source codes: LOCAL_CONTROL is 0, WEB_MEETING_CONTROL is 1 and
     * SPEAKER_CONTROL is 2. As interface fields they are implicitly public static final.
     */
    int WEB_MEETING_CONTROL = 1;
    int LOCAL_CONTROL = 0;
    int SPEAKER_CONTROL = 2;
}
