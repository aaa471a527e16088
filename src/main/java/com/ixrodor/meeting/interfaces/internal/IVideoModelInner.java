/*
 * Internal video operations layered on IVideoModel: adding and removing a user's videos, either
 * whole or by media id; opening or closing only the local video, with a boolean result; applying
 * full state, polling state and audio-energy ordering; and reading or rewriting video positions as
 * DataBlock arrays.
 */
package com.ixrodor.meeting.interfaces.internal;

import com.ixrodor.meeting.entities.BaseUser;
import com.ixrodor.meeting.interfaces.IVideoModel;
import com.drabefen.nativeapi.adaptor.RoomWndState.DataBlock;
import com.drabefen.nativeapi.adaptor.VideoPollingState;

public interface IVideoModelInner extends IVideoModel {
    void addVideo(BaseUser user);

    void addVideo(long userId, byte mediaId);

    void removeVideo(long userId);

    void removeVideo(long userId, byte mediaId);

    void updateVideoFullState(DataBlock dataBlock);

    boolean openLocalVideoOnly();

    boolean closeLocalVideoOnly();

    void updateVideoPollingState(VideoPollingState pollingState);

    DataBlock[] getVideosDataBlock();

    void updateVideoPosition(DataBlock[] dataBlocks);

    /**
     * 语音激励：把该用户的视频移到第一位
     */
    void setAudioEnergy(long userId);
}
