/*
 * Computes fixed-layout paging: it turns a meeting layout value and split style into a LayoutType,
 * works out how many slots the first page holds and whether a share screen takes one of them, and
 * then counts pages and picks the windows for any page. The first page holds layoutViewCount
 * slots, with one of them held for the share when getActiveShareCount returns 1. Every later page
 * holds wndShowPerPage windows. getPageWnd joins the first and candidate lists into one index
 * space and slices it at pageStartIndex. pageCount and pageStartIndex use the same first-page size
 * and share offset, so the page count and the slices agree.
 */
package com.bravodex.layout.android;

import com.ixrodor.meeting.entities.BaseShareBean;
import com.ixrodor.meeting.entities.VideoInfo;
import com.bravodex.layout.LayoutType;
import com.drabefen.log.Logger;
import com.drabefen.nativeapi.adaptor.RoomWndState;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FixedLayoutPagingUtils {

    /**
     * 映射布局类型
     *
     * @param layoutType 布局类型（标准、文档、讲解）
     * @param splitStyle 切分方式
     */
    public static LayoutType mapLayoutType(int layoutType, RoomWndState.SplitStyle splitStyle) {
        // Layout values fall into three groups. The standard value picks a data layout keyed by
        // split style, the cultivate value always gives DATA, and any other value picks a video
        // layout. For example, STANDARD_LAYOUT with SPLIT_STYLE_4 falls to the default and becomes
        // DATA_VIDEO_UD.
        LayoutType type;
        if (com.ixrodor.meeting.entities.LayoutType.STANDARD_LAYOUT.getValue() == layoutType) {
            switch (splitStyle) {
                case SPLIT_STYLE_1:
                    type = LayoutType.DATA;
                    break;
                case SPLIT_STYLE_6:
                    type = LayoutType.DATA_CIRCUMLUNAR_6;
                    break;
                case SPLIT_STYLE_P_IN_P:
                    type = LayoutType.DATA_VIDEO_POP;
                    break;
                default:
                    type = LayoutType.DATA_VIDEO_UD;
                    break;
            }
        } else if (com.ixrodor.meeting.entities.LayoutType.CULTIVATE_LAYOUT.getValue() == layoutType) {
            type = LayoutType.DATA;
        } else {
            switch (splitStyle) {
                case SPLIT_STYLE_1:
                    type = LayoutType.VIDEO_1;
                    break;

                case SPLIT_STYLE_2:
                case SPLIT_STYLE_FA1_SHORT:
                    type = LayoutType.VIDEO_2;
                    break;

                case SPLIT_STYLE_P_IN_P:
                    type = LayoutType.VIDEO_PINP;
                    break;

                case SPLIT_STYLE_4:
                case SPLIT_STYLE_50:
                case SPLIT_STYLE_43B:
                case SPLIT_STYLE_MUL_N_N:
                case SPLIT_STYLE_FA1_LEFT_FB1_RIGHT:
                case SPLIT_STYLE_FA2_SHORT:
                case SPLIT_STYLE_1_5_5_1:
                    type = LayoutType.VIDEO_4;
                    break;
                case SPLIT_STYLE_6:
                    type = LayoutType.VIDEO_6;
                    break;

                // SPLIT_STYLE_AUTO gets the same VIDEO_6 result as the default branch.
                case SPLIT_STYLE_AUTO:
                    type = LayoutType.VIDEO_6;
                    break;

                case SPLIT_STYLE_FB1S5:
                    type = LayoutType.VIDEO_FOCUS_B1S5;
                    break;
                default:
                    type = LayoutType.VIDEO_6;
                    break;
            }
        }
        return type;
    }

    /**
     * 布局一个页面视频窗口数量
     *
     * @param type           布局类型
     * @param defaultPerPage 默认页面视频窗口数
     */
    public static int layoutViewCount(LayoutType type, int defaultPerPage) {
        // Returns the slot count of the first page only. Types not listed here, such as
        // VIDEO_AUTO, fall back to defaultPerPage. VIDEO_9 through VIDEO_64 all give 4 here,
        // whatever their names say.
        int level;
        switch (type) {
            case DATA:
            case VIDEO_1:
                level = 1;
                break;

            case VIDEO_2:
            case VIDEO_PINP:
            case DATA_VIDEO_POP:
            case VIDEO_FOCUS_B2S5:
                level = 2;
                break;

            case VIDEO_4:
            case VIDEO_9:
            case VIDEO_16:
            case VIDEO_25:
            case VIDEO_36:
            case VIDEO_49:
            case VIDEO_64:
            case DATA_VIDEO_LR:
            case DATA_VIDEO_UD:
            case DATA_VIDEO:
            case VIDEO_FOCUS_B1S5:
                level = 4;
                break;

            case VIDEO_6:
            case VIDEO_12:
            case SURROUND_13:
            case SURROUND_17:
            case SURROUND_21:
            case SURROUND_25:
            case CIRCUMLUNAR_6:
            case CIRCUMLUNAR_8:
            case CIRCUMLUNAR_10:
            case CIRCUMLUNAR_12:
            case CIRCUMLUNAR_14:
            case DATA_CIRCUMLUNAR_6:
            case DATA_CIRCUMLUNAR_8:
            case VIDEO_FOCUS_1:
            case VIDEO_FOCUS_2:
                level = 6;
                break;

            default:
                level = defaultPerPage;
                break;
        }
        return level;
    }

    /**
     * 页总数
     *
     * @param layoutType     布局样式
     * @param windowCount    非共享窗口数
     * @param videoCount     视频数量
     * @param wndShowPerPage 每页窗口数量
     * @return 页总数
     */
    public static int pageCount(LayoutType layoutType, int hasShare, int windowCount, int videoCount, int wndShowPerPage) {
        // The hasShare argument is replaced, so callers cannot change it: the share count always
        // comes from the layout type.
        hasShare = getActiveShareCount(layoutType);

        // The active share takes one slot, just like a window or a video.
        int totalTab = windowCount + hasShare + videoCount;
        int firstPageCount = layoutViewCount(layoutType, wndShowPerPage);
        int pageCount;
        // An empty layout still counts as one page, so the result is never below 1.
        if (totalTab == 0) {
            pageCount = 1;
            Logger.debug("LayoutManagerFixed", "layoutType:" + layoutType + " hasShare:" + hasShare + " totalWnd:" + totalTab
                    + " firstPage:" + firstPageCount + " page count=" + pageCount);
            return pageCount;
        }
        int subTotal = totalTab - firstPageCount;
        if (subTotal <= 0) {
            pageCount = 1;
            Logger.debug("LayoutManagerFixed", "layoutType:" + layoutType + " hasShare:" + hasShare + " totalWnd:" + totalTab
                    + " firstPage:" + firstPageCount + " page count=" + pageCount);
            return pageCount;
        }
        // The first page is counted on its own, and the rest is split into full-size pages.
        // Example: DATA_VIDEO_UD (4 slots, 1 share) with 3 windows, 6 videos and 6 per page gives
        // a total of 10. Taking away 4 leaves 6, ceil(6/6) is 1, and adding the first page gives 2
        // pages.
        pageCount = (int) (Math.ceil((double) subTotal / wndShowPerPage) + 1);
        Logger.debug("LayoutManagerFixed", "layoutType:" + layoutType + " hasShare:" + hasShare + " totalWnd:" + totalTab
                + " firstPage:" + firstPageCount + " page count=" + pageCount);
        return pageCount;
    }

    /**
     * 指定页码页面视频位置索引
     *
     * @param level          首页显示的视频窗口数量
     * @param page           指定页面（1~pageCount）
     * @param wndShowPerPage 每页显示的窗口数量
     * @return 视频窗口索引
     */
    public static int pageStartIndex(int level, int page, int wndShowPerPage, int hasShare) {
        // Page numbers start at 1, and page 1 always starts at index 0 of the joined window list.
        if (page < 1) {
            throw new RuntimeException("invalid page number");
        }
        if (page == 1) {
            return 0;
        }

        /**
         * - hasShare 是减去首页中的共享窗口
         * (page-2）* wndShowPerPage  计算page 之前的page 仅包含视频窗口数量
         */
        int index = level - hasShare + (page - 2) * wndShowPerPage;
        Logger.debug("LayoutManagerFixed", String.format(Locale.CHINA, "first page=%d, page size=%d, page=%d,start index=%d",
                level, wndShowPerPage, page, index));
        // A negative start is logged and clamped to 0 rather than thrown.
        if (index < 0) {
            Logger.error("LayoutManagerFixed", "pageStartIndex error index=" + index);
            return 0;
        }
        return index;
    }

    /**
     * 指定分页页面是否包含共享屏
     *
     * @param type  布局样式
     * @param page  分页页码
     * @param share 共享屏
     * @return 包含时返回共享屏，否则为 null
     */
    public static BaseShareBean getShareTab(LayoutType type, int page, BaseShareBean share) {
        // The share screen is only ever placed on the first page.
        if (page > 1) {
            return null;
        }
        BaseShareBean shareTab = null;
        // Both case groups return the share, and together they cover the same seven types for
        // which getActiveShareCount returns 1. So the share comes back exactly when a first-page
        // slot is held for it.
        switch (type) {
            case DATA:
            case DATA_VIDEO_LR:
            case DATA_VIDEO_UD:
            case DATA_VIDEO:
                shareTab = share;
                break;

            case DATA_VIDEO_POP:
            case DATA_CIRCUMLUNAR_6:
            case DATA_CIRCUMLUNAR_8:
                shareTab = share;
                break;

            default:
                break;
        }
        return shareTab;
    }

    /**
     * 获取是否显示共享屏
     *
     * @param type 布局类型
     * @return 是否显示共享屏
     */
    public static int getActiveShareCount(LayoutType type) {
        // Returns 1 for data layouts and 0 otherwise. Paging uses it as the number of first-page
        // slots taken by the share.
        int hasShare = 0;
        switch (type) {
            case DATA:
            case DATA_VIDEO_LR:
            case DATA_VIDEO_UD:
            case DATA_VIDEO:
            case DATA_VIDEO_POP:
            case DATA_CIRCUMLUNAR_6:
            case DATA_CIRCUMLUNAR_8:
                hasShare = 1;
                break;
            default:
                break;
        }
        return hasShare;
    }

    /**
     * 根据分页页码获取页面中的视频或共享窗口
     *
     * @param layoutType     布局类型
     * @param page           分页页码
     * @param first          布局窗口列表
     * @param candidate      候备窗口列表
     * @param wndShowPerPage 分页大小
     * @return 指定分页页面窗口列表
     */
    public static List<VideoInfo> getPageWnd(LayoutType layoutType, int page, List<VideoInfo> first, List<VideoInfo> candidate, int wndShowPerPage) {
        // Indices below first.size() come from first, and the rest come from candidate at i -
        // first.size().
        List<VideoInfo> list = new ArrayList<>();
        int hasShare = getActiveShareCount(layoutType);
        int level = layoutViewCount(layoutType, wndShowPerPage);
        int totalCount = first.size() + candidate.size();
        if (page <= 1) {
            // The first page fills only the slots the share leaves free. With DATA (1 slot, 1
            // share) this is 0, so the list comes back empty.
            int windowCount = level - hasShare;
            for (int i = 0; i < totalCount && list.size() < windowCount; i++) {
                if (i < first.size()) {
                    list.add(first.get(i));
                } else {
                    if (i - first.size() < candidate.size()) {
                        list.add(candidate.get(i - first.size()));
                    }
                }
            }
        } else {
            // Only pages above 1 reach here, so pageStartIndex never throws from this call. A page
            // of 0 or less is served as the first page.
            int start = pageStartIndex(level, page, wndShowPerPage, hasShare);
            for (int i = start; i < totalCount && list.size() < wndShowPerPage; i++) {
                if (i < first.size()) {
                    list.add(first.get(i));
                } else {
                    if (i - first.size() < candidate.size()) {
                        list.add(candidate.get(i - first.size()));
                    }
                }
            }
        }
        return list;
    }
}
