/*
 * Sizes and places video views for the meeting screen. A static block picks one pixel interval
 * from the screen's short side when the class loads, and all four VIDEO_INTERVAL constants share
 * it. computeVideoViewLayoutParams uses that interval to split the short side into three thumbnail
 * tiles, and getSmallVideoBlockByOrientation pads each tile by one more interval per side. For a
 * full-size view, adjustVideoSize fits a {width, height} pair into the parent and
 * computeSurfaceViewParam centres the result with margins; adjustCameraSize supplies the local
 * camera's size in that form.
 */
package com.drabefen.fastmeetingcloud.util;

import android.content.Context;
import android.hardware.Camera;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.drabefen.fastmeetingcloud.view.VideoScreenView;
import com.drabefen.log.Logger;
import com.drabefen.manager.application.ApplicationInstance;
import com.ixrodor.meeting.entities.VideoInfo;
import com.drabefen.manager.util.ScreenUtils;

/**
 * Video Helper类
 *
 */
public final class VideoHelper {

    public static final String TAG = "VideoHelper";

    /**
     * 视频适配模式  平铺 or 自适应
     */
    public static final int DISPLAY_MODE_TILE = 1;

    /**
     * In computeSurfaceViewParam only DISPLAY_MODE_RATIO_INTEGRITY changes the layout; this mode
     * and DISPLAY_MODE_TILE both get MATCH_PARENT there.
     */
    public static final int DISPLAY_MODE_RATIO_CUT = 2;

    /**
     * 自适应模式，按照视频原始比例，缩放到一端紧凑地位于界面内
     */
    public static final int DISPLAY_MODE_RATIO_INTEGRITY = 3;

    /**
     * Set once at class load and equal to the other three intervals, so the class's first use
     * needs ApplicationInstance to already provide an application context.
     */
    public static final int VIDEO_INTERVAL_LEFT;

    public static final int VIDEO_INTERVAL_RIGHT;

    public static final int VIDEO_INTERVAL_TOP;

    public static final int VIDEO_INTERVAL_BOTTOM;

    /**
     * 缩略画面默认滚动数量
     */
    public static final int VIDEO_DEFAULT_SCROLL_COUNT = 3;

    private static int padding = 0;

    static {
        Context context = ApplicationInstance.getInstance().getApplicationContext();
        int width = ScreenUtils.getScreenWidthWithCheckOrientation(context);
        int height = ScreenUtils.getScreenHeightWithCheckOrientation(context);
        // Whichever side is shorter, so the interval comes out the same in either orientation.
        int shortSide = (width >= height) ? height : width;

        // 在初始间距附近寻找能使短边被均分为3份的间距
        padding = com.drabefen.manager.util.DensityUtil.dp2pxOver(context, 3);
        // Because 8 is 2 modulo 3, three consecutive candidates cover every remainder, so the loop
        // always stops within its first three steps. E.g. short side 1080 and a start of 8 gives
        // 1080 - 64 = 1016, remainder 2; then 9 gives 1008, which divides by 3, so the interval
        // becomes 9.
        for (int i = padding; i < padding + 10; i++) {
            if (0 == ((shortSide - 8 * i) % 3)) {
                padding = i;
                break;
            }
        }
        VIDEO_INTERVAL_LEFT = padding;
        VIDEO_INTERVAL_RIGHT = VIDEO_INTERVAL_LEFT;
        VIDEO_INTERVAL_TOP = VIDEO_INTERVAL_RIGHT;
        VIDEO_INTERVAL_BOTTOM = VIDEO_INTERVAL_TOP;
    }

    public static float VIDEO_SCALE_324 = 3 / 4f;   // 3:4 宽高比
    public static float VIDEO_SCALE_9216 = 9 / 16f; // 9:16 宽高比

