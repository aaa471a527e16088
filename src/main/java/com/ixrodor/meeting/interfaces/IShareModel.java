/*
 * Contract for the share area: tab-change listeners, the ordered list of share tabs, opening local
 * images as whiteboards, desktop sharing with its options, and the media share surface. Creation
 * results come back through WbCreateListener and ScreenSharingCreateListener rather than as return
 * values.
 */
package com.ixrodor.meeting.interfaces;

import android.app.Notification;
import android.content.Intent;
import android.view.SurfaceView;

import com.ixrodor.meeting.entities.BaseShareBean;
import com.ixrodor.meeting.entities.ScreenShareOptions;
import com.ixrodor.meeting.listeners.ScreenSharingCreateListener;
import com.ixrodor.meeting.listeners.ShareModelListener;
import com.ixrodor.meeting.listeners.WbCreateListener;

import java.util.List;

/**
 * 共享模块：白板、桌面共享、媒体共享的标签页
 */
public interface IShareModel {
    void addListener(ShareModelListener listener);

    void removeListener(ShareModelListener listener);

    /**
     * 当前所有共享标签，按打开顺序
     */
    List<BaseShareBean> getShareBeans();

    /**
     * 打开本地图片为白板，结果通过 listener 返回
     */
    void openLocalWb(String path, WbCreateListener listener);

    /**
     * Supplies the title and sharpness used for desktop sharing.
     */
    void setScreenShareOptions(ScreenShareOptions options);

    /**
     * 开始共享桌面，resultCode 和 data 为录屏授权的返回值
     *
     * @return 0 已发出请求，结果通过 ScreenSharingCreateListener 返回；-2 没有共享权限
     */
    int startScreenSharing(int resultCode, Intent data, Notification notification, String channelId);

    /**
     * Stops the desktop share begun by startScreenSharing and returns an int status.
     */
    int stopScreenSharing();

    void addScreenSharingCreateListener(ScreenSharingCreateListener listener);

    void removeScreenSharingCreateListener(ScreenSharingCreateListener listener);

    /**
     * 媒体共享的渲染窗口，null 表示窗口已销毁
     */
    void setMediaSurface(SurfaceView surfaceView);

    /**
     * Moves the media share onto another surface, unlike setMediaSurface, which also takes null
     * for a destroyed window.
     */
    void changeMediaSurface(SurfaceView surfaceView);
}
