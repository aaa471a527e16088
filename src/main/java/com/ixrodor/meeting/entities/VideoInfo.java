/*
 * Describes one video tile: the user and media channel it shows, its layout position, and its
 * full-screen, receive, polling and highlight state. Instances are equal when user id and media id
 * match, and hashCode uses the same pair, so one user's channels stay distinct in collections.
 * copyTo duplicates the state, and the class doubles as a Comparator ordering tiles by highlight
 * time.
 */
package com.ixrodor.meeting.entities;

import com.drabefen.nativeapi.adaptor.VideoPollingState;

import java.util.Comparator;

public class VideoInfo implements Comparator<VideoInfo> {
    public static final int OPEN = 6;
    public static final int CLOSE = 8;
    protected byte mediaId;
    protected int position;
    protected boolean isFullScreen;
    protected boolean isReceiveVideo;
    protected boolean isHighlight = false;
    /**
     * -1 means never highlighted; the time is set only when highlighting turns on, so turning it
     * off keeps the last time.
     */
    protected long isHighlightTime = -1;
    private BaseUser videoUser;
    // 轮询状态
    private VideoPollingState pollingState;

    public void setUser(BaseUser videoUser) {
        this.videoUser = videoUser;
    }

    public BaseUser getVideoUser() {
        return videoUser;
    }

    public void setVideoUser(BaseUser videoUser) {
        this.videoUser = videoUser;
    }

    public long getUserId() {
        return videoUser.getUserId();
    }

    public byte getMediaId() {
        return mediaId;
    }

    public void setMediaId(byte mediaId) {
        this.mediaId = mediaId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isLocalUser() {
        return videoUser.isLocalUser();
    }

    public boolean isFullScreen() {
        return isFullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        isFullScreen = fullScreen;
    }

    public boolean isReceiveVideo() {
        return isReceiveVideo;
    }

    public void setReceiveVideo(boolean receiveVideo) {
        isReceiveVideo = receiveVideo;
    }

    public VideoPollingState getPollingState() {
        return pollingState;
    }

    public void setPollingState(VideoPollingState pollingState) {
        this.pollingState = pollingState;
    }

    public boolean getIsHighlight() {
        return isHighlight;
    }

    public void setIsHighlight(boolean isHighlight) {
        this.isHighlight = isHighlight;
        if (isHighlight) {
            this.isHighlightTime = System.currentTimeMillis();
        }
    }

    public VideoInfo copyTo() {
        return copyTo(null);
    }

    /**
     * Shallow copy: user and polling state references are shared, and a non-null dest is
     * overwritten in place and returned.
     */
    public VideoInfo copyTo(VideoInfo dest) {
        if (dest == null) {
            dest = new VideoInfo();
        }
        dest.mediaId = mediaId;
        dest.position = position;
        dest.isFullScreen = isFullScreen;
        dest.isReceiveVideo = isReceiveVideo;
        dest.videoUser = this.videoUser;
        dest.pollingState = this.pollingState;
        dest.isHighlight = this.isHighlight;
        dest.isHighlightTime = this.isHighlightTime;

        return dest;
    }

    @Override
    public int hashCode() {
        // Adds user id and media id, then truncates to int: user 100 with media 2 and user 101
        // with media 1 both give 102. Equal objects always share a hash. Throws
        // NullPointerException without a user.
        return (int) (getUserId() + mediaId);
    }

    /**
     * Never-highlighted tiles keep -1 and sort before highlighted ones; the receiving instance is
     * ignored.
     */
    @Override
    public int compare(VideoInfo o1, VideoInfo o2) {
        // Orders by highlight time ascending, so the most recently highlighted entry comes last.
        // Equal times return 0.
        return Long.compare(o1.isHighlightTime, o2.isHighlightTime);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof VideoInfo) {
            VideoInfo o = (VideoInfo) obj;
            // Identity ignores position, screen and highlight state; both objects need a user set.
            return mediaId == o.mediaId && getUserId() == o.getUserId();
        }

        return false;
    }

    @Override
    public String toString() {
        return "VideoInfo{" +
                "videoUser=" + (videoUser == null ? "null" : videoUser.getNickName()) +
                ", userId=" + (videoUser == null ? "null" : String.valueOf(getUserId())) +
                ", mediaId=" + mediaId +
                ", position=" + position +
                ", isLocalUser=" + (videoUser == null ? "null" : String.valueOf(isLocalUser())) +
                ", isFullScreen=" + isFullScreen +
                ", isReceiveVideo=" + isReceiveVideo +
                '}';
    }
}
