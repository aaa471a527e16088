/*
 * True only when the calling thread's Looper is the main Looper; a thread without a Looper gets
 * false.
 */
package com.drabefen.fastmeetingcloud.loginManager

import android.os.Looper

/**
 * 是否在主线程。登录流程的回调要在主线程分发，不在时由调用方切到主线程。
 *
 * @param caller 发起检查的对象
 */
internal fun checkThread(caller: Any): Boolean {
    return Looper.myLooper() == Looper.getMainLooper()
}
