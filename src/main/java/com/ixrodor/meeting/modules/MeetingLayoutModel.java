/*
 * Keeps the meeting's screen layout as two linked views: a MeetingInfo summary (layout type, split
 * style, full-screen type, active data type) and a local RoomWndState describing the full, tab and
 * split areas. init reads the product type and room identity, picks default layouts and builds the
 * local window state from the share and video models. The local setters rewrite that state through
 * updateWndState, which can publish it to the conference via broadcastLayout when the local user
 * is the broadcaster. updateLayoutType goes the other way, copying a received state into the local
 * one, deriving MeetingInfo from it and switching the share tab. Listeners hear of changes on the
 * UI thread through postMeetingInfo, which first refreshes a read-only snapshot of MeetingInfo.
 */
package com.ixrodor.meeting.modules;

import android.util.Log;

import com.ixrodor.meeting.ModelBase;
import com.ixrodor.meeting.entities.BaseShareBean;
import com.ixrodor.meeting.entities.FullType;
import com.ixrodor.meeting.entities.LayoutType;
import com.ixrodor.meeting.entities.MeetingInfo;
import com.ixrodor.meeting.entities.ProductType;
import com.ixrodor.meeting.interfaces.internal.IMeetingLayoutModelInner;
import com.ixrodor.meeting.interfaces.internal.IShareModelInner;
import com.ixrodor.meeting.interfaces.internal.IVideoModelInner;
import com.ixrodor.meeting.listeners.LayoutModelListener;
import com.drabefen.nativeapi.adaptor.ClientConfig;
import com.drabefen.nativeapi.adaptor.RoomConfig;
import com.drabefen.nativeapi.adaptor.RoomInfo;
import com.drabefen.nativeapi.adaptor.RoomWndState;
import com.drabefen.nativeapi.adaptor.RoomWndState.AreaData;
import com.drabefen.nativeapi.adaptor.RoomWndState.AreaLayoutStyle;
import com.drabefen.nativeapi.adaptor.RoomWndState.DataBlock;
import com.drabefen.nativeapi.adaptor.RoomWndState.DataType;
import com.drabefen.nativeapi.adaptor.RoomWndState.FullArea;
import com.drabefen.nativeapi.adaptor.RoomWndState.SplitStyle;
import com.drabefen.nativeapi.interfaces.ConfConfig;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;

import java.util.ArrayList;

import static com.drabefen.nativeapi.adaptor.RoomWndState.ID_SET_DOUBLE;
import static com.drabefen.nativeapi.adaptor.RoomWndState.ID_SET_EMPTY;
import static com.drabefen.nativeapi.adaptor.RoomWndState.ID_SET_SINGLE;
import static com.drabefen.nativeapi.adaptor.RoomWndState.printRoomWndState;

public class MeetingLayoutModel extends ModelBase implements IMeetingLayoutModelInner {

    /**
     * Set by initRelatedModel and null until then; the setters that reset a video full block and
     * updateLayoutType call it, so initRelatedModel must run before them.
     */
    private IVideoModelInner videoModelInner;
    private IShareModelInner shareModelInner;

    /**
     * Starts as an empty state, then is replaced by the object passed to updateLayoutType;
     * broadcastLayout copies the local state into it before sending, so it also serves as the
     * outgoing buffer.
     */
    private RoomWndState remoteWndState = new RoomWndState();

    /**
     * The one window state this model edits; getLocalWndState and getLocalRoomWndState hand out
     * this same instance, so callers see later edits live.
     */
    private final RoomWndState localWndState = new RoomWndState();
    private final MeetingInfo meetingInfo = new MeetingInfo();
    /**
     * Snapshot refreshed from meetingInfo by getMeetingInfo and postMeetingInfo; edits made to it
     * by callers are overwritten at the next refresh.
     */
    private final MeetingInfo onlyReadMeetingInfo = new MeetingInfo();

    /**
     * Guarded by synchronizing on the list itself in addListener, removeListener and the UI-thread
     * dispatch.
     */
    private final ArrayList<LayoutModelListener> listeners = new ArrayList<>();
    /**
     * Hook invoked by tellLayoutInfoToUser before the local state is sent; cleared by release.
     */
    private RoomWndStateInterface roomWndStateInterface;

