/*
 * Internal meeting contract exposing the notifier and hooks for the main speaker, audio energy
 * reporting, voice stimulation and requesting the layout broadcast right.
 */
package com.ixrodor.meeting.interfaces.internal;

import com.ixrodor.meeting.entities.BaseUser;
import com.ixrodor.meeting.interfaces.IMeetingModel;
import com.ixrodor.meeting.modules.MeetingModelNotifier;

public interface IMeetingModelInner extends IMeetingModel {
    MeetingModelNotifier getMeetingModelNotifier();

    void onMainSpeakerChanged(BaseUser speaker);

    /**
     * 开启或停止本地音量能量上报（语音激励）
     */
    void updateAudioEnergyState(boolean enable);

    void startOrStopVoiceStimulation(boolean start);

    /**
     * 申请布局广播权
     */
    void requestBroadcastRight();
}
