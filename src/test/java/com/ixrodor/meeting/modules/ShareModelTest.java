/*
 * Tests ShareModel alone, with no meeting entered: tabs are added and removed directly, and users
 * are built from bare RoomUserInfo records. One test follows how the active tab and index move as
 * tabs are switched and closed. The other checks that a user's vnc state opens a receiving desktop
 * tab, which closes only when that user leaves.
 */
package com.ixrodor.meeting.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ixrodor.meeting.entities.BaseShareBean;
import com.ixrodor.meeting.entities.BaseUser;
import com.ixrodor.meeting.entities.UserFactory;
import com.ixrodor.meeting.entities.VncShareBean;
import com.ixrodor.meeting.entities.WhiteBoard;
import com.drabefen.nativeapi.adaptor.RoomUserInfo;
import com.drabefen.nativeapi.adaptor.RoomWndState.DataType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Share tab rules: which tab is active as tabs come and go, and remote desktop shares.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "com.drabefen.nativeapi")
public class ShareModelTest {

    /**
     * JUnit makes a new instance per test, so each test starts with an empty model.
     */
    private final ShareModel model = new ShareModel();

    @Test
    public void activeTabFollowsSwitchesAndFallsBackToTheLastOnClose() {
        WhiteBoard first = new WhiteBoard(1, null);
        WhiteBoard second = new WhiteBoard(2, null);
        WhiteBoard third = new WhiteBoard(3, null);
        model.addShareTab(first);
        model.addShareTab(second);
        model.addShareTab(third);
        // the first tab becomes active; later tabs only when switched to
        assertEquals(first, model.getActiveShareBean());

        // The argument is the tab's data id: id 2 activates the second tab, at zero-based index 1.
        model.onShareTabSwitched(2);
        assertEquals(second, model.getActiveShareBean());
        assertEquals(1, model.getActiveIndex());
        // Data blocks are in tab order, so index 2 holds the third tab's id 3.
        assertEquals(3, model.getShareDataBlock()[2].dataID);

        // Closing the active second tab makes the last remaining tab, the third, active.
        model.removeShareTab(second);
        assertEquals(third, model.getActiveShareBean());
        model.removeShareTab(third);
        model.removeShareTab(first);
        assertNull(model.getActiveShareBean());
        // With no tabs left, the index is -1.
        assertEquals(-1, model.getActiveIndex());
    }

    @Test
    public void remoteDesktopShareOpensAndClosesItsTab() {
        BaseUser sharer = user(7);
        // State 2 is the sharing value, as the Engine reports during a screen share.
        sharer.getRoomUserInfo().vncState = 2;
        model.onUserVncStateChanged(sharer);

        BaseShareBean tab = model.getActiveShareBean();
        assertTrue(tab instanceof VncShareBean);
        assertTrue(((VncShareBean) tab).isReceive());
        assertEquals(7, tab.getUserId());
        // The first app-share id is the fixed SHARE_ID of the desktop tab.
        assertEquals(VncShareBean.SHARE_ID, model.getFirstShareIdByType(DataType.DATA_TYPE_APPSHARE));

        // another user stopping does not close it; the sharer leaving does
        BaseUser other = user(8);
        // User 8 has a default vnc state and no tab, so the change leaves user 7's tab in place.
        model.onUserVncStateChanged(other);
        assertEquals(1, model.getShareBeans().size());
        model.onUserLeave(7);
        assertTrue(model.getShareBeans().isEmpty());
    }

    /**
     * Builds a user from only an id and the nickname "user" plus the id, e.g. 7 gives "user7".
     */
    private static BaseUser user(long id) {
        RoomUserInfo info = new RoomUserInfo();
        info.dwUserID = id;
        info.strNickName = "user" + id;
        return UserFactory.createUser(info);
    }
}
