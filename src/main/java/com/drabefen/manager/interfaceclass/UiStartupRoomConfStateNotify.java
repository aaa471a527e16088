/*
 * Wraps another StartupRoomConfStateNotify so that each callback, from whatever thread it arrives
 * on, is replayed on the main thread with the same arguments. Every call goes through post, which
 * checks the activity only when the task runs. The task is dropped if UiHelper.isActivityActive
 * rejects the activity.
 */
package com.drabefen.manager.interfaceclass;

import android.app.Activity;

import com.drabefen.manager.util.HandlerUtils;
import com.drabefen.manager.util.UiHelper;
import com.drabefen.nativeapi.interfaces.StartupRoomConfStateNotify;

import java.lang.ref.WeakReference;

/**
 * 启动会议室回调的界面转发：底层回调转到主线程执行，界面已结束或销毁时丢弃
 */
public class UiStartupRoomConfStateNotify implements StartupRoomConfStateNotify {

    private final StartupRoomConfStateNotify notify;
    /**
     * A weak reference, so a pending callback does not keep the screen alive. Once the reference
     * is cleared, the check receives null.
     */
    private final WeakReference<Activity> activityReference;

    public UiStartupRoomConfStateNotify(StartupRoomConfStateNotify notify,
                                        WeakReference<Activity> activityReference) {
        this.notify = notify;
        this.activityReference = activityReference;
    }

    private void post(Runnable runnable) {
        // The activity is checked inside the posted task, not at post time, because it can finish
        // while the task waits in the queue.
        HandlerUtils.postToMain(() -> {
            if (UiHelper.isActivityActive(activityReference.get())) {
                runnable.run();
            }
        });
    }

    @Override
    public void onUserCancel() {
        post(notify::onUserCancel);
    }

    @Override
    public void onState(int state) {
        // The state value is captured at call time and delivered unchanged later on the main
        // thread.
        post(() -> notify.onState(state));
    }

    @Override
    public void onSessionCreateFailed() {
        post(notify::onSessionCreateFailed);
    }

    @Override
    public void onSessionClosed() {
        post(notify::onSessionClosed);
    }

    @Override
    public void onNeedUpdate(boolean isForce, String newVersion, String[] addresses) {
        post(() -> notify.onNeedUpdate(isForce, newVersion, addresses));
    }

    @Override
    public void onActionResult(int result) {
        post(() -> notify.onActionResult(result));
    }

    @Override
    public void onReqLockTime(int reqLockTime) {
        post(() -> notify.onReqLockTime(reqLockTime));
    }

    @Override
    public void inputRoomPassword(boolean isFrontVerify) {
        post(() -> notify.inputRoomPassword(isFrontVerify));
    }

    @Override
    public void onComponentFail(int componentId, int errCode) {
        post(() -> notify.onComponentFail(componentId, errCode));
    }
}
