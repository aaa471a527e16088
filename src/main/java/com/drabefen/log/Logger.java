/*
 * Static wrappers that pass a tag and a message or throwable straight to the android.util.Log
 * method of the matching level.
 */
package com.drabefen.log;

import android.util.Log;

/**
 * 应用日志入口，按级别写到 android.util.Log
 */
public class Logger {

    /**
     * The class has only static methods and cannot be instantiated.
     */
    private Logger() {
    }

    public static void verbose(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void warn(String tag, Throwable tr) {
        Log.w(tag, tr);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, Throwable tr) {
        // An empty message is passed, so only the tag and the stack trace appear.
        Log.e(tag, "", tr);
    }

    public static void error(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
