/*
 * Shows a small always-on-top video window over other apps and returns to the meeting activity
 * when it is tapped. show creates the window only once and only with overlay permission.
 * addFloatView then picks a video from layout data: the focus index, or the first entry. It swaps
 * the hosted VideoView on the view's UI thread. floatView and videoView are shared state:
 * addFloatView does nothing until show has attached a window, and dismiss clears both so a later
 * show starts fresh.
 */
package com.bravodex.meetingui.meeting.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.bravodex.layout.LayoutPageInfo;
import com.bravodex.meetingui.activity.MobileMeetingActivity;
import com.bravodex.meetingui.utils.Utils;
import com.drabefen.manager.util.ScreenDeskUtil;
import com.ixrodor.meeting.entities.VideoInfo;

import java.util.List;

/**
 * 会议切到后台时的视频悬浮窗：显示焦点（或第一个）视频，点击回到会议。需要悬浮窗权限。
 */
public class SuspensionFrameUtil {
    private final Context context;
    private final WindowManager windowManager;
    /**
     * Non-null only while the overlay is attached to the window manager; addFloatView and dismiss
     * treat null as not shown.
     */
    private FrameLayout floatView;
    /**
     * The video currently attached inside floatView, or null when the window is empty.
     */
    private VideoView videoView;

    public SuspensionFrameUtil(Context context) {
        this.context = context;
        windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * 是否已有悬浮窗权限
     */
    public boolean requestOverlayPermission() {
        // Settings.canDrawOverlays exists only from API 23, so older versions count as permitted.
        // Despite the name, this only checks and never asks.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    /**
     * 打开系统的悬浮窗权限设置页
     */
    public void showPermissionDialog() {
        // The package: URI opens this app's own overlay settings entry. NEW_TASK is needed because
        // context may not be an Activity.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 显示悬浮窗；info 不为空时同时显示其中的视频
     */
    public void show(LayoutPageInfo info) {
        // Repeated calls reuse the existing window and only refresh the video. Without permission
        // no window is added, so the following addFloatView returns early.
        if (floatView == null && requestOverlayPermission()) {
            floatView = new FrameLayout(context.getApplicationContext());
            floatView.setOnClickListener(v -> ScreenDeskUtil.returnApp(context, MobileMeetingActivity.class.getName()));
            // 120×160 dp. API 26+ must use TYPE_APPLICATION_OVERLAY because TYPE_PHONE is rejected
            // there for apps. NOT_FOCUSABLE leaves key input with the app in front.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    Utils.dp2px(context, 120), Utils.dp2px(context, 160),
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                            ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                            : WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            // Anchored to the top-end corner, offset 80 dp down from the top.
            params.gravity = Gravity.END | Gravity.TOP;
            params.y = Utils.dp2px(context, 80);
            windowManager.addView(floatView, params);
        }
        if (info != null) {
            addFloatView(info);
        }
    }

    /**
     * 用新的布局数据刷新悬浮窗里的视频
     */
    public void addFloatView(LayoutPageInfo info) {
        if (floatView == null) {
            return;
        }
        // The target is chosen on the caller's thread; the view changes run later inside post.
        VideoInfo target = pickVideo(info);
        floatView.post(() -> {
            // dismiss may have run between posting and execution, so the window can already be
            // gone.
            if (floatView == null) {
                return;
            }
            if (videoView != null) {
                VideoInfo current = videoView.getVideoInfo();
                // The same user and media id keeps the current view, so the same stream is not
                // detached and attached again.
                if (current != null && target != null && current.getUserId() == target.getUserId()
                        && current.getMediaId() == target.getMediaId()) {
                    return;
                }
                // Any other target, including null, first tears down the old view and clears the
                // field.
                videoView.detachVideoInfo();
                floatView.removeView(videoView);
                videoView = null;
            }
            if (target != null) {
                videoView = new VideoView(context);
                floatView.addView(videoView);
                videoView.attachVideoInfo(target);
            }
        });
    }

    /**
     * Uses focusPos when it is non-negative, otherwise index 0. For example, focusPos -1 with
     * three windows picks the first. Returns null when the list is null or empty.
     */
    private static VideoInfo pickVideo(LayoutPageInfo info) {
        List<VideoInfo> windows = info.getWindows();
        if (windows == null || windows.isEmpty()) {
            return null;
        }
        int focus = info.getFocusPos();
        return windows.get(focus >= 0 ? focus : 0);
    }

    /**
     * No-op when nothing is shown. It detaches the video before removing the window and nulls both
     * fields so show can rebuild.
     */
    public void dismiss() {
        if (floatView == null) {
            return;
        }
        if (videoView != null) {
            videoView.detachVideoInfo();
            videoView = null;
        }
        windowManager.removeView(floatView);
        floatView = null;
    }
}
