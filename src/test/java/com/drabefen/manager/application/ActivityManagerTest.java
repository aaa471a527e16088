/*
 * Checks the activity registry used at logout. Two activities are registered in order, the last
 * one added counts as top, and finishing all but the top leaves only it running. Removing both
 * references then empties the registry, and since the registry is a singleton the test removes
 * everything it added.
 */
package com.drabefen.manager.application;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import java.lang.ref.WeakReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActivityManagerTest {

    @Test
    public void logoutFinishesEveryOtherScreen() {
        Activity bottom = Robolectric.buildActivity(Activity.class).create().get();
        Activity top = Robolectric.buildActivity(Activity.class).create().get();
        ActivityManager manager = ActivityManager.getInstance();
        WeakReference<Activity> bottomRef = new WeakReference<>(bottom);
        WeakReference<Activity> topRef = new WeakReference<>(top);
        manager.addActivity(bottomRef);
        manager.addActivity(topRef);
        // Top is the activity added last, and bottom the one added first.
        assertSame(top, manager.getTopActivity());
        assertSame(bottom, manager.getBottomActivity());

        manager.finishOtherAllActivity(top);

        assertTrue(bottom.isFinishing());
        assertFalse(top.isFinishing());
        assertFalse(manager.hasOtherActiveActivity(top));
        // The same WeakReference objects given to addActivity are passed back to remove them.
        manager.removeActivity(bottomRef);
        manager.removeActivity(topRef);
        assertFalse(manager.hasActiveActivity());
    }
}
