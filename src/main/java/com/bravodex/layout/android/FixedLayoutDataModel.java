/*
 * Keeps the meeting state that shapes the layout: avatar windows, opened videos, share tabs, the
 * full-screen target, the main speaker, the voice-stimulated user, the receive flag, and the
 * room's fixed style and window order. Event methods only update this state. A page is published
 * only when syncLayout or notifyLayoutChanged runs buildPage and passes the result to the
 * publisher. Only syncLayout with relayout set rebuilds the cached window order, so added or
 * removed windows appear only after a relayout. buildPage splits that order into room-pinned
 * windows and the rest, counts the pages, jumps to the full-screen window's page, slices out the
 * current page and sets per-window flags.
 */
package com.bravodex.layout.android;

import com.ixrodor.meeting.GlobalConfig;
import com.ixrodor.meeting.entities.BaseShareBean;
import com.ixrodor.meeting.entities.BaseUser;
import com.ixrodor.meeting.entities.VideoInfo;
import com.ixrodor.meeting.interfaces.internal.IMeetingLayoutModelInner;
import com.bravodex.layout.LayoutConfig;
import com.bravodex.layout.LayoutPageInfo;
import com.bravodex.layout.LayoutType;
import com.bravodex.layout.MeetingContext;
import com.drabefen.log.Logger;
import com.drabefen.nativeapi.adaptor.RoomWndState;
import com.drabefen.nativeapi.adaptor.VideoPollingState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

/**
 * 固定/自动布局计算。
 * 窗口顺序：打开的视频（视频模块的顺序）在前，没有视频的用户头像在后，主讲人的窗口排最前。
 * 固定布局（layoutMode 0）：样式和窗口位置来自房间窗口状态，按 FixedLayoutPagingUtils 分页。
 * 自动布局（layoutMode 1）：样式由用户选择，每页 pageSize 个窗口（全屏布局每页 1 个），有共享时共享占第一页的第一个位置。
 * 页码从 1 开始。
 */
class FixedLayoutDataModel extends AbsLayoutModel {
    private static final String TAG = "LayoutManagerFixed";

    /**
     * Overwritten by most entry points with their argument. 0 means fixed, and any other value is
     * treated as auto.
     */
    private int layoutMode;
    private LayoutType autoType = LayoutType.VIDEO_AUTO;
    // 房间布局映射出的样式，收到房间布局前为 null
    private LayoutType fixedType;
    // 房间布局中视频窗口的顺序：{用户 id, 媒体 id}
    private final List<long[]> fixedOrder = new ArrayList<>();
    /**
     * Windows per page sent by the room. A value of 0 or less falls back to the configured page
     * size.
     */
    private int fixedPageSize;
    private boolean forceFollow;

    private final List<VideoInfo> users = new ArrayList<>();
    private final List<VideoInfo> videos = new ArrayList<>();
    private final List<BaseShareBean> shares = new ArrayList<>();
    private BaseShareBean activeShare;
    private boolean shareFullScreen;
    /**
     * fullUserId and fullMediaId together name the full-screen window; -1 for both means none.
     */
    private long fullUserId = -1;
    private int fullMediaId = -1;
    private long mainSpeakerId = -1;
    private long stimulationUserId = -1;
    private boolean receiveVideo = GlobalConfig.getInstance().isAllowReceiveVideo();

    /**
     * Window order built by orderWindows. It is rebuilt only by syncLayout with relayout set, so
     * until then it can still hold windows that have been removed.
     */
    private List<VideoInfo> ordered = new ArrayList<>();
    private int currentPage = 1;

    FixedLayoutDataModel(MeetingContext meetingContext, Consumer<LayoutPageInfo> publisher, LayoutConfig layoutConfig) {
        super(meetingContext, publisher, layoutConfig);
    }

    @Override
    public LayoutType getLayoutType() {
        // Fixed mode uses the room style only once one has arrived. Until then, and in auto mode,
        // the auto style applies.
        return layoutMode == 0 && fixedType != null ? fixedType : autoType;
    }

