/*
 * Task whose entire work is the runTaskBefore lambda given at construction, called with the run's
 * taskId and action; by default it does nothing.
 */
package com.drabefen.sdk.flow.tasks

import io.reactivex.Scheduler

class LoginManagerCommonTask(uiSchedulers: Scheduler? = null,
                             private val runTaskBefore: (taskId: Long, action: Long)
                             -> Unit = { _: Long, _: Long -> }) : LoginBaseTask(uiSchedulers) {
    override fun runTaskInner(taskId: Long, action: Long) {
        runTaskBefore(taskId, action)
    }
}
