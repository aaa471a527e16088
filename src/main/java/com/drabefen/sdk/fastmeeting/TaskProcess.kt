/*
 * Holds login tasks under Long keys and runs them one at a time, either in insertion order or by
 * key. A run removes the task from tasks, records it in clearTasks, passes it to setInfo and only
 * then calls its runTask. Callers fill the queue with chained setTask calls before running, and
 * onDestroy cancels whatever is still pending.
 */
package com.drabefen.sdk.fastmeeting

import com.drabefen.sdk.flow.tasks.LoginBaseTask

class TaskProcess {
    private var tasks: LinkedHashMap<Long, LoginBaseTask>? = null

    private var clearTasks: LinkedHashMap<Long, LoginBaseTask>? = LinkedHashMap()

    // The lock is the class object, so it is shared by all instances.
    fun runNextTask(taskId: Long = -1, action: Long = -1, setInfo: (LoginBaseTask?) -> Unit = {}): Boolean {
        synchronized(javaClass) {
            val keys = tasks?.keys
            if (keys?.isNotEmpty() == true) {
                // LinkedHashMap keys iterate in insertion order, so after setTask(1, a).setTask(2,
                // b) this picks key 1 and runs a.
                val apply = keys.iterator().next()
                var task = tasks?.remove(apply)
                task?.let { clearTasks?.put(apply, task) }
                setInfo.invoke(task)
                task?.runTask(taskId, action)
                return true
            }
            return false
        }
    }

    fun runKeyTask(taskKey: Long, taskId: Long = -1, action: Long = -1, setInfo: (LoginBaseTask?) -> Unit = {}) {
        synchronized(javaClass) {
            var task = tasks?.remove(taskKey)
            task?.let { clearTasks?.put(taskKey, task) }
            setInfo.invoke(task)
            task?.runTask(taskId, action)
        }
    }

    fun runKeyTaskSave(taskKey: Long, taskId: Long = -1, action: Long = -1,
                       setInfo: (LoginBaseTask?) -> Unit = {}) {
        synchronized(javaClass) {
            var task = tasks?.remove(taskKey)
            // A key that is no longer pending falls back to the task already run under it, so that
            // task runs again; runKeyTask would pass null to setInfo instead.
            task = task ?: clearTasks?.get(taskKey)
            task?.let { clearTasks?.put(taskKey, it) }
            setInfo.invoke(task)
            task?.runTask(taskId, action)
        }
    }

    fun onDestroy() {
        tasks?.entries?.forEach { it.value.cancel() }
        tasks?.clear()
        clearTasks?.clear()
    }

    fun hasTask(): Boolean = (tasks?.size ?: 0) > 0

    fun clear() {
        tasks?.clear()
    }

    fun setTask(taskKey: Long, needRunTasks: LoginBaseTask): TaskProcess {
        synchronized(javaClass) {
            needRunTasks.apply {
                if (tasks == null) {
                    tasks = LinkedHashMap()
                }
                // Putting an existing key replaces the task but keeps that key's original place in
                // the order.
                tasks?.put(taskKey, this)
            }
        }
        return this
    }

    fun runTask(taskId: Long = -1L, action: Long = -1L) {
        tasks?.let { if (it.size > 0) runNextTask(taskId, action) }
    }
}
