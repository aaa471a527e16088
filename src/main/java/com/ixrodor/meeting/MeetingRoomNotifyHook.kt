/*
 * Base for hooks on named meeting-room callbacks. hookMethod either hands the call to the subclass
 * or runs block(0) at once. Construction registers the hook as an observer of the activity's
 * lifecycle, and on destroy it runs childOnDestroy and then unregisters.
 */
package com.ixrodor.meeting

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

abstract class MeetingRoomNotifyHook(
    val context: AppCompatActivity,
    private val canHook: Boolean = true
) : LifecycleObserver {
    init {
        context.lifecycle.addObserver(this)
    }


    // When hooking is enabled, block(0) runs only if hookInner did not handle the call itself
    fun hookMethod(methodName: String, vararg args: Any?, block: (Int) -> Unit) {
        if (canHook) {
            val consume = hookInner(methodName, *args, block = block)
            if (consume) block(0)
        } else {
            block(0)
        }
    }

    /**
     * Return false when the subclass takes charge of calling block itself; return true to have
     * hookMethod run block(0).
     */
    protected abstract fun hookInner(methodName: String, vararg args: Any?, block: (Int) -> Unit): Boolean

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        childOnDestroy()
        context.lifecycle.removeObserver(this)
    }

    open fun childOnDestroy() {}

}
