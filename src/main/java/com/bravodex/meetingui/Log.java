/*
 * Static logging wrapper that adds one fixed module prefix to every tag and forwards to
 * android.util.Log at the same level.
 */
package com.bravodex.meetingui;

/**
 * 会议界面日志，统一加模块前缀后交给 android.util.Log
 */
public final class Log {
    private static final String PREFIX = "MeetingUI-";

    /**
     * The private constructor keeps this static-only helper from being instantiated.
     */
    private Log() {
    }

    public static void v(String tag, String msg) {
        // String.valueOf turns a null message into the text "null", because android.util.Log does
        // not accept a null message.
        android.util.Log.v(PREFIX + tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(PREFIX + tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(PREFIX + tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(PREFIX + tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(PREFIX + tag, String.valueOf(msg));
    }
}
