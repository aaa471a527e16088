/*
 * Maps the meeting toolbar's voice buttons onto the audio model. The audio model is looked up from
 * MeetingModule on every call. Both actions return silently if a model or the local user is
 * unavailable.
 */
package com.drabefen.fastmeetingcloud.model;

import com.ixrodor.meeting.MeetingModule;
import com.ixrodor.meeting.entities.BaseUser;
import com.ixrodor.meeting.interfaces.IAudioModel;
import com.ixrodor.meeting.interfaces.IUserModel;

/**
 * 会议底部工具栏的语音操作：申请/放弃发言、关闭/开启本地麦克风
 */
public class BottomToolModel {

    private static IAudioModel audioModel() {
        // Looked up by its string key each time. The result can be null, and both callers check
        // for that.
        return (IAudioModel) MeetingModule.getInstance().queryInterface("AUDIO_MODEL");
    }

    /**
     * 发言中则停止发言，申请中则放弃申请，否则申请发言
     */
    public void dealSpeech() {
        IUserModel userModel = (IUserModel) MeetingModule.getInstance().queryInterface("USER_MODEL");
        IAudioModel audioModel = audioModel();
        if (userModel == null || audioModel == null) {
            return;
        }
        BaseUser localUser = userModel.getLocalUser();
        if (localUser == null) {
            return;
        }
        // The order of checks matters. A user who is already speaking has the speech closed before
        // the waiting state is considered; only a user in neither state applies.
        if (localUser.isSpeechDone()) {
            audioModel.closeAudio(0);
        } else if (localUser.isSpeechWait()) {
            audioModel.abandonApply();
        } else {
            audioModel.applyOpenAudio();
        }
    }

    /**
     * 切换本地麦克风的静音状态
     */
    public void dealDisableSpeech() {
        IAudioModel audioModel = audioModel();
        if (audioModel != null) {
            // Inverts the current mic state. If the local mic is enabled now, setMute(true) is
            // called, and the reverse.
            audioModel.setMute(!audioModel.isDisableLocalMic());
        }
    }
}
