/*
 * Fluent builder that fills one FMCLayoutProto.LayoutBlock for the main screen and wraps it in a
 * Layout marked for full delivery. The constructor sets the style, force-follow and a focus
 * position of -1. The other methods set scalar fields or render attributes keyed by
 * LayoutRenderAttr, and pageInfo appends the views. Call videoCount before pageInfo, because
 * pageInfo derives the remaining-video count from the stored total. Repeating an attribute call
 * keeps the last value, but each pageInfo call appends more views.
 */
package com.bravodex.layout;

import com.ixrodor.meeting.entities.BaseShareBean;
import com.ixrodor.meeting.entities.VideoInfo;
import com.bravodex.fsmeeting.FMCLayoutProto;
import com.drabefen.nativeapi.adaptor.RoomWndState.DataType;

import java.util.Collections;
import java.util.List;

/**
 * 把一页布局写成 FMCLayoutProto.Layout（一个屏幕一块，全量发送）。页码从 1 开始，PAGE 属性按从 0 开始写入。
 */
public class LayoutBuilder {
    private final FMCLayoutProto.LayoutBlock.Builder block = FMCLayoutProto.LayoutBlock.newBuilder();
    /**
     * Total set by videoCount and used by pageInfo. It stays 0 until videoCount is called.
     */
    private int videoCount;

    public LayoutBuilder(LayoutType layoutType, boolean forceFollow) {
        block.setScreen(LayoutAnnotation.MAIN_SCREEN_ID)
                .setStyle(layoutType.getLayout())
                .setForceFollow(forceFollow)
                .setFocusPos(-1);
    }

    public LayoutBuilder videoCount(int count) {
        videoCount = count;
        return attr(LayoutAnnotation.LayoutRenderAttr.VIDEO_COUNT, count);
    }

    public LayoutBuilder pages(int pageCount, int page) {
        block.setPageCount(pageCount);
        // Callers pass 1-based pages but the block stores them 0-based, so page 3 is written as 2.
        // LayoutPkgUtils.getPage adds the 1 back.
        return attr(LayoutAnnotation.LayoutRenderAttr.PAGE, page - 1);
    }

    public LayoutBuilder shareCount(int count) {
        return attr(LayoutAnnotation.LayoutRenderAttr.SHARE_COUNT, count);
    }

    /**
     * 共享（可为空）在前，视频按顺序在后
     */
    public LayoutBuilder pageInfo(List<VideoInfo> windows, BaseShareBean shareBean) {
        if (windows == null) {
            windows = Collections.emptyList();
        }
        // The share view goes first, so the first video sits at view index 1 whenever a share is
        // present.
        if (shareBean != null) {
            block.addViews(shareView(shareBean));
        }
        for (VideoInfo info : windows) {
            block.addViews(videoView(info));
        }
        // VIEW_COUNT counts every view in the block, the share included.
        attr(LayoutAnnotation.LayoutRenderAttr.VIEW_COUNT, block.getViewsCount());
        // The total minus the videos on this page, never below zero: 10 videos with 4 windows
        // gives 6.
        return attr(LayoutAnnotation.LayoutRenderAttr.REMAIN_VIDEO_COUNT, Math.max(0, videoCount - windows.size()));
    }

    public LayoutBuilder fullScreenPos(int pos) {
        block.setFullScreenPos(pos);
        // Any positive position marks the layout as full screen, so 0 means no full-screen view.
        return attr(LayoutAnnotation.LayoutRenderAttr.LAYOUT_FULL_SCREEN, pos > 0 ? 1 : 0);
    }

    public LayoutBuilder focusPos(int pos) {
        block.setFocusPos(pos);
        return this;
    }

    public LayoutBuilder userAvatar(int avatar) {
        return attr(LayoutAnnotation.LayoutRenderAttr.USER_AVATAR, avatar);
    }

    public LayoutBuilder motivation(int motivation) {
        return attr(LayoutAnnotation.LayoutRenderAttr.MOTIVATION, motivation);
    }

    public FMCLayoutProto.Layout build() {
        return FMCLayoutProto.Layout.newBuilder()
                .setDelivery(LayoutAnnotation.Delivery.ALL.getDelivery())
                .addBlocks(block)
                .build();
    }

    private LayoutBuilder attr(LayoutAnnotation.LayoutRenderAttr attr, int value) {
        block.putRenderAttrs(attr.getKey(), value);
        return this;
    }

    /**
     * Maps the share's data type to a view name. Whiteboard and media views also carry the share
     * id as data, and unknown types get the NONE name.
     */
    private static FMCLayoutProto.LayoutView shareView(BaseShareBean bean) {
        FMCLayoutProto.LayoutView.Builder view = FMCLayoutProto.LayoutView.newBuilder().setId(bean.getId());
        DataType type = bean.getType();
        if (type == DataType.DATA_TYPE_WB) {
            view.setName(LayoutAnnotation.LayoutViewName.WHITEBOARD.getName())
                    .putData(LayoutAnnotation.LayoutViewData.WB_ID.getKey(), bean.getId());
        } else if (type == DataType.DATA_TYPE_APPSHARE) {
            view.setName(LayoutAnnotation.LayoutViewName.APP_SHARE.getName());
        } else if (type == DataType.DATA_TYPE_MEDIASHARE) {
            view.setName(LayoutAnnotation.LayoutViewName.MEDIA_SHARE.getName())
                    .putData(LayoutAnnotation.LayoutViewData.MEDIA_ID.getKey(), bean.getId());
        } else if (type == DataType.DATA_TYPE_VOTE) {
            view.setName(LayoutAnnotation.LayoutViewName.VOTE.getName());
        } else {
            view.setName(LayoutAnnotation.LayoutViewName.NONE.getName());
        }
        return view.build();
    }

    /**
     * 打开视频的窗口为 Video（轮询中为 VideoPolling），没有视频的用户为 Avatar
     */
    private static FMCLayoutProto.LayoutView videoView(VideoInfo info) {
        // The view id is the user id, and the media id always goes into data so that
        // LayoutPkgUtils can rebuild the window. A non-null polling state wins over the open-video
        // test.
        FMCLayoutProto.LayoutView.Builder view = FMCLayoutProto.LayoutView.newBuilder()
                .setId(info.getUserId())
                .setReceive(info.isReceiveVideo())
                .putData(LayoutAnnotation.LayoutViewData.MEDIA_ID.getKey(), info.getMediaId());
        if (info.getPollingState() != null) {
            view.setName(LayoutAnnotation.LayoutViewName.VIDEO_POLLING.getName())
                    .putData(LayoutAnnotation.LayoutViewData.POLLING_TYPE.getKey(), info.getPollingState().operate);
        } else if (info.getVideoUser().isVideoDone(info.getMediaId())) {
            view.setName(LayoutAnnotation.LayoutViewName.VIDEO.getName());
        } else {
            view.setName(LayoutAnnotation.LayoutViewName.Avatar.getName());
        }
        return view.build();
    }
}
