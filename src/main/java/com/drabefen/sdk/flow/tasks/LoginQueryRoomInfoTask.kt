/*
 * Fetches pre-join room information, parses the raw JSON body and reports the outcome under the
 * GET_ROOM_INFO step. With resCode 1 it builds a PreRoomInfo, blocks the join when the room needs
 * user info that PlatformConfig lacks, and otherwise hands the room to resultListener before
 * signalling success. Any other resCode becomes a block failure whose code and text come from the
 * JSON.
 */
package com.drabefen.sdk.flow.tasks

import com.blankj.utilcode.util.TimeUtils
import com.drabefen.sdk.FastMeetingSDK
import com.drabefen.sdk.PlatformConfig
import com.drabefen.sdk.R
import com.drabefen.sdk.annotation.FsProcessStep
import com.drabefen.sdk.fastmeeting.ICallback
import com.drabefen.sdk.fastmeeting.LoginManagerCallback
import com.drabefen.sdk.repository.bean.PreRoomInfo
import io.reactivex.Scheduler
import org.json.JSONObject

const val JOIN_MEETING_NEED_USER_INFO = 100001

private val GET_ROOM_INFO_PROCESS_STEP = FsProcessStep.GET_ROOM_INFO

class LoginQueryRoomInfoTask(
    private val loginManagerCallback: LoginManagerCallback,
    private val roomId: Long,
    uiSchedulers: Scheduler? = null,
    private val isThird: Boolean = false,
) : LoginBaseTask(uiSchedulers) {


    /**
     * If no net repository is available, the method returns without calling the callback at all.
     */
    override fun runTaskInner(taskId: Long, action: Long) {
        val getRoomInfoObservable = getNetRepository()?.run {
            roomInfo(roomId)
        } ?: return
        doWork(getRoomInfoObservable, { e, code ->
            loginManagerCallback as ICallback
            // Casting to ICallback exposes the onBlockFailed and onSuccess overloads that take no
            // taskId or action; the cast throws if the callback is not an ICallback.
            loginManagerCallback.onBlockFailed(
                FsProcessStep.GET_ROOM_INFO, code, e?.message ?: ""
            )
        }, { responseBody ->
            val contentText = responseBody.string()
            val resultJson = JSONObject(contentText)
            // optInt yields 0 when resCode is absent, so a body without it falls into the failure
            // branch.
            val resCode = resultJson.optInt("resCode")
            if (resCode == 1) {
                val roomInfo = PreRoomInfo(resultJson)
                if (roomInfo.needUserInfo() && PlatformConfig.getInstance().currentUserInfo == null) {
                    loginManagerCallback as ICallback
                    loginManagerCallback.onBlockFailed(
                        GET_ROOM_INFO_PROCESS_STEP,
                        JOIN_MEETING_NEED_USER_INFO,
                        "JOIN_MEETING_NEED_USER_INFO"
                    )
                    return@doWork
                }
                // isThird decides which resultListener hook receives the room.
                if (isThird) {
                    resultListener.onThirdGetRoomInfo(roomInfo)
                } else {
                    resultListener.onGetRoomInfo(roomInfo)
                }
                loginManagerCallback as ICallback
                loginManagerCallback.onSuccess(GET_ROOM_INFO_PROCESS_STEP, roomInfo)
            } else {
                // 根据服务器返回json内容,判断提示错误信息
                val message = resultJson.optString("message")
                var resMessage = resultJson.optString("resMessage")
                val code = resultJson.optInt("code")
                // A nonzero code field takes precedence over resCode, and its message field is
                // reported as the text.
                if (code != 0) {
                    loginManagerCallback as ICallback
                    loginManagerCallback.onBlockFailed(GET_ROOM_INFO_PROCESS_STEP, code, message ?: "")
                } else {
                    // Only for resCode 20402 is the text rebuilt, from the roomInfo field parsed
                    // as a time and shown as HH:mm:ss in a localized template.
                    if (resCode == 20402) {
                        val roomInfo = resultJson.optString("roomInfo")
                        val format =
                            FastMeetingSDK.getInstance().context.resources.getString(R.string.RESULT_20402_FORMAT)
                        val start =
                            FastMeetingSDK.getInstance().context.resources.getString(R.string.hst_invite)
                        resMessage = String.format(
                            format,
                            start,
                            TimeUtils.millis2String(TimeUtils.string2Millis(roomInfo), "HH:mm:ss")
                        )
                    }
                    loginManagerCallback as ICallback
                    loginManagerCallback.onBlockFailed(GET_ROOM_INFO_PROCESS_STEP, resCode, resMessage ?: "")
                }
            }

        })
    }
}
