package com.drabefen.manager.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * 进程内的 Application 及当前显示的 Activity
 * No caller hands the Application in, so it is taken from the process (ActivityThread) on first
 * use; from then on the resumed activity is tracked through lifecycle callbacks.
 */
public class ApplicationInstance implements Application.ActivityLifecycleCallbacks {

    /**
     * volatile, so the double-checked creation in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile ApplicationInstance instance;

    private final Application application;

    private WeakReference<Activity> currentActivity = new WeakReference<>(null);

    private ApplicationInstance(Application application) {
        this.application = application;
        // Tracking starts with this registration. An activity that resumed before the first
        // getInstance call is only seen after its next resume.
        application.registerActivityLifecycleCallbacks(this);
    }

    public static ApplicationInstance getInstance() {
        if (instance == null) {
            synchronized (ApplicationInstance.class) {
                if (instance == null) {
                    instance = new ApplicationInstance(currentApplication());
                }
            }
        }
        return instance;
    }

    private static Application currentApplication() {
        try {
            // ActivityThread.currentApplication is reached through reflection. Any failure of the
            // lookup or the call becomes an IllegalStateException.
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("application not created", e);
        }
    }

    public Application getApplication() {
        return application;
    }

    public Context getApplicationContext() {
        return application.getApplicationContext();
    }

    /**
     * 当前前台的 Activity，没有时为 null
     */
    public Activity getCurrentActivity() {
        return currentActivity.get();
    }

    /**
     * 当前 Activity 是否为指定的类
     */
    public boolean isSpecifiedActivity(Class<? extends Activity> cls) {
        Activity activity = currentActivity.get();
        // Compares the exact class; with no current activity the result is false.
        return activity != null && activity.getClass() == cls;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Replaced on every resume and not cleared on pause or stop, so a paused activity stays
        // current until another one resumes or it is destroyed.
        currentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared only when the destroyed activity is the current one; destroying an older
        // activity leaves the current one in place.
        if (currentActivity.get() == activity) {
            currentActivity = new WeakReference<>(null);
        }
    }
}