    /**
     * 获取视频缩略模式视频框大小数组
     *
     * @param context     Context
     * @param isPortrait  是否竖屏
     * @return int 相关尺寸
     */
    public static int[] getSmallVideoBlockByOrientation(Context context, boolean isPortrait) {
        int[] sizes = new int[2];

        // Always asks for the LinearLayout branch and adds one more interval on each side: in
        // portrait with the 1080/9 example, 354x270 becomes 372x288.
        LayoutParams params = VideoHelper.computeVideoViewLayoutParams(context, isPortrait, true);

        int width = params.width + VIDEO_INTERVAL_LEFT * 2;
        int height = params.height + VIDEO_INTERVAL_TOP * 2;
        sizes[0] = width;
        sizes[1] = height;

        return sizes;
    }

    /**
     * 计算视频View布局 LayoutParams
     *
     * @param context     Context
     * @param isPortrait  是否竖屏
     * @param isLinearOrientation 是否为 LinearLayout 布局
     * @return LayoutParams
     */
    public static LayoutParams computeVideoViewLayoutParams(Context context,
                                                                   boolean isPortrait, boolean isLinearOrientation) {
        LayoutParams params;
        if (isLinearOrientation) {
            int width;
            int height;
            if (isPortrait) {
                int screenShortSideLenght = ScreenUtils.getScreenShortSideLength(context);
                // Three tiles share the short side after eight intervals are removed, with integer
                // division: (1080 - 72) / 3 = 336, so width is 336 + 18 = 354 and height is 336 *
                // 0.75 + 18 = 270.
                int diviceWidth = (screenShortSideLenght - 8 * VIDEO_INTERVAL_LEFT)
                        / VIDEO_DEFAULT_SCROLL_COUNT;
                width = diviceWidth + VIDEO_INTERVAL_LEFT * 2;
                height = (int) (diviceWidth * VIDEO_SCALE_324 + VIDEO_INTERVAL_TOP * 2);
            } else {
                int screenShortSideLenght = ScreenUtils.getScreenShortSideLength(context);
                // In landscape the tile height is derived from the short side and the width is
                // widened to 4:3: 336 / 0.75 + 18 = 466 wide, 336 + 18 = 354 high.
                int diviceWidth = (screenShortSideLenght - 8 * VIDEO_INTERVAL_TOP)
                        / VIDEO_DEFAULT_SCROLL_COUNT;
                width = (int) (diviceWidth / VIDEO_SCALE_324 + VIDEO_INTERVAL_LEFT * 2);
                height = diviceWidth + VIDEO_INTERVAL_TOP * 2;
            }

            params = new LinearLayout.LayoutParams(width, height);
        } else {
            // Without a linear container the view simply fills its FrameLayout parent.
            params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
        }

        return params;
    }

    /**
     * 重新调整视频的尺寸大小
     */
    public static int[] adjustVideoSize(int[] videoSize, ViewGroup parentView) {

        int[] adjustVideoSize = new int[2];

        // Scaling by the smaller ratio keeps the aspect ratio and the whole frame inside the
        // parent; e.g. 640x480 in a 1080x1920 parent uses min(1.6875, 4.0) and becomes 1080x810.
        float videoWidthScale = (float) parentView.getWidth() / videoSize[0];
        float videoHeightScale = (float) parentView.getHeight() / videoSize[1];
        float videoScale = Math.min(videoWidthScale, videoHeightScale);

        int videoWidth = (int) (videoSize[0] * videoScale);
        int videoHeight = (int) (videoSize[1] * videoScale);

        adjustVideoSize[0] = videoWidth;
        adjustVideoSize[1] = videoHeight;

        // Sizes never drop below 1, e.g. when a parent not yet laid out reports a width of 0 and
        // the scale becomes 0.
        adjustVideoSize[0] = videoWidth < 1? 1 : videoWidth;
        adjustVideoSize[1] = videoHeight < 1? 1: videoHeight;

        return adjustVideoSize;
    }

