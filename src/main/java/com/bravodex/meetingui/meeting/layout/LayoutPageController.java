/*
 * Turns layout data into the meeting page, placing one optional share window ahead of the video
 * windows and keeping each video window across updates by its user and media key. Layout data may
 * arrive on any thread and is applied on the UI thread. Each update rebuilds the ordered view list
 * and reattaches children only when that order changes. `MeetingLayout` then calls `measure` and
 * `layout` back through `LayoutProxy`, which compute one rectangle per child according to the
 * layout type. A page indicator shows for more than one page and turns a tapped dot into a page
 * request. Double taps toggle full screen through the layout manager.
 */
package com.bravodex.meetingui.meeting.layout;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bravodex.layout.ILayoutManager;
import com.bravodex.layout.LayoutPageInfo;
import com.bravodex.layout.LayoutType;
import com.bravodex.meetingui.UiEntrance;
import com.bravodex.meetingui.meeting.MeetingRoom;
import com.bravodex.meetingui.meeting.MeetingView;
import com.bravodex.meetingui.meeting.widget.ContentView;
import com.bravodex.meetingui.meeting.widget.LayoutProxy;
import com.bravodex.meetingui.meeting.widget.MeetingLayout;
import com.bravodex.meetingui.meeting.widget.VideoView;
import com.bravodex.meetingui.utils.Utils;
import com.bravodex.meetingui.widget.tablayout.MeetingTabLayout;
import com.ixrodor.meeting.entities.BaseShareBean;
import com.ixrodor.meeting.entities.VideoInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 把布局数据落到会议页面上：共享窗口和视频窗口按布局类型排列，窗口复用，
 * 分页指示点翻页，双击窗口全屏/取消全屏，单击页面显示/隐藏菜单。
 */
public class LayoutPageController implements LayoutProxy {
    private final MeetingRoom meetingRoom;
    private final ILayoutManager layoutManager;
    private final MeetingLayout meetingLayout;
    private final MeetingTabLayout pageIndicator;

    /**
     * 按“用户ID:媒体ID”复用视频窗口
     */
    private final Map<String, VideoView> videoViews = new HashMap<>();
    /**
     * Children wanted for the current layout, with the share window first and then the videos in
     * the order of the layout data.
     */
    private final List<View> orderedViews = new ArrayList<>();
    /**
     * Filled by `measure` with one rectangle per child, in child order, and read back by `layout`.
     */
    private final List<Rect> childRects = new ArrayList<>();
    /**
     * The single share window. It is created the first time a share appears and released when the
     * share goes away.
     */
    private ContentView contentView;
    /**
     * Last applied layout. It is null after `clearPage`, and `measure` then falls back to the
     * equal-split type.
     */
    private LayoutPageInfo layoutPageInfo;

