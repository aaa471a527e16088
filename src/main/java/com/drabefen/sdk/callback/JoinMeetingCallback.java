/*
 * Receives the progress of joining a meeting: the running Procedure, state messages, room info,
 * password prompts, a blocking step with its error, and the final success or failure.
 */
package com.drabefen.sdk.callback;

import com.drabefen.sdk.annotation.FsProcessStep;
import com.drabefen.sdk.kit.workflow.Procedure;
import com.drabefen.sdk.open.pojo.InputPassword;
import com.drabefen.sdk.repository.bean.PreRoomInfo;

/**
 * 入会结果回调
 */
public interface JoinMeetingCallback {

    void onStart(Procedure procedure);

    void onState(int state, String msg);

    void onGetRoomInfo(PreRoomInfo roomInfo);

    /**
     * 需要输入会议密码，输入后通过 inputPassword 继续
     */
    void onInputPassword(boolean isChairmanPassword, InputPassword inputPassword);

    void onBlockFailed(FsProcessStep step, int errorCode, String errorMsg);

    void onSuccess();

    void onFailed();
}
