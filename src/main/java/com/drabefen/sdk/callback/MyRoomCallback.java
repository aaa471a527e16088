/*
 * Reports each step of the own-room query, any blocking failure with its error, or the RoomInfo
 * that was found.
 */
package com.drabefen.sdk.callback;

import com.drabefen.sdk.annotation.FsProcessStep;
import com.drabefen.sdk.repository.bean.RoomInfo;

/**
 * 查询我的会议室回调
 */
public interface MyRoomCallback {

    void onState(FsProcessStep step);

    void onBlockFailed(FsProcessStep step, int errorCode, String errorMsg);

    void onSuccess(RoomInfo roomInfo);
}
