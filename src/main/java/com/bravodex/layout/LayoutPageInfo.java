/*
 * Holds one screen's page of a layout: the type, the paging position, an optional share and a list
 * of video windows, plus counts and display flags. Values are stored exactly as given, with no
 * checks and no setters. Besides plain getters, it derives the index of the highlighted window and
 * the number of tiles to draw, and it formats itself for logs.
 */
package com.bravodex.layout;

import com.ixrodor.meeting.entities.BaseShareBean;
import com.ixrodor.meeting.entities.VideoInfo;

import java.util.List;

public class LayoutPageInfo {

    private int screen;
    private LayoutType layoutType;
    private int page;
    private int pageCount;
    private BaseShareBean shareBean;
    /**
     * The caller's list is kept by reference, so later changes to that list show through
     * getWindows, getFocusPos and displayWndCount.
     */
    private List<VideoInfo> windows;
    /**
     * Stored separately from windows.size(); nothing in this class ties the two together.
     */
    private int wndCount;
    private int shareCount;
    private int fullScreenPos;
    private boolean forceFollow;
    private boolean userAvatar;
    private boolean motivation;

    /**
     * Shorthand that fixes screen to 1, the same value as LayoutAnnotation.MAIN_SCREEN_ID.
     */
    public LayoutPageInfo(LayoutType layoutType,
                          int page,
                          int pageCount,
                          BaseShareBean shareBean,
                          List<VideoInfo> windows,
                          int wndCount,
                          int shareCount,
                          int fullScreenPos,
                          boolean forceFollow,
                          boolean userAvatar,
                          boolean motivation) {
        this(1, layoutType, page, pageCount, shareBean, windows, wndCount, shareCount, fullScreenPos, forceFollow, userAvatar, motivation);
    }

    public LayoutPageInfo(int screen,
                          LayoutType layoutType,
                          int page,
                          int pageCount,
                          BaseShareBean shareBean,
                          List<VideoInfo> windows,
                          int wndCount,
                          int shareCount,
                          int fullScreenPos,
                          boolean forceFollow,
                          boolean userAvatar,
                          boolean motivation) {
        this.screen = screen;
        this.layoutType = layoutType;
        this.page = page;
        this.pageCount = pageCount;
        this.shareBean = shareBean;
        this.windows = windows;
        this.wndCount = wndCount;
        this.shareCount = shareCount;
        this.fullScreenPos = fullScreenPos;
        this.forceFollow = forceFollow;
        this.userAvatar = userAvatar;
        this.motivation = motivation;
    }

    public int getScreen() {
        return screen;
    }

    public LayoutType getLayoutType() {
        return layoutType;
    }

    public int getPage() {
        return page;
    }

    public int getPageCount() {
        return pageCount;
    }

    public BaseShareBean getShareBean() {
        return shareBean;
    }

    public List<VideoInfo> getWindows() {
        return windows;
    }

    public int getWndCount() {
        return wndCount;
    }

    public int getShareCount() {
        return shareCount;
    }

    public int getFullScreenPos() {
        return fullScreenPos;
    }

    /**
     * Walks the windows in order and returns the index of the first highlighted one, or -1 if none
     * is highlighted. For example, highlights [false, true, true] give 1. A null list throws
     * NullPointerException.
     */
    public int getFocusPos() {


        int count = 0;
        for (VideoInfo videoInfo : windows) {
            if (videoInfo.getIsHighlight()) {
                return count;
            }
            count++;
        }
        return -1;
    }

    public boolean isForceFollow() {
        return forceFollow;
    }

    public boolean isUserAvatar() {
        return userAvatar;
    }

    public boolean isMotivation() {
        return motivation;
    }

    /**
     * Counts the share as one extra tile on top of the windows: a share with 4 windows gives 5,
     * and no share with 4 windows gives 4. Unlike toString, this throws if the list is null.
     */
    public int displayWndCount() {
        return (shareBean == null ? 0 : 1) + windows.size();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("{");
        builder.append("screen:").append(screen);
        builder.append(", layout:").append(layoutType);
        builder.append(", page:").append(page);
        builder.append(", pageCount:").append(pageCount);
        // Only the share's presence (1 or 0) is logged here; the full share object is appended
        // further down.
        builder.append(", share:").append(shareBean == null ? 0 : 1);
        builder.append(", windows:").append(windows == null ? 0 : windows.size());
        builder.append(", wndCount:").append(wndCount);
        builder.append(", shareCount:").append(shareCount);
        builder.append(", fullScreenPos:").append(fullScreenPos);
        builder.append(",\nshareBean=").append(shareBean);
        builder.append(",\n");
        // Guarded for null so that a page with no window list still prints.
        if (this.windows != null) {
            for (VideoInfo videoInfo : windows) {
                builder.append(videoInfo).append(",\n");
            }
        }
        builder.append("}");
        return builder.toString();
    }
}