    @Override
    public void initRelatedModel() {
        // Peer models are looked up by name through the proxy and cast to their inner interfaces.
        videoModelInner = (IVideoModelInner) getProxy().queryInterface("VIDEO_MODEL");
        shareModelInner = (IShareModelInner) getProxy().queryInterface("SHARE_MODEL");

    }

    @Override
    public void init() {

        // Order matters: the product type chooses the defaults in initLayoutByProductType, and
        // initWndState then reads layoutType, splitStyle and fullType from the same info.
        meetingInfo.productType = getRoomProductType();
        // roomInfo is dereferenced directly, so a current room must already exist when init runs.
        RoomInfo roomInfo = ConfDataContainer.getInstance().getCurrentRoomInfo();
        meetingInfo.roomId = roomInfo.dwRoomID;
        meetingInfo.roomName = roomInfo.strRoomName;
        initLayoutByProductType(this.meetingInfo);
        initWndState(this.meetingInfo);
    }

    @Override
    public void release() {
        // Only the hook and listeners are dropped; localWndState and meetingInfo keep their
        // values.
        roomWndStateInterface = null;
        listeners.clear();
    }

    public RoomWndState getLocalWndState() {
        return localWndState;
    }

    @Override
    public void setMeetingLayoutType(LayoutType layoutType, SplitStyle splitStyle) {
        if (layoutType == null || splitStyle == null) {
            return;
        }

        meetingInfo.layoutType = layoutType;
        meetingInfo.splitStyle = splitStyle;
        meetingInfo.fullType = FullType.NOT_FULL_SCREEN;

        DataBlock[] tabDataBlock = localWndState.tabArea.dataBlockList;
        long tabUserData = localWndState.tabArea.userData;

        DataBlock[] splitDataBlock = localWndState.splitArea.dataBlockList;
        DataBlock fullDataBlock = localWndState.fullDataBlock;
        // fullDataBlock is the same object as localWndState.fullDataBlock, so the zeroing happens
        // in place and updateWndState later skips copying it onto itself.
        if (fullDataBlock.dataType == DataType.DATA_TYPE_VIDEO.getValue()) {
            fullDataBlock.dataID = 0;
            fullDataBlock.userData = 0;
            videoModelInner.updateVideoFullState(fullDataBlock);
        }

        updateWndState(layoutType, splitStyle, FullType.NOT_FULL_SCREEN,
                tabDataBlock, tabUserData, splitDataBlock, fullDataBlock);
        postMeetingInfo(0);
    }

    @Override
    public void setMeetingLayoutType(LayoutType layoutType, int layoutMode, SplitStyle splitStyle, DataBlock[] tabDataBlock, DataBlock[] splitDataBlock, DataBlock fullDataBlock) {
        if (layoutType == null || splitStyle == null) {
            return;
        }

        meetingInfo.layoutType = layoutType;
        meetingInfo.splitStyle = splitStyle;
        meetingInfo.fullType = FullType.NOT_FULL_SCREEN;

        if (tabDataBlock == null) {
            tabDataBlock = localWndState.tabArea.dataBlockList;
        }

        if (splitDataBlock == null) {
            splitDataBlock = localWndState.splitArea.dataBlockList;
        }

        if (fullDataBlock == null) {
            fullDataBlock = localWndState.fullDataBlock;
        }

        //此处的layout mode可能不一样
        localWndState.layoutType = layoutMode;
        long tabUserData = localWndState.tabArea.userData;
        // The test and reset act on the local full block while the video model receives the passed
        // block; when a different block was passed, updateWndState then copies it over the zeroed
        // values.
        if (localWndState.fullDataBlock.dataType == DataType.DATA_TYPE_VIDEO.getValue()) {
            localWndState.fullDataBlock.dataID = 0;
            localWndState.fullDataBlock.userData = 0;
            videoModelInner.updateVideoFullState(fullDataBlock);
        }

        updateWndState(layoutType, splitStyle, FullType.NOT_FULL_SCREEN,
                tabDataBlock, tabUserData, splitDataBlock, fullDataBlock);
        postMeetingInfo(0);
    }

