/*
 * Declares meeting-level callbacks for users entering and leaving, main speaker changes, room
 * lock, voice incentive, screen and watermark actions, cloud recording, subtitles, quick roll
 * calls, votes and meeting transfer. Every method is a default with an empty body, so implementers
 * override only the events they handle.
 */
package com.ixrodor.meeting.listeners;

import com.ixrodor.meeting.entities.BaseUser;
import com.ixrodor.meeting.entities.MeetingRoomSubtitle;
import com.drabefen.nativeapi.adaptor.VideoPollingState;
import com.drabefen.nativeapi.adaptor.VoteInfo;
import com.drabefen.nativeapi.adaptor.VoteItemResult;

import java.util.List;

public interface MeetingModelListener {
    /**
     * Users entering arrive as a list of Long IDs, while onUserLeave passes a single BaseUser.
     */
    default void onUserEnter(List<Long> portList) {

    }

    default void onMainSpeakerChanged(BaseUser baseUser) {

    }

    default void onReceiveSystemMsg(int code, String msg) {

    }

    default void onRoomLockStateChanged(boolean isLock) {

    }

    default void onVoiceIncentiveStateChanged(boolean isOpen) {

    }

    default void onUserLeave(BaseUser baseUser) {

    }

    default void onOffScreenStateChanged(long user, boolean offScreen) {

    }

    default void onUserKicked(long userId) {

    }

    default void onMeetingRoomClosed(int type) {

    }

    default void onVideoPollingStateNotify(VideoPollingState videoPollingState) {

    }

    default void onMeetingRename(String meetingName) {

    }

    default void onErrorMsg(int errCode) {

    }

    default void onMeetingSubtitlesClose() {

    }

    default void notifyMeetingScreenAction(long srcUserId, long dstUserId, long width) {

    }

    default void notifyMeetingWaterMarkAction(boolean enable) {

    }

    default void onCloudRecordStateChanged(boolean start, long userId) {

    }

    default void onNotifyServerRecordError(long errorCode) {

    }

    default void onReceiveMeetingSubtitles(MeetingRoomSubtitle subtitle) {

    }

    /**
     * Start and stop both carry rollCallId and rollCallName, so a listener can pair the two events
     * by ID.
     */
    default void onStartQuickRollCall(long rollCallId, String rollCallName, long seconds) {
    }

    default void onStopQuickRollCall(long rollCallId, String rollCallName) {

    }

    default void onReceiveVote(long voteId, VoteInfo voteInfo) {

    }

    /**
     * The multi flag and the VoteItemResult array come with the voting user's ID, while
     * onBroadcastVoteResult instead passes a whole VoteInfo.
     */
    default void onReceiveVoteResult(long voteId, long userId, boolean multi, VoteItemResult[] result) {

    }

    default void onBroadcastVoteResult(long voteId, VoteInfo voteInfo) {

    }

    /**
     * Vote changes arrive as separate fields rather than a VoteInfo, with endTime, creator,
     * selFlag and type passed as raw numbers.
     */
    default void onVoteChanged(long voteId, long userId, String voteTitle, long endTime, long creator, long selFlag, int type) {

    }

    default void onStopVote(long voteId, long userId) {

    }

    default void onCloseVote(long voteId, long userId) {

    }

    /**
     * 移交会议举办权或主讲（卧锁）权
     *
     * @param to          接收者
     * @param from        移交者
     * @param toUserId    接收者用户号
     * @param fromUserId  移交者用户号
     * @param transferWay 移交操作类型
     */
    default void onTransferMeeting(BaseUser to, BaseUser from,
                                   long toUserId, long fromUserId,
                                   int transferWay) {

    }

}
