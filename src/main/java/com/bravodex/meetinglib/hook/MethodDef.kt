/*
 * Holds the string keys that MeetingNotifyHookImpl.hookInner matches in its when. The annotation
 * is source-retained and targets value parameters, so nothing of it remains at runtime.
 */
package com.bravodex.meetinglib.hook

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER)
annotation class MethodDef {
    companion object {
        const val ONUSERAUDIOSTATE = "onUserAudioState"//监听用户音频
        const val ONUSERVIDEOSTATE = "onUserVideoState"//监听用户视频
        const val ONUSERNOTIFYOPENAUDIO = "onUserNotifyOpenAudio"//请求开我的声音
        const val ONUSERNOTIFYOPENVIDEO = "onUserNotifyOpenVideo"//请求开我的视频
    }
}