    @Override
    public void setRoomWndState(LayoutType layoutType, SplitStyle splitStyle, DataBlock[] tabDataBlock, DataBlock[] splitDataBlock, DataBlock fullDataBlock) {
        if (layoutType == null || splitStyle == null) {
            return;
        }

        meetingInfo.layoutType = layoutType;
        meetingInfo.splitStyle = splitStyle;
        meetingInfo.fullType = FullType.NOT_FULL_SCREEN;

        if (tabDataBlock == null) {
            tabDataBlock = localWndState.tabArea.dataBlockList;
        }

        if (splitDataBlock == null) {
            splitDataBlock = localWndState.splitArea.dataBlockList;
        }

        if (fullDataBlock == null) {
            fullDataBlock = localWndState.fullDataBlock;
        }

        long tabUserData = localWndState.tabArea.userData;
        if (localWndState.fullDataBlock.dataType == DataType.DATA_TYPE_VIDEO.getValue()) {
            localWndState.fullDataBlock.dataID = 0;
            localWndState.fullDataBlock.userData = 0;
            videoModelInner.updateVideoFullState(fullDataBlock);
        }

        updateWndState(layoutType, splitStyle, FullType.NOT_FULL_SCREEN,
                tabDataBlock, tabUserData, splitDataBlock, fullDataBlock, false);
    }

    @Override
    public void setRoomWndStateInterface(RoomWndStateInterface roomWndStateInterface) {
        this.roomWndStateInterface = roomWndStateInterface;
    }

    @Override
    public void setLocalWndState(LayoutType layoutType, int layoutMode, SplitStyle splitStyle, DataBlock[] tabDataBlock, DataBlock[] splitDataBlock, DataBlock fullDataBlock, boolean showUserAvatar) {
        if (layoutType == null || splitStyle == null) {
            return;
        }

        meetingInfo.layoutType = layoutType;
        meetingInfo.splitStyle = splitStyle;
        meetingInfo.fullType = FullType.NOT_FULL_SCREEN;

        if (tabDataBlock == null) {
            tabDataBlock = localWndState.tabArea.dataBlockList;
        }

        if (splitDataBlock == null) {
            splitDataBlock = localWndState.splitArea.dataBlockList;
        }

        if (fullDataBlock == null) {
            fullDataBlock = localWndState.fullDataBlock;
        }
        localWndState.layoutType = layoutMode;

        if (showUserAvatar) {
            localWndState.showUserAvatar = 1;
        } else {
            localWndState.showUserAvatar = 0;
        }

        if (localWndState.fullDataBlock.dataType == DataType.DATA_TYPE_VIDEO.getValue()) {
            localWndState.fullDataBlock.dataID = 0;
            localWndState.fullDataBlock.userData = 0;
            videoModelInner.updateVideoFullState(fullDataBlock);
        }

        long tabUserData = localWndState.tabArea.userData;
        updateWndState(layoutType, splitStyle, FullType.NOT_FULL_SCREEN,
                tabDataBlock, tabUserData, splitDataBlock, fullDataBlock, false);
    }

    /**
     * 将本地的布局更新通知到远程
     */
    @Override
    public void broadcastLayout() {
        // Only the broadcaster publishes. Both flags are true, so copyWndState copies the follow
        // flags and never takes its early return, sending a full copy of the local state.
        if (getLocalUser().isBroadcaster()) {
            copyWndState(localWndState, remoteWndState, true, true);
            getConfState().wndState(remoteWndState, true);
        }
    }