    /**
     * 计算 VideoView 的 LayoutParams
     *
     * @param videoSize 视频尺寸
     * @param mode      显示模式
     * @return LayoutParams
     */
    public static LayoutParams computeSurfaceViewParam(int[] videoSize, int mode,
                                                     ViewGroup parentView) {
        LayoutParams params;
        // A null size or any other mode falls through to MATCH_PARENT. In this branch parentView
        // must be non-null, and it should already be measured because its width and height drive
        // the fit.
        if (videoSize != null && mode == VideoHelper.DISPLAY_MODE_RATIO_INTEGRITY) {
            Logger.info(TAG, "parentView.width = " + parentView.getWidth()
                    + ", height = " + parentView.getHeight());

            // 重新计算视频尺寸
            int[] adjustVideoSize = adjustVideoSize(videoSize, parentView);

            Logger.info(TAG, "videoSize = " + videoSize[0] + ", " + videoSize[1]);
            Logger.info(TAG, "adjustVideoSize = " + adjustVideoSize[0]
                    + ", " + adjustVideoSize[1]);
            // Equal margins on opposite sides centre the fitted video: (1920 - 810) / 2 = 555
            // above and below and 0 at the sides in the example above.
            int portraitMargin = (parentView.getHeight() - adjustVideoSize[1]) / 2;
            int landMargin = (parentView.getWidth() - adjustVideoSize[0]) / 2;

            Logger.info(TAG, "portraitMargin = " + portraitMargin
                    + ", landMargin = " + landMargin);

            FrameLayout.LayoutParams frameParam = new FrameLayout.LayoutParams(
                    adjustVideoSize[0], adjustVideoSize[1]);
            frameParam.setMargins(landMargin, portraitMargin, landMargin, portraitMargin);

            params = frameParam;

        } else {
            params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
        }

        return params;
    }

    /**
     * 获取摄像头预览分辨率
     *
     * @param context        Context
     * @param userInfo       User
     * @param previewSiezeMy 摄像头原始分辨率
     * @return int 相关尺寸
     */
    public static int[] adjustCameraSize(Context context, VideoInfo userInfo,
                                         Camera.Size previewSiezeMy) {
        // Returns null for a remote user or missing input, so callers must check the result before
        // handing it to adjustVideoSize or computeSurfaceViewParam.
        if (null == userInfo || !userInfo.isLocalUser() || null == previewSiezeMy) {
            return null;
        }

        int[] size = new int[2];
        // Portrait swaps the preview's sides, e.g. a 1280x720 preview becomes {720, 1280}; index 0
        // is the width as adjustVideoSize reads it.
        if (ScreenUtils.isPortrait(context)) {
            // 竖屏界面，需要 翻转 宽高
            int tmp = previewSiezeMy.height;
            size[0] = tmp;
            size[1] = previewSiezeMy.width;
        } else {
            size[1] = previewSiezeMy.height;
            size[0] = previewSiezeMy.width;
        }
        return size;
    }

    /**
     * 判断视频图片所在位置是否是可见
     *
     * @param videoScreenView 视频图片
     * @return Boolean
     */
    public static boolean isVideoInVisibleLocation(VideoScreenView videoScreenView) {
        if (null == videoScreenView || null == videoScreenView.getContext()) {
            return false;
        }
        int[] videoVideoLocation = new int[2];
        videoScreenView.getLocationOnScreen(videoVideoLocation);

        int[] screenSize = ScreenUtils.getScreenSize(videoScreenView.getContext());
        // Only one axis is tested: horizontal in portrait and vertical in landscape. The view
        // counts as hidden only when its area inside the padding lies wholly past one screen edge,
        // so a partly shown view returns true. E.g. x = -300, width 354 and right padding 9 give
        // 45 > 0, so it is still visible.
        if (ScreenUtils.isPortrait(videoScreenView.getContext())) {
            // 竖屏时按水平方向判断
            if (videoVideoLocation[0] + videoScreenView.getWidth()
                    - videoScreenView.getPaddingRight() <= 0) {
                return false;
            }

            if (videoVideoLocation[0] + videoScreenView.getPaddingLeft() >= screenSize[0]) {
                return false;
            }

        } else {

            if (videoVideoLocation[1] + videoScreenView.getHeight()
                    - videoScreenView.getPaddingBottom() <= 0) {
                return false;
            }

            if (videoVideoLocation[1] + videoScreenView.getPaddingTop() >= screenSize[1]) {
                return false;
            }

        }
        return true;
    }
}
