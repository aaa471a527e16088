/*
 * Static logging entry point that sends each message to the ILog set through setLogger, or to
 * android.util.Log with the same tag when none is set. The volatile logger field is read once into
 * a local per call. This way a concurrent setLogger(null) cannot cause a null dereference between
 * the check and the call.
 */
package com.drabefen.sdk.kit.logger;

/**
 * SDK 日志入口。未设置 ILog 时输出到 android.util.Log
 */
public final class Log {

    private static volatile ILog logger;

    private Log() {
    }

    public static void setLogger(ILog log) {
        logger = log;
    }

    public static void verbose(String tag, String msg) {
        ILog log = logger;
        if (log != null) {
            log.verbose(tag, msg);
        } else {
            // String.valueOf turns a null message into "null" before it is passed to
            // android.util.Log.
            android.util.Log.v(tag, String.valueOf(msg));
        }
    }

    public static void debug(String tag, String msg) {
        ILog log = logger;
        if (log != null) {
            log.debug(tag, msg);
        } else {
            android.util.Log.d(tag, String.valueOf(msg));
        }
    }

    public static void info(String tag, String msg) {
        ILog log = logger;
        if (log != null) {
            log.info(tag, msg);
        } else {
            android.util.Log.i(tag, String.valueOf(msg));
        }
    }

    public static void error(String tag, String msg) {
        ILog log = logger;
        if (log != null) {
            log.error(tag, msg);
        } else {
            android.util.Log.e(tag, String.valueOf(msg));
        }
    }
}