    @Override
    public int onLayoutTypeChanged(int layoutMode, LayoutType type) {
        this.layoutMode = layoutMode;
        // The three auto styles always become the auto style, even in fixed mode. Any other style
        // except ALL replaces the fixed style only in fixed mode. Null and ALL change only the
        // mode.
        if (type == LayoutType.VIDEO_AUTO || type == LayoutType.FOCUS_AUTO || type == LayoutType.FULL_SCREEN) {
            autoType = type;
        } else if (type != null && type != LayoutType.ALL && layoutMode == 0) {
            fixedType = type;
        }
        return 0;
    }

    @Override
    public void setFixedOrAutoMode(int layoutMode) {
        this.layoutMode = layoutMode;
    }

    @Override
    public void syncLayout(int layoutMode, boolean needAnimator, boolean relayout) {
        this.layoutMode = layoutMode;
        if (relayout) {
            ordered = orderWindows();
        }
        notifyLayoutChanged(layoutMode, needAnimator);
    }

    @Override
    public void notifyLayoutChanged(int layoutMode, boolean needAnimator) {
        this.layoutMode = layoutMode;
        publisher.accept(buildPage());
    }

    @Override
    public void onVideoFullScreen(long userId, int mediaId, boolean isFullScreen) {
        // Turning full screen off clears the target only if the same window holds it; an off event
        // for another window is ignored.
        if (isFullScreen) {
            fullUserId = userId;
            fullMediaId = mediaId;
        } else if (fullUserId == userId && fullMediaId == mediaId) {
            fullUserId = -1;
            fullMediaId = -1;
        }
    }

    @Override
    public void onShareTabFullScreen(long shareId, boolean isFullScreen) {
        shareFullScreen = isFullScreen && activeShare != null;
    }

    @Override
    public void onLayoutChanged(RoomWndState state, int userData, int layoutMode) {
        this.layoutMode = layoutMode;
        // forceFollow 1 means on. The page size is taken from every room state, even one without a
        // split area.
        forceFollow = state.forceFollow == 1;
        fixedPageSize = state.maxPageVideoCount;
        if (state.splitArea != null) {
            fixedType = FixedLayoutPagingUtils.mapLayoutType(state.layoutMode,
                    RoomWndState.SplitStyle.setValue((int) state.splitArea.userData));
            fixedOrder.clear();
            if (state.splitArea.dataBlockList != null) {
                // Sorts a clone so the room state's own array keeps its order. Null blocks sort
                // last and are then skipped.
                RoomWndState.DataBlock[] blocks = state.splitArea.dataBlockList.clone();
                Arrays.sort(blocks, Comparator.nullsLast(Comparator.naturalOrder()));
                for (RoomWndState.DataBlock block : blocks) {
                    if (block != null) {
                        // Stored as {data id, block userData}, which splitFixed reads as {user id,
                        // media id}.
                        fixedOrder.add(new long[]{block.dataID, block.userData});
                    }
                }
            }
        }
        RoomWndState.DataBlock full = state.fullDataBlock;
        // Only a video block with a non-zero id sets the full-screen target. Otherwise the current
        // target is kept, not cleared.
        if (full != null && full.dataType == RoomWndState.DataType.DATA_TYPE_VIDEO.getValue() && full.dataID != 0) {
            fullUserId = full.dataID;
            fullMediaId = (int) full.userData;
        }
    }

    @Override
    public void onMainSpeakerChanged(BaseUser user) {
        if (user.isMainSpeakerDone()) {
            mainSpeakerId = user.getUserId();
        } else if (mainSpeakerId == user.getUserId()) {
            mainSpeakerId = -1;
        }
    }

    @Override
    public void onUserAdd(VideoInfo info) {
        // Users are unique by user id, so a second add for the same user keeps the first window.
        for (VideoInfo user : users) {
            if (user.getUserId() == info.getUserId()) {
                return;
            }
        }
        users.add(info);
    }

