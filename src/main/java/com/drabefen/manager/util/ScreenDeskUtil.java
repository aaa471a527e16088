/*
 * Tracks whether the app has gone to the background, and helps bring it back to the front.
 * registerLifecycleCallbacks counts activities that have started and not yet stopped. When that
 * count goes from 0 to 1, isBackDesk is cleared, and when it drops back to 0, isBackDesk is set;
 * each change is reported through the single registered DeskStateCallBack. returnApp relaunches a
 * named activity class, checkDeviceSupportVncSend tests the real screen size, and getAppOps
 * queries an app-op by reflection.
 */
package com.drabefen.manager.util;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.util.Log;

import com.drabefen.log.Logger;
import com.drabefen.manager.application.ApplicationInstance;
import com.ixrodor.meeting.utils.ScreenUtils;

import java.lang.reflect.Method;

public class ScreenDeskUtil {
    private static final String TAG = "ScreenDeskUtil";
    /**
     * Written only by the lifecycle callbacks below, so it keeps reading false until the last
     * started activity stops.
     */
    public static boolean isBackDesk = false;
    /**
     * Number of activities started and not yet stopped; it is only kept in step once
     * registerLifecycleCallbacks has run.
     */
    private static int count = 0;
    /**
     * One listener slot: registering replaces the previous listener, and unregistering clears it
     * whoever set it.
     */
    private static DeskStateCallBack deskStateCallBack;

    public interface DeskStateCallBack {
        /**
         * Receives true when the app moves to the background and false when it returns to the
         * foreground.
         */
        void onBackDesk(boolean isBackDesk);
    }

    public static void registerDeskStateCallBack(DeskStateCallBack callBack) {
        deskStateCallBack = callBack;
    }

    public static void unRegisterDeskStateCallBack() {
        deskStateCallBack = null;
    }

    /**
     * Builds a MAIN/LAUNCHER intent aimed at the activity given by its fully qualified class name;
     * the passed context only supplies the package for the ComponentName, while the start itself
     * goes through the application context.
     */
    public static void returnApp(Context context, String targetActivityName) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        ComponentName cn = null;
        try {
            cn = new ComponentName(context, Class.forName(targetActivityName));
        } catch (ClassNotFoundException e) {
            Logger.info(TAG, "returnApp, class not found");
            e.printStackTrace();
        }
        // cn is still null here when Class.forName failed, so the intent is started without an
        // explicit component.
        intent.setComponent(cn);
        // NEW_TASK is needed because the start comes from a non-Activity context; REORDER_TO_FRONT
        // brings an existing instance of the activity forward instead of creating another.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        ApplicationInstance.getInstance().getApplication().getApplicationContext().startActivity(intent);
    }

    /**
     * True only when both real sides meet the thresholds: a 1080x1920 screen passes, while
     * 720x1200 fails on the long side.
     */
    public static boolean checkDeviceSupportVncSend() {
        Context context = ApplicationInstance.getInstance().getApplication().getApplicationContext();
        return ScreenUtils.getScreenRealShortSideLength(context) >= 720 && ScreenUtils.getScreenRealLongSideLength(context) >= 1280;
    }

    public static void registerLifecycleCallbacks(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Only the start that takes count from 0 to 1 counts as a return to the
                // foreground; starting a second activity while one is visible does not notify.
                if (count == 0) {
                    Log.i(TAG, ">>>>>>>>>>>>>>>>>>>切到前台");
                    isBackDesk = false;
                    if (deskStateCallBack != null) {
                        deskStateCallBack.onBackDesk(isBackDesk);
                    }
                }
                count++;
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Decrementing before the test means the stop that takes count from 1 to 0 reports
                // the background; when switching activities, the new one starts before the old one
                // stops, so count stays above 0.
                count--;
                if (count == 0) {
                    Log.i(TAG, ">>>>>>>>>>>>>>>>>>>切到后台");
                    isBackDesk = true;
                    if (deskStateCallBack != null) {
                        deskStateCallBack.onBackDesk(isBackDesk);
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
        // Reset after registering so counting starts from zero; an activity started before this
        // call and stopped afterwards would push count below zero.
        count = 0;
    }

    /**
     * Checks through reflection on AppOpsManager#checkOp whether op 24 (system alert window) is allowed.
     */
    public static boolean getAppOps(Context context) {
        try {
            // Looks up the service by its string name and calls checkOp reflectively through the
            // (int, int, String) signature.
            Object object = context.getSystemService("appops");
            if (object == null) {
                return false;
            }
            Class localClass = object.getClass();
            Class[] arrayOfClass = new Class[3];
            arrayOfClass[0] = Integer.TYPE;
            arrayOfClass[1] = Integer.TYPE;
            arrayOfClass[2] = String.class;
            Method method = localClass.getMethod("checkOp", arrayOfClass);
            if (method == null) {
                return false;
            }
            Object[] arrayOfObject = new Object[3];
            arrayOfObject[0] = 24;
            // Outside a binder call this returns the app's own uid.
            arrayOfObject[1] = android.os.Binder.getCallingUid();
            arrayOfObject[2] = context.getPackageName();
            int m = (int) method.invoke(object, arrayOfObject);
            Logger.info(TAG, "mode : " + m + ", MODE_ALLOWED : " + AppOpsManager.MODE_ALLOWED);
            // Any other mode, such as MODE_IGNORED, MODE_ERRORED or MODE_DEFAULT, yields false.
            return m == AppOpsManager.MODE_ALLOWED;
        } catch (Exception ex) {
            // Any reflection or invocation failure ends in false.
            Logger.info(TAG, "getAppOps exception");
        }
        return false;
    }
}
