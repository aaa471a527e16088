/*
 * Holds one user's video channels in a list and answers lookups by channel number, checks for any
 * channel in a given state, and copies receive flags from an older manager. Null entries are
 * skipped by getChannel, hasState and updateRecvVideoState but still counted by getChannelCount.
 * getChannelList returns the live list, so changes made through it affect this manager directly.
 */
package com.drabefen.nativeapi.adaptor;

import java.util.ArrayList;

/**
 * 用户的视频通道列表
 */
public class VideoChannelManager {

    /**
     * Never reassigned in this class, so it is not null, though its entries may be.
     */
    private ArrayList<VideoChannel> channelList = new ArrayList<>();

    public ArrayList<VideoChannel> getChannelList() {
        return channelList;
    }

    public int getChannelCount() {
        return channelList.size();
    }

    /**
     * @return 通道号为 id 的通道，没有时返回 null
     */
    public VideoChannel getChannel(int id) {
        // The first match wins, so if two channels share an id, the later one is never returned.
        for (VideoChannel channel : channelList) {
            if (channel != null && channel.id == id) {
                return channel;
            }
        }
        return null;
    }

    /**
     * @return 通道号为 id 的通道状态，没有该通道时为 0
     */
    public byte getChannelState(int id) {
        VideoChannel channel = getChannel(id);
        // Returns 0 both for a missing channel and for a channel in state 0, so this value cannot
        // tell them apart.
        return channel == null ? 0 : channel.state;
    }

    public boolean hasStateDone() {
        // State 2 means open, per VideoChannel's codes, so this is true when any channel is open.
        return hasState((byte) 2);
    }

    public boolean hasStateWaiting() {
        return hasState((byte) 1);
    }

    /**
     * 用户信息更新后，沿用旧通道列表中同号通道的接收状态
     */
    public void updateRecvVideoState(VideoChannelManager old) {
        if (old == null) {
            return;
        }
        // Only channels in this list change. A channel in old with no counterpart here is ignored,
        // and a channel here without a match keeps its own recvVideo.
        for (VideoChannel channel : channelList) {
            if (channel == null) {
                continue;
            }
            VideoChannel oldChannel = old.getChannel(channel.id);
            if (oldChannel != null) {
                channel.recvVideo = oldChannel.recvVideo;
            }
        }
    }

    private boolean hasState(byte state) {
        for (VideoChannel channel : channelList) {
            if (channel != null && channel.state == state) {
                return true;
            }
        }
        return false;
    }
}
