package com.ixrodor.meeting.listeners;

import com.ixrodor.meeting.entities.BaseShareBean;
import com.ixrodor.meeting.entities.WhiteBoard;

/**
 * Every callback has an empty default, so listeners override only the events they need.
 */
public interface ShareModelListener {
    /**
     * 标签增删或活动标签变化
     *
     * @param count 标签数
     * @param tab   活动标签
     */
    default void onShareTabChanged(int count, BaseShareBean tab) {
    }

    /**
     * 最后一个共享已关闭
     */
    default void onNoSharing() {
    }

    default void onWhiteBoardChanged(WhiteBoard whiteBoard) {
    }

    default void onWhiteBoardStateChanged(WhiteBoard whiteBoard, int state) {
    }

    default void onMediaShareReceivingStatusChanged(BaseShareBean mediaBean, int notifyWhat) {
    }

    default void onVncReceivingStateChanged(BaseShareBean tab, int notifyWhat) {
    }

    default void onVncSendStateChanged(BaseShareBean tab, int notifyWhat) {
    }

    default void onVoteChanged(int count, BaseShareBean tab) {
    }
}