    @Override
    public void onUserRemove(long userId) {
        // Drops the avatar and every video window of the user, and clears full-screen and
        // stimulation targets that point at the user.
        users.removeIf(info -> info.getUserId() == userId);
        videos.removeIf(info -> info.getUserId() == userId);
        if (fullUserId == userId) {
            fullUserId = -1;
            fullMediaId = -1;
        }
        if (stimulationUserId == userId) {
            stimulationUserId = -1;
        }
    }

    @Override
    public void onVideoOpen(VideoInfo info) {
        if (!videos.contains(info)) {
            videos.add(info);
        }
    }

    @Override
    public void onVideoClose(VideoInfo info) {
        videos.remove(info);
        if (fullUserId == info.getUserId() && fullMediaId == info.getMediaId()) {
            fullUserId = -1;
            fullMediaId = -1;
        }
    }

    @Override
    public boolean setVoiceStimulation(BaseUser user) {
        // A null user is stored as -1, so clearing the stimulation twice reports a change only
        // once.
        long userId = user == null ? -1 : user.getUserId();
        if (userId == stimulationUserId) {
            return false;
        }
        stimulationUserId = userId;
        return true;
    }

    @Override
    public void onVideoPositionChanged(List<VideoInfo> list) {
        videos.clear();
        videos.addAll(list);
    }

    @Override
    public void onReceiveVideoStateChanged(boolean isReceive) {
        receiveVideo = isReceive;
    }

    @Override
    public void onVideoPollingStateNotify(VideoPollingState state) {
        // Operate 1 attaches the state to each matching window already in videos; any other value
        // clears it.
        for (VideoInfo info : videos) {
            if (info.getUserId() == state.currentUser) {
                info.setPollingState(state.operate == 1 ? state : null);
            }
        }
    }

    @Override
    public void flipOver(int screen, int page) {
        // Stores the page as given, and buildPage clamps it later, so page 9 of 3 is published as
        // page 3.
        currentPage = page;
    }

    @Override
    public int getCurrentPage() {
        return currentPage;
    }

    @Override
    public void onShareTabAdd(BaseShareBean shareBean) {
        if (!shares.contains(shareBean)) {
            shares.add(shareBean);
        }
    }

    @Override
    public void onShareTabActive(BaseShareBean shareBean) {
        onShareTabAdd(shareBean);
        if (activeShare != shareBean) {
            shareFullScreen = false;
        }
        activeShare = shareBean;
    }

    @Override
    public void onShareTabRemove(BaseShareBean shareBean) {
        shares.remove(shareBean);
        if (activeShare == shareBean) {
            // Removing the active tab falls back to the last remaining tab, or to null when none
            // remain.
            activeShare = shares.isEmpty() ? null : shares.get(shares.size() - 1);
            shareFullScreen = false;
        }
    }

    @Override
    public void setRoomWndState() {
        IMeetingLayoutModelInner layoutModel = meetingContext == null ? null : meetingContext.getLayoutModel();
        RoomWndState local = layoutModel == null ? null : layoutModel.getLocalRoomWndState();
        if (local == null || local.splitArea == null) {
            return;
        }
        List<VideoInfo> windows = new ArrayList<>();
        List<VideoInfo> candidate = new ArrayList<>();
        splitFixed(windows, candidate);
        windows.addAll(candidate);
        RoomWndState.DataBlock[] blocks = new RoomWndState.DataBlock[windows.size()];
        for (int i = 0; i < blocks.length; i++) {
            VideoInfo info = windows.get(i);
            blocks[i] = new RoomWndState.DataBlock();
            blocks[i].pos = (byte) i;
            // A window counts as open only when it is among the opened videos, so avatar windows
            // are written as CLOSE.
            blocks[i].dataType = videos.contains(info) ? VideoInfo.OPEN : VideoInfo.CLOSE;
            blocks[i].dataID = info.getUserId();
            blocks[i].userData = info.getMediaId();
        }
        local.splitArea.dataBlockList = blocks;
    }

