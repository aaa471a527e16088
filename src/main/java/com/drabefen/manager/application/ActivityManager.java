package com.drabefen.manager.application;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity 栈管理
 * Screens add and remove their own weak reference; the list runs from the bottom (first opened)
 * to the top (last opened). Entries whose activity is gone or finishing count as not active.
 */
public class ActivityManager {

    private static final ActivityManager INSTANCE = new ActivityManager();

    /**
     * Weak references in the order they were added, oldest first. Entries are not pruned here, so
     * cleared ones stay until removeActivity is called with them.
     */
    private final List<WeakReference<? extends Activity>> activityStack = new ArrayList<>();

    private ActivityManager() {
    }

    public static ActivityManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addActivity(WeakReference<? extends Activity> activity) {
        activityStack.add(activity);
    }

    public synchronized void removeActivity(WeakReference<? extends Activity> activity) {
        // WeakReference does not override equals, so only the same reference object that was added
        // is removed, not a new reference to the same activity.
        activityStack.remove(activity);
    }

    /**
     * 当前活动的 Activity，由上到下
     */
    private synchronized List<Activity> activeActivities() {
        // Walks from the end so the result runs top to bottom, skipping cleared and finishing
        // activities. The returned list is a fresh copy, so callers can finish activities while
        // iterating it.
        List<Activity> list = new ArrayList<>();
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity activity = activityStack.get(i).get();
            if (activity != null && !activity.isFinishing()) {
                list.add(activity);
            }
        }
        return list;
    }

    public Activity getTopActivity() {
        List<Activity> list = activeActivities();
        return list.isEmpty() ? null : list.get(0);
    }

    public Activity getBottomActivity() {
        List<Activity> list = activeActivities();
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    public Activity getActivityByClass(Class<?> cls) {
        for (Activity activity : activeActivities()) {
            // Matches the exact class only, not subclasses, and returns the top-most match.
            if (activity.getClass() == cls) {
                return activity;
            }
        }
        return null;
    }

    public boolean hasActiveActivity() {
        return !activeActivities().isEmpty();
    }

    /**
     * True when any active activity other than self exists. With a null self, any active activity
     * counts.
     */
    public boolean hasOtherActiveActivity(Activity self) {
        for (Activity activity : activeActivities()) {
            if (activity != self) {
                return true;
            }
        }
        return false;
    }

    /**
     * 结束指定类的所有 Activity
     */
    public void killActivity(Class<?> cls) {
        // Every active instance of the class is finished, not just the top one.
        for (Activity activity : activeActivities()) {
            if (activity.getClass() == cls) {
                activity.finish();
            }
        }
    }

    /**
     * 结束除自己以外的所有 Activity
     */
    public void finishOtherAllActivity(Activity self) {
        for (Activity activity : activeActivities()) {
            if (activity != self) {
                activity.finish();
            }
        }
    }

    public void finishAllActivityExcludeSelf(Activity self) {
        // Same as finishOtherAllActivity.
        finishOtherAllActivity(self);
    }

    public void finishAllActivity() {
        for (Activity activity : activeActivities()) {
            activity.finish();
        }
    }
}
