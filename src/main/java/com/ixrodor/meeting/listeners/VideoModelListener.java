/*
 * Declares video callbacks: full-screen, add, remove and position changes must be implemented,
 * while onReceiveVideoChanged defaults to nothing.
 */
package com.ixrodor.meeting.listeners;

import com.ixrodor.meeting.entities.VideoInfo;

import java.util.List;

public interface VideoModelListener {
    /**
     * 全屏发生变化
     */
    void onVideoFullStateChanged(VideoInfo videoInfo);

    default void onReceiveVideoChanged(boolean isReceive) {

    }

    /**
     * Passes the current list together with the VideoInfo that was added.
     */
    void onVideoAdded(List<VideoInfo> videoInfos, VideoInfo videoInfo);

    void onVideoRemoved(List<VideoInfo> videoInfos, VideoInfo videoInfo);

    void onVideoPositionChanged(List<VideoInfo> videoInfos);
}
