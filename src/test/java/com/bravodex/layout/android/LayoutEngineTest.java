/*
 * Drives MixtureLayoutDataModel and LayoutManager and reads back each published layout. Every
 * change pushes a serialized layout to the collector, which parses it and keeps its first block.
 * Each test then inspects the latest block through LayoutPkgUtils: its type, its page as {current,
 * count}, its views in slot order, and its full-screen position. Windows are plain VideoInfo users
 * with the ids 1 to 8. A share tab and a room window state stand in for what a meeting would
 * supply.
 */
package com.bravodex.layout.android;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.bravodex.fsmeeting.FMCLayoutProto;
import com.bravodex.layout.LayoutAnnotation;
import com.bravodex.layout.LayoutChangedNotify;
import com.bravodex.layout.LayoutManager;
import com.bravodex.layout.LayoutPkgUtils;
import com.bravodex.layout.LayoutType;
import com.bravodex.layout.MeetingContext;
import com.ixrodor.meeting.entities.BaseShareBean;
import com.ixrodor.meeting.entities.UserFactory;
import com.ixrodor.meeting.entities.VideoInfo;
import com.ixrodor.meeting.entities.WhiteBoard;
import com.drabefen.nativeapi.adaptor.RoomUserInfo;
import com.drabefen.nativeapi.adaptor.RoomWndState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * How the layout engine places windows for a count and mode, and pages them. Outside a meeting
 * (no models), so windows are fed to the data model directly.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "com.drabefen.nativeapi")
public class LayoutEngineTest {

    /**
     * Holds each published layout's first block in order of publication; last() reads the newest.
     */
    private final List<FMCLayoutProto.LayoutBlock> published = new ArrayList<>();
    private final LayoutChangedNotify collector = (buf, type) -> {
        try {
            // Only block 0 is kept, so these assertions cover a single-block layout.
            published.add(FMCLayoutProto.Layout.parseFrom(buf).getBlocks(0));
        } catch (Exception e) {
            // A buffer that does not parse fails the test at the point of publication, not at a
            // later assertion.
            throw new AssertionError(e);
        }
    };
    private MixtureLayoutDataModel model;

    @Before
    public void setUp() {
        // A new model and collector for each test, so no windows or share tabs carry over between
        // tests.
        model = new MixtureLayoutDataModel(new MeetingContext());
        model.addNotify(collector);
    }

    @Test
    public void switchingStyleThroughTheManagerPublishesThatStyle() {
        // The manager publishes through its own notify list, so the collector is added to it as
        // well.
        LayoutManager manager = new LayoutManager();
        manager.addNotify(collector);

        manager.transformStyle("wfa");

        FMCLayoutProto.LayoutBlock block = last();
        assertEquals(LayoutType.FOCUS_AUTO, LayoutPkgUtils.getLayoutType(block));
        // Page index 0 is the current page and index 1 is the page count; a focus layout shows one
        // page of one.
        assertEquals(1, LayoutPkgUtils.getPage(block)[0]);
        assertEquals(1, LayoutPkgUtils.getPage(block)[1]);
    }

    @Test
    public void autoLayoutPagesSixWindowsAndGivesTheShareTheFirstSlot() {
        model.setLayoutType(LayoutType.VIDEO_AUTO);
        for (long id = 1; id <= 8; id++) {
            model.addWindow(window(id));
        }
        // Eight windows at six a page: six views on page 1 and a count of 2.
        assertEquals(6, last().getViewsCount());
        assertEquals(2, LayoutPkgUtils.getPage(last())[1]);

        WhiteBoard wb = new WhiteBoard(5, null);
        // The share is added and then activated; it appears in the layout only once it is active.
        model.addShareTab(wb);
        model.activeShareTab(wb);
        FMCLayoutProto.LayoutBlock page1 = last();
        // The active share takes slot 0 and moves the windows along by one slot.
        assertEquals(LayoutAnnotation.LayoutViewName.WHITEBOARD.getName(), page1.getViews(0).getName());
        assertEquals(6, page1.getViewsCount());
        assertEquals(2, LayoutPkgUtils.getPage(page1)[1]);

        // The return value is the page actually shown, which also appears as index 0 of the
        // published page.
        assertEquals(2, model.goPage(1, 2));
        FMCLayoutProto.LayoutBlock page2 = last();
        // 9 slots: share + 5 windows on page 1, the last 3 windows on page 2
        assertEquals(3, page2.getViewsCount());
        // Page 1 holds the share plus windows 1 to 5, so page 2 begins with window 6.
        assertEquals(6, page2.getViews(0).getId());
        assertEquals(2, LayoutPkgUtils.getPage(page2)[0]);

        // beyond the last page stays on the last page
        assertEquals(2, model.goPage(1, 5));
    }

