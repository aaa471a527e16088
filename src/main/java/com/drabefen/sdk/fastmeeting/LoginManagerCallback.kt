/*
 * Extends ICallback with hooks for progress, address results, room locking, password input and
 * flow reset. Every hook has an empty default body, so an implementer overrides only the ones it
 * needs. LoginManagerConfNotifyImpl drives onState, onSuccess and onBlockFailed from native
 * notifications.
 */
package com.drabefen.sdk.fastmeeting

import com.drabefen.sdk.annotation.FsProcessStep
import com.drabefen.sdk.flow.tasks.LoginBaseTask
import com.drabefen.sdk.repository.bean.ServerAddress

interface LoginManagerCallback : ICallback {

    /**
     * 内部淡出的回调信息，主要意义在于提醒用户，SDK内部已经开始执行任务了
     */
    fun onActionStart() {}

    /**
     * 内部淡出的回调信息，主要意义在于提醒用户，SDK内部任务执行状态
     * @key 消息对应的唯一键值
     * @msg 消息体
     */
    fun onState(key: Long, msg: String = "") {}

    /**
     * 地址获取成功
     * @isPublicServer 地址是否源自内部探测
     * @result 地址列表
     */
    fun onAddressSuccess(isPublicServer: Boolean?, result: MutableList<ServerAddress>) {}

    /**
     * 地址获取失败
     */
    fun onAddressFailed(
        fsProcessStep: FsProcessStep,
        code: Int = 0,
        msg: String = "",
        isPublicServer: Boolean?
    ) {
    }

    /**
     * 房间锁定，等待房间释放
     * @function -> 执行操作的回调函数
     */
    fun roomLockedWaiting(function: (Boolean) -> Unit) {}

    /**
     * 需要密码操作
     * @function -> 执行操作的回调函数
     */
    fun inputPassword(function: (String, Boolean) -> Unit) {}

    /**
     * 重置会议流程
     * @requestType 重置类型
     */
    fun releaseFlow(requestType: Int) {}

    /**
     * Returns null unless overridden, so a task that asks for extra data gets none by default.
     */
    fun getTaskNeedInfo (task:LoginBaseTask): Any? {
        return null
    }

}
