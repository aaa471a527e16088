/*
 * Tests the camera, video windows, screen share and layout paging. A layout manager is built in
 * onScreenCreated, so it exists before module setup. Each layout it publishes is parsed and its
 * first block is added to published; last gives the newest block, whose view names tell what a
 * window shows, "Video" or "Avatar". Screen share uses the base's bound capture service and
 * consent result.
 */
package com.ixrodor.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.bravodex.fsmeeting.FMCLayoutProto;
import com.bravodex.layout.LayoutManager;
import com.bravodex.layout.LayoutPkgUtils;
import com.bravodex.layout.LayoutType;
import com.drabefen.host.engine.Engine;
import com.drabefen.host.engine.ShadowVncViewMP;
import com.drabefen.nativeapi.interfaces.ConfConfig;
import com.ixrodor.meeting.entities.BaseUser;
import com.ixrodor.meeting.interfaces.ICameraModel;
import com.ixrodor.meeting.interfaces.IMediaManager;
import com.ixrodor.meeting.interfaces.IShareModel;
import com.ixrodor.meeting.interfaces.IVideoModel;
import com.ixrodor.meeting.listeners.ScreenSharingCreateListener;
import com.ixrodor.meeting.utils.ScreenUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Camera, video windows and screen share in a meeting: the screen's layout engine is built as the meeting
 * screen builds it and gets the windows from the models.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoJobsTest extends MeetingJobTestBase {

    /**
     * The first block of every published layout, oldest first.
     */
    private final List<FMCLayoutProto.LayoutBlock> published = new ArrayList<>();
    private LayoutManager layout;

    @Override
    protected void onScreenCreated() {
        layout = new LayoutManager();
        // The styles the manager may take; WVA and WFA are the ones
        // switchingLayoutAndPagingThroughTheWindows uses.
        layout.setParam("layout.style.code", "WFS,WVA,WFA,W1,W3,WVT,WDVUD,WDC6,WV1,WV2,WV3,WV4,WV6,WC6,W501,WDFS,WDFA");
        // Six windows per WVA page: nine users give a page of 6 and a page of 3.
        layout.setParam("view.capacity.WVA", 6);
        layout.addNotify((buf, type) -> {
            try {
                published.add(FMCLayoutProto.Layout.parseFrom(buf).getBlocks(0));
            } catch (Exception e) {
                // A layout that does not parse fails the test rather than being skipped.
                throw new AssertionError(e);
            }
        });
    }

    private IVideoModel video() {
        return (IVideoModel) module.queryInterface("VIDEO_MODEL");
    }

    private FMCLayoutProto.LayoutBlock last() {
        return published.get(published.size() - 1);
    }

    @Test
    public void cameraTurnsOnAndOffAndSwitches() {
        enter(false);
        ICameraModel camera = (ICameraModel) module.queryInterface("CAMERA_MODEL");
        BaseUser me = users().getLocalUser();

        // Opening camera "1" with index 1 stores capDevIndex 1 in video parameter 0.
        camera.openCamera(activity, "1", 1);
        assertEquals(1, ConfConfig.getInstance().readVideoParam((byte) 0).capDevIndex);
        // The first toggle turns the local video on; after idle the local window shows "Video".
        assertEquals(0, video().switchVideoState(me));
        idle();
        assertTrue(me.isVideoDone());
        assertEquals("Video", last().getViews(0).getName());

        // Opening camera "0" switches the stored device index to 0.
        camera.openCamera(activity, "0", 0);
        assertEquals(0, ConfConfig.getInstance().readVideoParam((byte) 0).capDevIndex);

        // A second toggle turns the video off and the window falls back to "Avatar".
        assertEquals(0, video().switchVideoState(me));
        idle();
        assertTrue(me.isVideoNone());
        assertEquals("Avatar", last().getViews(0).getName());
    }

    @Test
    public void aRemoteVideoOpensInItsWindow() {
        enter(false, 7);

        // Remote user 7 reaches video state 2; after idle the layout is published again.
        Engine.remoteVideo(7, 2);
        idle();

        FMCLayoutProto.LayoutBlock block = last();
        // Two windows, the local user's and user 7's; their order is not fixed, so the one with id
        // 7 is picked.
        assertEquals(2, block.getViewsCount());
        FMCLayoutProto.LayoutView window = block.getViews(0).getId() == 7 ? block.getViews(0) : block.getViews(1);
        assertEquals(7, window.getId());
        assertEquals("Video", window.getName());

        // the window's render gets its first frame once receiving starts
        IMediaManager media = module.getMediaManager();
        List<Long> frames = new ArrayList<>();
        // The callback records the render id of each frame it gets.
        long render = media.addRemoteRender(7, (byte) 0, null, (type, userId, renderId) -> frames.add(renderId));
        media.startReceiveVideo(7, (byte) 0, render);
        idle();
        // Exactly one frame arrives, for this render.
        assertEquals(Arrays.asList(render), frames);
        assertTrue(user(7).getDefaultVideoChannel().recvVideo);
    }

    @Test
    public void screenShareStartsAndStops() {
        enter(false);
        Application app = RuntimeEnvironment.getApplication();
        // The service must be bound before sharing starts, as the system binds it.
        bindCaptureService();
        IShareModel share = (IShareModel) module.queryInterface("SHARE_MODEL");
        List<String> results = new ArrayList<>();

        // RESULT_OK with the grant that allows every capture call, plus the notification and its
        // channel.
        int result = share.startScreenSharing(Activity.RESULT_OK, projectionGrant(),
                ScreenUtils.buildNotify(app, android.R.drawable.ic_menu_share, android.R.drawable.ic_menu_share,
                        "共享屏幕", "正在共享"), ScreenUtils.CHANNELID);
        // Added after the start call yet still gets "ok", because success is reported on the
        // looper, at the idle below.
        share.addScreenSharingCreateListener(new ScreenSharingCreateListener() {
            @Override
            public void onShareScreenSuccessfully() {
                results.add("ok");
            }

            @Override
            public void onShareScreenFailed(int type, Object... params) {
                results.add("failed " + type);
            }
        });
        idle();

        assertEquals(0, result);
        assertEquals("[ok]", results.toString());
        assertEquals(ME, ShadowVncViewMP.getHostSource());
        // vncState is 2 while sharing and 0 after stopping; the host source likewise goes from ME
        // to 0.
        assertEquals(2, Engine.getUser(ROOM, ME).vncState);
        assertEquals(ME, share.getShareBeans().get(0).getUserId());

        share.stopScreenSharing();
        idle();
        assertEquals(0, ShadowVncViewMP.getHostSource());
        assertEquals(0, Engine.getUser(ROOM, ME).vncState);
        assertTrue(share.getShareBeans().isEmpty());
    }

    @Test
    public void switchingLayoutAndPagingThroughTheWindows() {
        // Eight remote users plus the local user make nine.
        enter(false, 11, 12, 13, 14, 15, 16, 17, 18);
        assertEquals(9, users().getVisibleUserCount());

        // WVA shows 6 of 9 windows; getPage gives the current page at index 0 and the page count
        // at index 1, here 2.
        layout.transformStyle("WVA");
        assertEquals(6, last().getViewsCount());
        assertEquals(LayoutType.VIDEO_AUTO, LayoutPkgUtils.getLayoutType(last()));
        assertEquals(2, LayoutPkgUtils.getPage(last())[1]);

        // goPage(1, 2) returns 2 and publishes the second page with the remaining 3 windows.
        assertEquals(2, layout.goPage(1, 2));
        assertEquals(3, last().getViewsCount());
        assertEquals(2, LayoutPkgUtils.getPage(last())[0]);

        // Switching style publishes again, now as FOCUS_AUTO.
        layout.transformStyle("WFA");
        assertEquals(LayoutType.FOCUS_AUTO, LayoutPkgUtils.getLayoutType(last()));
    }
}