    @Test
    public void fixedLayoutFollowsTheRoomStyleAndWindowOrder() {
        for (long id = 1; id <= 5; id++) {
            model.addWindow(window(id));
        }
        BaseShareBean share = new WhiteBoard(9, null);
        model.addShareTab(share);
        model.activeShareTab(share);

        // A standard room layout with split style 4 that orders windows 4 and then 2; the trailing
        // 0 is passed as is.
        model.changeLayout(roomState(com.ixrodor.meeting.entities.LayoutType.STANDARD_LAYOUT,
                RoomWndState.SplitStyle.SPLIT_STYLE_4, 4, 2), 0);

        FMCLayoutProto.LayoutBlock block = last();
        assertEquals(LayoutType.DATA_VIDEO_UD, LayoutPkgUtils.getLayoutType(block));
        // DATA_VIDEO_UD holds 4: the share and 3 windows, room order first
        assertEquals(4, block.getViewsCount());
        assertEquals(9, block.getViews(0).getId());
        assertEquals(4, block.getViews(1).getId());
        assertEquals(2, block.getViews(2).getId());
        // After the share and the room's two windows, the last slot goes to window 1, the first of
        // the unordered windows.
        assertEquals(1, block.getViews(3).getId());
        // 5 windows + share slot = 6: page 1 holds 4, page 2 the other 2
        assertEquals(2, LayoutPkgUtils.getPage(block)[1]);
    }

    @Test
    public void fullScreenVideoTurnsToItsPage() {
        // Same arrangement as the paging test: windows 1 to 6 on page 1 and windows 7 and 8 on
        // page 2.
        model.setLayoutType(LayoutType.VIDEO_AUTO);
        for (long id = 1; id <= 8; id++) {
            model.addWindow(window(id));
        }

        // Putting a window full screen also moves the layout to that window's page.
        model.setVideoFullScreen(8, 0, true);

        FMCLayoutProto.LayoutBlock block = last();
        assertEquals(2, LayoutPkgUtils.getPage(block)[0]);
        // window 8 is the second on page 2
        assertEquals(2, LayoutPkgUtils.getFullScreenPos(block));

        model.setVideoFullScreen(8, 0, false);
        // Leaving full screen sets the position back to 0.
        assertEquals(0, LayoutPkgUtils.getFullScreenPos(last()));
    }

    /**
     * Assumes at least one layout has been published; on an empty list get(-1) throws.
     */
    private FMCLayoutProto.LayoutBlock last() {
        return published.get(published.size() - 1);
    }

    /**
     * Builds a window whose user has this id and the nickname "user" plus the id.
     */
    private static VideoInfo window(long userId) {
        RoomUserInfo info = new RoomUserInfo();
        info.dwUserID = userId;
        info.strNickName = "user" + userId;
        VideoInfo window = new VideoInfo();
        window.setUser(UserFactory.createUser(info));
        return window;
    }

    /**
     * Each id in order becomes a video block at the next position, so the array order is the
     * room's window order.
     */
    private static RoomWndState roomState(com.ixrodor.meeting.entities.LayoutType type,
                                          RoomWndState.SplitStyle style, long... order) {
        RoomWndState state = new RoomWndState();
        // This LayoutType comes from the meeting entities, not from the layout package, which is
        // why it is fully qualified.
        state.layoutMode = type.getValue();
        state.splitArea = new RoomWndState.AreaData();
        state.splitArea.userData = style.getValue();
        state.splitArea.dataBlockList = new RoomWndState.DataBlock[order.length];
        for (int i = 0; i < order.length; i++) {
            RoomWndState.DataBlock block = new RoomWndState.DataBlock();
            block.pos = (byte) i;
            block.dataType = RoomWndState.DataType.DATA_TYPE_VIDEO.getValue();
            block.dataID = order[i];
            state.splitArea.dataBlockList[i] = block;
        }
        state.showUserAvatar = -1;
        return state;
    }
}