    public LayoutPageController(MeetingRoom meetingRoom, MeetingView meetingView, ILayoutManager layoutManager) {
        this.meetingRoom = meetingRoom;
        this.layoutManager = layoutManager;

        meetingLayout = new MeetingLayout(meetingRoom.getActivity());
        meetingLayout.setLayoutProxy(this);
        // A single tap on the page toggles the menu when a menu helper is available.
        meetingLayout.setOnSingleClickListener(() -> {
            UiEntrance.MenuHelper menuHelper = UiEntrance.getInstance().getMenuHelper();
            if (menuHelper != null) {
                menuHelper.showOrHideMenu();
            }
        });
        meetingView.pageContainer.addView(meetingLayout, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        pageIndicator = new MeetingTabLayout(meetingRoom.getActivity());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // Lifts the dots 70 dp above the bottom edge.
        params.bottomMargin = Utils.dp2px(meetingRoom.getActivity(), 70);
        pageIndicator.setVisibility(View.GONE);
        pageIndicator.setCircleClickListener(new MeetingTabLayout.OnListener() {
            @Override
            public void onClick(int index) {
                // Dots are numbered from 0 and pages from 1. On page 3, tapping dot 2 does
                // nothing, while tapping dot 0 requests page 1 of the same screen.
                if (layoutPageInfo != null && index != layoutPageInfo.getPage() - 1) {
                    layoutManager.goPage(layoutPageInfo.getScreen(), index + 1);
                }
            }

            @Override
            public void onDrawSize(int size) {
            }
        });
        meetingView.pageContainer.addView(pageIndicator, params);
    }

    /**
     * 布局数据可能来自非主线程，统一切到主线程处理
     */
    public void onReceiveLayoutData(LayoutPageInfo info) {
        meetingRoom.getActivity().runOnUiThread(() -> applyLayout(info));
    }

    /**
     * 清空页面上的所有窗口（悬浮窗接管显示时）
     */
    public void clearPage(int page) {
        meetingRoom.getActivity().runOnUiThread(() -> {
            // Detaches every video window and pauses the share window, then drops them. The next
            // layout data therefore builds fresh views.
            for (VideoView videoView : videoViews.values()) {
                videoView.detachVideoInfo();
            }
            videoViews.clear();
            if (contentView != null) {
                contentView.pauseTransfer();
            }
            contentView = null;
            orderedViews.clear();
            meetingLayout.removeAllViews();
            layoutPageInfo = null;
            pageIndicator.setVisibility(View.GONE);
        });
    }

    private void applyLayout(LayoutPageInfo info) {
        // Data that arrives while the activity is finishing is ignored.
        if (meetingRoom.getActivity().isFinishing()) {
            return;
        }
        layoutPageInfo = info;
        orderedViews.clear();

        BaseShareBean shareBean = info.getShareBean();
        if (shareBean != null) {
            // The share window is reused across updates. Its double tap flips full screen for the
            // user of the share currently shown.
            if (contentView == null) {
                contentView = new ContentView(meetingRoom.getActivity());
                contentView.setOnDoubleClickListener((view, bean) -> {
                    if (bean != null) {
                        layoutManager.setShareTabFullScreen(bean.getUserId(), !bean.isFullScreen());
                    }
                });
            }
            contentView.attachShareBean(shareBean);
            orderedViews.add(contentView);
        } else if (contentView != null) {
            contentView.pauseTransfer();
            contentView = null;
        }

        // Views used by this layout, both reused and new. At the end it replaces `videoViews`.
        Map<String, VideoView> keep = new HashMap<>();
        List<VideoInfo> windows = info.getWindows();
        if (windows != null) {
            for (VideoInfo videoInfo : windows) {
                // A user with id "u1" and media id 2 gets the key "u1:2".
                String key = videoInfo.getUserId() + ":" + videoInfo.getMediaId();
                // Taking the view out of the old map means that only the windows missing from this
                // layout stay in it after the loop.
                VideoView videoView = videoViews.remove(key);
                if (videoView == null) {
                    videoView = new VideoView(meetingRoom.getActivity());
                    videoView.setOnDoubleClickListener((view, video) ->
                            layoutManager.setVideoFullScreen(video.getUserId(), video.getMediaId(), !video.isFullScreen()));
                    videoView.attachVideoInfo(videoInfo);
                } else {
                    VideoInfo current = videoView.getVideoInfo();
                    current.setIsHighlight(videoInfo.getIsHighlight());
                    current.setFullScreen(videoInfo.isFullScreen());
                    videoView.refreshUserInfo(videoInfo.getVideoUser());
                    videoView.receiveVideo(videoInfo.isReceiveVideo());
                    videoView.resumeTransfer();
                }
                keep.put(key, videoView);
                orderedViews.add(videoView);
            }
        }
        // 不再显示的视频窗口停止接收并移除
        Iterator<VideoView> it = videoViews.values().iterator();
        while (it.hasNext()) {
            it.next().detachVideoInfo();
            it.remove();
        }
        // From here on, the map holds exactly the windows of the current layout.
        videoViews.putAll(keep);

        // 窗口顺序没变时不重新挂载，避免视频 Surface 反复重建
        if (!sameChildren()) {
            meetingLayout.removeAllViews();
            for (View view : orderedViews) {
                meetingLayout.addView(view);
            }
        }
        // A relayout is requested even when the children are unchanged, because a new layout type
        // can change every rectangle while keeping the same views.
        meetingLayout.requestLayout();
        updatePageIndicator(info);
    }

    private boolean sameChildren() {
        // Compares view identity position by position. Reordering the same views counts as a
        // change.
        if (meetingLayout.getChildCount() != orderedViews.size()) {
            return false;
        }
        for (int i = 0; i < orderedViews.size(); i++) {
            if (meetingLayout.getChildAt(i) != orderedViews.get(i)) {
                return false;
            }
        }
        return true;
    }

    private void updatePageIndicator(LayoutPageInfo info) {
        int pageCount = info.getPageCount();
        // A single page or no pages hides the dots.
        if (pageCount <= 1) {
            pageIndicator.setVisibility(View.GONE);
            return;
        }
        pageIndicator.setVisibility(View.VISIBLE);
        pageIndicator.setCircleCount(pageCount);
        pageIndicator.notifyDataSetChanged();
        // Converts the 1-based page to a dot index and clamps it at 0, so a page of 0 still
        // selects the first dot.
        pageIndicator.onPageSelected(Math.max(info.getPage() - 1, 0));
    }

    @Override
    public void measure(int width, int height) {
        // Cleared on every pass, so an empty page leaves no stale rectangles for `layout`.
        childRects.clear();
        int count = meetingLayout.getChildCount();
        if (count == 0) {
            return;
        }
        LayoutType type = layoutPageInfo == null ? LayoutType.VIDEO_AUTO : layoutPageInfo.getLayoutType();
        // Uses the focus arrangement for the listed focus and data types, and also for any type
        // other than equal split while a share window exists. With a share window and the type
        // `ALL`, the page is arranged as focus.
        boolean focus = type == LayoutType.FOCUS_AUTO || type == LayoutType.DATA_VIDEO
                || type == LayoutType.DATA_VIDEO_UD || type == LayoutType.DATA_VIDEO_LR
                || type == LayoutType.VIDEO_FOCUS_B1S5 || (contentView != null && type != LayoutType.VIDEO_AUTO);
        // One child, or the full-screen type, gives every child the whole area. Children then
        // overlap, and the last added is drawn on top.
        if (count == 1 || type == LayoutType.FULL_SCREEN) {
            for (int i = 0; i < count; i++) {
                childRects.add(new Rect(0, 0, width, height));
            }
        } else if (focus) {
            measureFocus(count, width, height);
        } else {
            measureGrid(count, width, height);
        }
        for (int i = 0; i < count; i++) {
            Rect rect = childRects.get(i);
            // Exact specs force each child to the size of its rectangle.
            meetingLayout.getChildAt(i).measure(
                    View.MeasureSpec.makeMeasureSpec(rect.width(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(rect.height(), View.MeasureSpec.EXACTLY));
        }
    }

    /**
     * 焦点布局：第一个窗口占大区域，其余排成一条（横屏在右侧，竖屏在下方）
     */
    private void measureFocus(int count, int width, int height) {
        // Single-child pages never reach this method, so there is always at least one small window
        // and the division is safe. In a landscape area of 1200 by 600 with 4 children, the big
        // window is 900 by 600 and three cells of 300 by 200 stack on the right. Integer division
        // can leave a few pixels unused at the far edge.
        int small = count - 1;
        if (width >= height) {
            int bigWidth = width * 3 / 4;
            childRects.add(new Rect(0, 0, bigWidth, height));
            int cell = height / small;
            for (int i = 0; i < small; i++) {
                childRects.add(new Rect(bigWidth, i * cell, width, (i + 1) * cell));
            }
        } else {
            int bigHeight = height * 3 / 4;
            childRects.add(new Rect(0, 0, width, bigHeight));
            int cell = width / small;
            for (int i = 0; i < small; i++) {
                childRects.add(new Rect(i * cell, bigHeight, (i + 1) * cell, height));
            }
        }
    }

    /**
     * 等分布局：列数取 ceil(sqrt(n))，竖屏时行列互换
     */
    private void measureGrid(int count, int width, int height) {
        // With 5 children, major is 3 and minor is 2, so landscape uses 3 columns by 2 rows and
        // portrait uses 2 columns by 3 rows. In a portrait area of 1080 by 1920 each cell is 540
        // by 640, and child 4 lands in row 2, column 0.
        int major = (int) Math.ceil(Math.sqrt(count));
        int minor = (int) Math.ceil(count / (double) major);
        int columns = width >= height ? major : minor;
        int rows = width >= height ? minor : major;
        int cellWidth = width / columns;
        int cellHeight = height / rows;
        for (int i = 0; i < count; i++) {
            int row = i / columns;
            int column = i % columns;
            childRects.add(new Rect(column * cellWidth, row * cellHeight,
                    (column + 1) * cellWidth, (row + 1) * cellHeight));
        }
    }

    @Override
    public void layout(boolean changed, int left, int top, int right, int bottom) {
        // Bounded by both sizes in case the children changed after the last measure pass.
        int count = Math.min(meetingLayout.getChildCount(), childRects.size());
        for (int i = 0; i < count; i++) {
            Rect rect = childRects.get(i);
            meetingLayout.getChildAt(i).layout(rect.left, rect.top, rect.right, rect.bottom);
        }
    }
}