    @Override
    public void addListener(LayoutModelListener listener) {
        if (listener == null) {
            return;
        }

        // ArrayList allows duplicates, so a listener added twice gets each event twice, and
        // removeListener drops one occurrence per call.
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(LayoutModelListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    @Override
    public void updateLayoutType(RoomWndState remoteWndState, RoomWndState[] followWndStates, boolean followAll, int type) {

        // The parameter shadows the field; the caller's object becomes remoteWndState, so a later
        // broadcastLayout writes into that same object.
        this.remoteWndState = remoteWndState;
        RoomWndState tempLocalWndState = localWndState;

        // With type 1 the follow flags are copied and the full copy is done; with any other type,
        // while local followLayoutOnOff is 0, only showUserAvatar and layoutType are copied.
        copyWndState(remoteWndState, tempLocalWndState,  false, type == 1);

        // When isCultivate holds, the layout stays CULTIVATE_LAYOUT whatever mode was received;
        // otherwise it is derived from the layoutMode just copied.
        if (meetingInfo.isCultivate()) {
            meetingInfo.layoutType = LayoutType.CULTIVATE_LAYOUT;
        } else {
            meetingInfo.layoutType = LayoutType.setValue(localWndState.layoutMode);
        }

        // updateWndState writes splitStyle.getValue() into splitArea.userData, so the style
        // round-trips through this field.
        meetingInfo.splitStyle = SplitStyle.setValue((int) localWndState.splitArea.userData);
        // Video positions and the video full block come from the received state even when the copy
        // above stopped early.
        videoModelInner.updateVideoPosition(remoteWndState.splitArea.dataBlockList);

        if (remoteWndState.fullDataBlock.dataType == DataType.DATA_TYPE_VIDEO.getValue()) {
            videoModelInner.updateVideoFullState(remoteWndState.fullDataBlock);
        }

        // Parsed from the local idSet, so when the copy stopped early this keeps the local
        // full-screen type.
        meetingInfo.fullType = parseFullType(localWndState.fullArea.idSet);

        long activeId = -1L;
        // Here tabArea.userData is an index into the tab blocks, checked against 0 to length-1:
        // with userData 1 and three blocks, block 1 gives the data type and id. An out-of-range
        // index falls back to followDataType.
        if (followAll) {
            if (remoteWndState.tabArea.userData >= 0
                    && remoteWndState.tabArea.userData < remoteWndState.tabArea.dataBlockList.length) {
                int index = (int) remoteWndState.tabArea.userData;

                int dataType = remoteWndState.tabArea.dataBlockList[index].dataType;
                meetingInfo.dataActive = DataType.setValue(dataType);

                activeId = remoteWndState.tabArea.dataBlockList[index].dataID;
                // treat the id as an unsigned 32-bit value
                if (activeId < 0) {
                    // Example: a dataID of -1 becomes 4294967295, and -2147483648 becomes
                    // 2147483648.
                    activeId += 4294967296L;
                }
            } else {
                DataType currDataType = followDataType(followWndStates);
                meetingInfo.dataActive = currDataType;
            }
        } else {
            DataType currDataType = followDataType(followWndStates);
            meetingInfo.dataActive = currDataType;
        }

        // With no active data type the share model's active bean supplies type and id; if no bean
        // exists, activeId may still hold the id read from the tab block, and the tab is switched
        // only when activeId is not -1.
        if (this.meetingInfo.dataActive == DataType.DATA_TYPE_NONE) {
            BaseShareBean activeShareBean = shareModelInner.getActiveShareBean();
            if (activeShareBean != null) {
                this.meetingInfo.dataActive = activeShareBean.getType();
                activeId = activeShareBean.getId();
            }
            if (activeId != -1) {
                this.shareModelInner.onShareTabSwitched(activeId);
            }
        } else if (this.meetingInfo.dataActive == DataType.DATA_TYPE_MEDIASHARE
                || this.meetingInfo.dataActive == DataType.DATA_TYPE_APPSHARE) {
            // Media and app share switch by the fixed values 1 and 2 rather than by a block id.
            long url = this.meetingInfo.dataActive == DataType.DATA_TYPE_APPSHARE ? 2L : 1L;
            this.shareModelInner.onShareTabSwitched(url);
        } else {
            // Without an id from the tab block, the active share bean is used if its type matches,
            // then the first share of that type; -1 from both means no switch.
            if (activeId == -1) {
                BaseShareBean activeShareBean = this.shareModelInner.getActiveShareBean();
                if (activeShareBean != null && activeShareBean.getType() == this.meetingInfo.dataActive) {
                    activeId = activeShareBean.getId();
                }
                if (activeId == -1) {
                    activeId = this.shareModelInner.getFirstShareIdByType(this.meetingInfo.dataActive);
                }
            }

            if (activeId != -1) {
                this.shareModelInner.onShareTabSwitched(activeId);
            }
        }

        postMeetingInfo(type);
    }

    /**
     * 更新当前的Active Tab的datablock 的 ID.
     */
    @Override
    public synchronized void broadcastShareTab(DataBlock[] list, long tabUserData) {

        if (localWndState == null ||
                localWndState.splitArea == null ||
                localWndState.splitArea.dataBlockList == null ||
                localWndState.fullDataBlock == null) {
            return;
        }

        DataBlock [] splitDataBlock = localWndState.splitArea.dataBlockList;
        DataBlock fullDataBlock = localWndState.fullDataBlock;
        updateWndState(meetingInfo.layoutType, meetingInfo.splitStyle, meetingInfo.fullType, list, tabUserData, splitDataBlock, fullDataBlock, false);
    }

    @Override
    public void broadcastVideoOrder(DataBlock[] dataBlocks) {
    }

    @Override
    public boolean cancelFullScreen() {
        return false;
    }

    @Override
    public void broadcastSingleFullState(DataBlock fullDataBlock) {
        if (localWndState == null ||
                localWndState.splitArea == null ||
                localWndState.splitArea.dataBlockList == null ||
                localWndState.fullDataBlock == null) {
            return;
        }

        DataBlock [] tabDataBlock = localWndState.tabArea.dataBlockList;
        long tabUserData = localWndState.tabArea.userData;
        DataBlock [] splitDataBlock = localWndState.splitArea.dataBlockList;
        updateWndState(meetingInfo.layoutType, meetingInfo.splitStyle, meetingInfo.fullType, tabDataBlock, tabUserData, splitDataBlock, fullDataBlock);
    }

    @Override
    public MeetingInfo getMeetingInfo() {
        onlyReadMeetingInfo.copyValues(meetingInfo);
        return onlyReadMeetingInfo;
    }

    @Override
    public MeetingInfo getWritableMeetingInfo() {
        return meetingInfo;
    }

    @Override
    public void tellLayoutInfoToUser(long userId) {
        Log.i("RoomWndState", "tellLayoutInfoToUser: " + userId + "  " + localWndState.followLayoutOnOff);
        printRoomWndState(localWndState);
        if (roomWndStateInterface != null) {
            roomWndStateInterface.setRoomWndState();
        }
        printRoomWndState(localWndState);
        getConfState().tellWndState(getLocalUser().getUserId(), userId, localWndState);
    }

    @Override
    public RoomWndState getLocalRoomWndState() {
        return localWndState;
    }

    /**
     * Ensures the split area holds at least one block. When the list is null or empty, one block
     * at position 0 is built for the local user, its dataType chosen by whether isVideoDone
     * reports video for index 0. updateWndState calls this right after assigning the split list.
     */
    public void fillDataBlock() {
        if (localWndState.splitArea.dataBlockList == null || localWndState.splitArea.dataBlockList.length <= 0) {
            localWndState.splitArea.dataBlockList = new DataBlock[1];
            DataBlock dataBlock = new DataBlock();
            dataBlock.pos = 0;
            dataBlock.userData = 0;
            boolean videoOn = getLocalUser().isVideoDone((byte) 0);
            if (videoOn) {
                dataBlock.dataType = 0x06;
            } else {
                dataBlock.dataType = 0x08;
            }
            dataBlock.dataID = getLocalUser().getUserId();
            localWndState.splitArea.dataBlockList[0] = dataBlock;
        }
    }

    /**
     * Video disabled gives audio-only whatever initWndMode says; video enabled with initWndMode 2
     * gives cultivate; other modes, or a missing config, give normal.
     */
    private ProductType getRoomProductType() {

        ClientConfig clientConfig = ConfConfig.getInstance().readClientConfig();
        if (clientConfig != null && clientConfig.config != null) {
            RoomConfig roomConfig = clientConfig.config;

            if (roomConfig.isEnableVideo == 1) {
                if (clientConfig.initWndMode == 2) {
                    return ProductType.PRODUCT_TYPE_CULTIVATE;
                } else {
                    return ProductType.PRODUCT_TYPE_NORMAL;
                }
            } else {
                return ProductType.PRODUCT_TYPE_AUDIO_ONLY;
            }
        }

        return ProductType.PRODUCT_TYPE_NORMAL;
    }

    private void initLayoutByProductType(MeetingInfo info) {
        // Any product type not listed gets the standard layout with SPLIT_STYLE_4; every path ends
        // with not-full-screen and video as the active data type.
        switch (info.productType) {
            case PRODUCT_TYPE_NORMAL:
                info.layoutType = LayoutType.STANDARD_LAYOUT;
                info.splitStyle = SplitStyle.SPLIT_STYLE_P_IN_P;
                break;
            case PRODUCT_TYPE_CULTIVATE:
                info.layoutType = LayoutType.CULTIVATE_LAYOUT;
                info.splitStyle = SplitStyle.SPLIT_STYLE_1;
                break;
            case PRODUCT_TYPE_AUDIO_ONLY:
                info.layoutType = LayoutType.CULTIVATE_LAYOUT;
                info.splitStyle = SplitStyle.SPLIT_STYLE_NO;
                break;
            default:
                info.layoutType = LayoutType.STANDARD_LAYOUT;
                info.splitStyle = SplitStyle.SPLIT_STYLE_4;
                break;
        }

        info.fullType = FullType.NOT_FULL_SCREEN;
        info.dataActive = DataType.DATA_TYPE_VIDEO;
    }

    /**
     * Creates the full, tab and split area objects that updateWndState later writes into without
     * null checks, so init must run before any setter.
     */
    private void initWndState(MeetingInfo info) {
        localWndState.screenID = 0;
        localWndState.layoutMode = info.layoutType.getValue();

        localWndState.fullArea = new FullArea();
        localWndState.fullArea.style = AreaLayoutStyle.AREA_LAYOUT_STYLE_TILED.getValue();
        localWndState.fullArea.userData = 0;
        // initLayoutByProductType has just set NOT_FULL_SCREEN, so during init only the empty
        // idSet branch is taken.
        if (info.fullType == FullType.DATA_FULL_SCREEN) {
            // ID_SET_SINGLE is a static array of RoomWndState, so this write is seen by every
            // state holding it; 1 marks data full screen and 2 video, the same codes parseFullType
            // reads.
            RoomWndState.ID_SET_SINGLE[0] = 1;
            localWndState.fullArea.idSet = RoomWndState.ID_SET_SINGLE;
        } else if (info.fullType == FullType.VIDEO_FULL_SCREEN) {
            RoomWndState.ID_SET_SINGLE[0] = 2;
            localWndState.fullArea.idSet = RoomWndState.ID_SET_SINGLE;
        } else if (info.fullType == FullType.DATA_AND_VIDEO_FULL_SCREEN) {
            localWndState.fullArea.idSet = RoomWndState.ID_SET_DOUBLE;
        } else {
            localWndState.fullArea.idSet = RoomWndState.ID_SET_EMPTY;
        }

        localWndState.tabArea = new AreaData();
        localWndState.tabArea.id = 1;
        localWndState.tabArea.screenID = 0;
        localWndState.tabArea.style = AreaLayoutStyle.AREA_LAYOUT_STYLE_TABLE.getValue();

        IShareModelInner shareModelInner = (IShareModelInner) getProxy().queryInterface("SHARE_MODEL");
        // The tab index and blocks come from the share model, the split blocks from the video
        // model; tab area id 1 and split area id 2 match the ids updateWndState writes.
        localWndState.tabArea.userData = shareModelInner.getActiveIndex();
        localWndState.tabArea.dataBlockList = shareModelInner.getShareDataBlock();

        localWndState.splitArea = new AreaData();
        localWndState.splitArea.id = 2;
        localWndState.splitArea.screenID = 0;
        localWndState.splitArea.style = AreaLayoutStyle.AREA_LAYOUT_STYLE_SPLIT.getValue();
        localWndState.splitArea.userData = info.splitStyle.getValue();
        IVideoModelInner videoModelInner = (IVideoModelInner) getProxy().queryInterface("VIDEO_MODEL");
        localWndState.splitArea.dataBlockList = videoModelInner.getVideosDataBlock();
        localWndState.fullDataBlock = new DataBlock();
        // Defaults: follow forced and on, avatars shown, 6 videos per page and layoutType 1.
        localWndState.forceFollow = 1;
        localWndState.followLayoutOnOff = 1;
        localWndState.showUserAvatar = 1;
        localWndState.maxPageVideoCount = 6;
        localWndState.layoutType = 1;
    }

    private void copyWndState(RoomWndState src, RoomWndState dst, boolean forceFollow, boolean skipLocalWndState) {

        Log.d("RoomWndState", "start ----- dest");
        Log.d("RoomWndState", "flag ----- " + forceFollow);
        Log.d("RoomWndState", "type ----- " + skipLocalWndState);
        printRoomWndState(dst);
        Log.d("RoomWndState", "start ----- source");
        printRoomWndState(src);
        Log.d("RoomWndState", "end ----- ");


        // Any value other than 1 is normalised to 0, so a source value of 2 becomes 0.
        dst.showUserAvatar = src.showUserAvatar == 1 ? 1 : 0;

        // Follow flags are copied only in this mode; otherwise the destination keeps its own,
        // which the check below then reads.
        if (skipLocalWndState) {
            dst.followLayoutOnOff = src.followLayoutOnOff;
            dst.forceFollow = src.forceFollow;
            dst.maxPageVideoCount = 6;
        }
        dst.layoutType = src.layoutType;

        // The rest is skipped only when neither flag is set and the destination has following
        // turned off.
        if (!skipLocalWndState &&
            !forceFollow && dst.followLayoutOnOff == 0) {
            return;
        }
        dst.screenID = src.screenID;
        dst.layoutMode = src.layoutMode;

        // Each area missing in the source leaves the destination's area as it was; a missing
        // destination area is created before copying.
        if (src.fullArea != null) {
            if (dst.fullArea == null) {
                dst.fullArea = new FullArea();
            }
            dst.fullArea.style = src.fullArea.style;
            dst.fullArea.userData = src.fullArea.userData;
            dst.fullArea.idSet = src.fullArea.idSet;
        }

        if (src.tabArea != null) {
            if (dst.tabArea == null) {
                dst.tabArea = new AreaData();
            }
            dst.tabArea.id = src.tabArea.id;
            dst.tabArea.screenID = src.tabArea.screenID;
            dst.tabArea.style = src.tabArea.style;
            dst.tabArea.userData = src.tabArea.userData;
            // The block arrays and idSet are shared by reference, while the full block's fields
            // below are copied by value into the destination's own block.
            dst.tabArea.dataBlockList = src.tabArea.dataBlockList;
        }

        if (src.splitArea != null) {
            if (dst.splitArea == null) {
                dst.splitArea = new AreaData();
            }
            dst.splitArea.id = src.splitArea.id;
            dst.splitArea.screenID = src.splitArea.screenID;
            dst.splitArea.style = src.splitArea.style;
            dst.splitArea.userData = src.splitArea.userData;
            dst.splitArea.dataBlockList = src.splitArea.dataBlockList;
        }

        if (src.fullDataBlock != null) {
            if (dst.fullDataBlock == null) {
                dst.fullDataBlock = new DataBlock();
            }
            dst.fullDataBlock.pos = src.fullDataBlock.pos;
            dst.fullDataBlock.dataType = src.fullDataBlock.dataType;
            dst.fullDataBlock.dataID = src.fullDataBlock.dataID;
            dst.fullDataBlock.userData = src.fullDataBlock.userData;
        }
    }

    /**
     * Reads the first follow state's tabArea.userData as a data type code; with no usable follow
     * state the current dataActive is kept.
     */
    private DataType followDataType(RoomWndState[] followWndStates) {
        if (followWndStates == null || followWndStates.length == 0
                || followWndStates[0] == null || followWndStates[0].tabArea == null) {
            return meetingInfo.dataActive;
        }
        return DataType.setValue((int) followWndStates[0].tabArea.userData);
    }

    /**
     * Scans the bytes: 1 marks data full screen, 2 video, other values are ignored. Example: [1,2]
     * gives DATA_AND_VIDEO_FULL_SCREEN, [2] gives VIDEO_FULL_SCREEN, and [0], null or empty give
     * NOT_FULL_SCREEN.
     */
    private FullType parseFullType(byte[] files) {
        if (files != null && files.length > 0) {
            boolean isDataFullScreen = false;
            boolean isVideoFullScreen = false;

            for (byte b : files) {
                if (b == 1) {
                    isDataFullScreen = true;
                } else if (b == 2){
                    isVideoFullScreen = true;
                }
            }

            if (isDataFullScreen && isVideoFullScreen) {
                return FullType.DATA_AND_VIDEO_FULL_SCREEN;
            } else if (isVideoFullScreen) {
                return FullType.VIDEO_FULL_SCREEN;
            } else if (isDataFullScreen) {
                return FullType.DATA_FULL_SCREEN;
            } else {
                return FullType.NOT_FULL_SCREEN;
            }
        }

        return FullType.NOT_FULL_SCREEN;
    }

    /**
     * Shorthand that publishes the result through broadcastLayout.
     */
    private void updateWndState(LayoutType layoutType, SplitStyle splitStyle, FullType fullType, DataBlock[] tabDataBlock, long tabUserData, DataBlock[] splitDataBlock, DataBlock fullDataBlock){
        updateWndState(layoutType, splitStyle, fullType, tabDataBlock, tabUserData, splitDataBlock, fullDataBlock,
                true);
    }

    /**
     * Rewrites the screen id, layout mode and the three areas of localWndState from the arguments;
     * the area objects created in initWndState must already exist.
     */
    private void updateWndState(LayoutType layoutType, SplitStyle splitStyle, FullType fullType, DataBlock[] tabDataBlock, long tabUserData, DataBlock[] splitDataBlock, DataBlock fullDataBlock, boolean needPubLayoutInfo) {

        localWndState.screenID = 0;
        localWndState.layoutMode = layoutType.getValue();

        // 设置全屏相关的数据
        localWndState.fullArea.style = AreaLayoutStyle.AREA_LAYOUT_STYLE_TILED.getValue();
        localWndState.fullArea.userData = 0;
        // Same idSet encoding as initWndState, so parseFullType turns single sets with 1 or 2 back
        // into data or video full screen.
        if (fullType == FullType.DATA_FULL_SCREEN) {
            ID_SET_SINGLE[0] = 1;
            localWndState.fullArea.idSet = ID_SET_SINGLE;
        } else if (fullType == FullType.VIDEO_FULL_SCREEN) {
            ID_SET_SINGLE[0] = 2;
            localWndState.fullArea.idSet = ID_SET_SINGLE;
        } else if (fullType == FullType.DATA_AND_VIDEO_FULL_SCREEN) {
            localWndState.fullArea.idSet = ID_SET_DOUBLE;
        } else {
            localWndState.fullArea.idSet = ID_SET_EMPTY;
        }

        localWndState.tabArea.id = 1;
        localWndState.tabArea.screenID = 0;
        localWndState.tabArea.style = AreaLayoutStyle.AREA_LAYOUT_STYLE_TABLE.getValue();
        localWndState.tabArea.userData = tabUserData;
        localWndState.tabArea.dataBlockList = tabDataBlock;

        localWndState.splitArea.id = 2;
        localWndState.splitArea.screenID = 0;
        localWndState.splitArea.style = AreaLayoutStyle.AREA_LAYOUT_STYLE_SPLIT.getValue();
        localWndState.splitArea.userData = splitStyle.getValue();
        localWndState.splitArea.dataBlockList = splitDataBlock;

        // Runs after the split list is assigned, so a null or empty list passed by a setter is
        // replaced by the local user's block.
        fillDataBlock();

        localWndState.maxPageVideoCount = 6;
        // A distinct block is copied in; the same object is skipped since its fields are already
        // in place; null zeroes id and user data but keeps the type and position.
        if (fullDataBlock != null) {
            if (fullDataBlock != localWndState.fullDataBlock) {
                localWndState.fullDataBlock.copy(fullDataBlock);
            }
        } else {
            localWndState.fullDataBlock.dataID = 0;
            localWndState.fullDataBlock.userData = 0;
        }

        // broadcastLayout sends only when the local user is the broadcaster.
        if (needPubLayoutInfo){
            broadcastLayout();
        }
    }

    /**
     * The snapshot is refreshed even with no listeners; the emptiness check runs outside the lock.
     */
    private void postMeetingInfo(int type) {
        Log.i("ILayoutModel", "1 -> layoutType = " + meetingInfo.layoutType.name() + ", splitStyle = " + meetingInfo.splitStyle.name());
        onlyReadMeetingInfo.copyValues(meetingInfo);
        if (listeners.isEmpty()) {
            Log.d("ILayoutModel", "layout model listener is empty");
            return;
        }

        // The lambda runs later on the UI thread and reads the shared snapshot then, not as it
        // stood when posted. The lock is held while iterating, so a listener must not add or
        // remove listeners from within these callbacks.
        runOnUiThread(() -> {
            synchronized (listeners) {
                Log.i("ILayoutModel", "2 -> layoutType = " + onlyReadMeetingInfo.layoutType.name() + ", splitStyle = " + onlyReadMeetingInfo.splitStyle.name());
                for (LayoutModelListener listener : listeners) {
                    listener.onLayoutChanged(onlyReadMeetingInfo);
                    listener.onLayoutChanged(localWndState, type);
                }
            }
        });
    }

    /**
     * Hook that tellLayoutInfoToUser calls just before sending the local state, letting the holder
     * refresh it.
     */
    public interface RoomWndStateInterface {
        void setRoomWndState();
    }

}