    /**
     * 视频在前、头像在后，主讲人的窗口移到最前
     */
    private List<VideoInfo> orderWindows() {
        List<VideoInfo> list = new ArrayList<>(videos);
        if ((boolean) layoutConfig.getParam("enable.user.avatar", true)) {
            for (VideoInfo user : users) {
                boolean hasVideo = false;
                // A user with any open video, whatever its media id, gets no avatar window.
                for (VideoInfo video : videos) {
                    if (video.getUserId() == user.getUserId()) {
                        hasVideo = true;
                        break;
                    }
                }
                if (!hasVideo) {
                    list.add(user);
                }
            }
        }
        // The main speaker's windows, video and avatar alike, move to the front and keep their
        // relative order: A, S1, B, S2 becomes S1, S2, A, B.
        if (mainSpeakerId >= 0) {
            List<VideoInfo> speaker = new ArrayList<>();
            for (VideoInfo info : list) {
                if (info.getUserId() == mainSpeakerId) {
                    speaker.add(info);
                }
            }
            list.removeAll(speaker);
            list.addAll(0, speaker);
        }
        return list;
    }

    /**
     * 固定布局时按房间窗口顺序取出 first，其余为 candidate；自动布局时 first 为空
     */
    private void splitFixed(List<VideoInfo> first, List<VideoInfo> candidate) {
        // Candidate starts as the whole cached order. In fixed mode, windows matching fixedOrder
        // move to first in fixedOrder's sequence, one per key, and keys with no matching window
        // are skipped.
        candidate.addAll(ordered);
        if (layoutMode != 0) {
            return;
        }
        for (long[] key : fixedOrder) {
            for (VideoInfo info : candidate) {
                if (info.getUserId() == key[0] && info.getMediaId() == key[1]) {
                    first.add(info);
                    // The break right after the removal stops the for-each before its iterator is
                    // used again.
                    candidate.remove(info);
                    break;
                }
            }
        }
    }

    private LayoutPageInfo buildPage() {
        LayoutType type = getLayoutType();
        List<VideoInfo> first = new ArrayList<>();
        List<VideoInfo> candidate = new ArrayList<>();
        splitFixed(first, candidate);
        List<VideoInfo> all = new ArrayList<>(first);
        all.addAll(candidate);

        // 固定布局尚无房间下发的布局类型时，按自动布局分页（与 getLayoutType 一致）
        boolean fixed = layoutMode == 0 && fixedType != null;
        int perPage;
        int level;
        int shareSlot;
        if (fixed) {
            perPage = fixedPageSize > 0 ? fixedPageSize : layoutConfig.getPageSize();
            level = FixedLayoutPagingUtils.layoutViewCount(type, perPage);
            shareSlot = FixedLayoutPagingUtils.getActiveShareCount(type);
        } else {
            // Auto mode shows one window per page for full screen and the configured size
            // otherwise. The first page has the same size, and an active share takes one of its
            // slots.
            perPage = type == LayoutType.FULL_SCREEN ? 1 : layoutConfig.getPageSize();
            level = perPage;
            shareSlot = activeShare == null ? 0 : 1;
        }
        // Auto example: 7 windows plus a share, with level and perPage both 4, gives a total of 8
        // and 1 + (8 - 4 + 3) / 4 = 2 pages.
        int pageCount = fixed
                ? FixedLayoutPagingUtils.pageCount(type, shareSlot, first.size(), candidate.size(), perPage)
                : pageCount(all.size() + shareSlot, level, perPage);

        // 有全屏视频时翻到它所在的页
        int fullIndex = indexOf(all, fullUserId, fullMediaId);
        if (fullIndex >= 0) {
            // The first page holds level - shareSlot windows. With level 4, perPage 4 and a share,
            // index 2 stays on page 1, and index 5 goes to 2 + (5 - 3) / 4 = page 2. A full-screen
            // window therefore overrides any page chosen with flipOver.
            currentPage = fullIndex < level - shareSlot ? 1 : 2 + (fullIndex - (level - shareSlot)) / perPage;
        }
        // Math.max is applied last, so the page is never below 1.
        currentPage = Math.max(1, Math.min(currentPage, pageCount));

        List<VideoInfo> pageWindows;
        BaseShareBean share;
        if (fixed) {
            pageWindows = FixedLayoutPagingUtils.getPageWnd(type, currentPage, first, candidate, perPage);
            share = FixedLayoutPagingUtils.getShareTab(type, currentPage, activeShare);
        } else {
            // Page 1 covers indexes 0 to level - shareSlot, and later pages follow in steps of
            // perPage. With 3 windows on page 1 and perPage 4, page 3 starts at 3 + 4 = 7.
            int start = currentPage == 1 ? 0 : level - shareSlot + (currentPage - 2) * perPage;
            int end = Math.min(all.size(), currentPage == 1 ? level - shareSlot : start + perPage);
            // Math.min(start, end) keeps subList valid when start passes the end of the list,
            // which gives an empty page.
            pageWindows = new ArrayList<>(all.subList(Math.min(start, end), end));
            share = currentPage == 1 ? activeShare : null;
        }

        boolean motivation = (boolean) layoutConfig.getParam("enable.voice.motivation", false);
        // With motivation on, the voice-stimulated user is highlighted. Otherwise the focus layout
        // falls back to the main speaker, and -1 highlights no one.
        long focusUserId = motivation ? stimulationUserId : -1;
        if (focusUserId < 0 && type == LayoutType.FOCUS_AUTO) {
            focusUserId = mainSpeakerId;
        }
        List<VideoInfo> windows = new ArrayList<>(pageWindows.size());
        // 1-based, with the share counted as position 1. A full-screen share gives 1, and the
        // third window on a page with a share gives 1 + 2 + 1 = 4. 0 means none, and only the
        // first matching window is marked.
        int fullScreenPos = share != null && shareFullScreen ? 1 : 0;
        for (int i = 0; i < pageWindows.size(); i++) {
            VideoInfo info = pageWindows.get(i).copyTo();
            info.setPosition(i);
            info.setReceiveVideo(receiveVideo);
            info.setFullScreen(false);
            info.setIsHighlight(focusUserId >= 0 && info.getUserId() == focusUserId);
            if (fullScreenPos == 0 && info.getUserId() == fullUserId && info.getMediaId() == fullMediaId) {
                info.setFullScreen(true);
                fullScreenPos = (share == null ? 0 : 1) + i + 1;
            }
            windows.add(info);
        }
        boolean userAvatar = (boolean) layoutConfig.getParam("enable.user.avatar", true);
        // The window total covers all pages, not just this one, and the share count is every known
        // tab.
        LayoutPageInfo info = new LayoutPageInfo(type, currentPage, pageCount, share, windows, all.size(),
                shares.size(), fullScreenPos, forceFollow, userAvatar, motivation);
        Logger.debug(TAG, "layoutMode=" + layoutMode + " page " + currentPage + "/" + pageCount);
        return info;
    }

    /**
     * 第一页 level 个位置，之后每页 perPage 个
     */
    static int pageCount(int total, int level, int perPage) {
        if (total <= level) {
            return 1;
        }
        // Rounds the overflow up: total 10, level 3 and perPage 4 give 1 + (7 + 3) / 4 = 3.
        return 1 + (total - level + perPage - 1) / perPage;
    }

    private static int indexOf(List<VideoInfo> list, long userId, int mediaId) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getUserId() == userId && list.get(i).getMediaId() == mediaId) {
                return i;
            }
        }
        return -1;
    }
}
