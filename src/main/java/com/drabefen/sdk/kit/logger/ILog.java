/*
 * Logging sink supplied by the host app. Once it is set, Log sends verbose, debug, info and error
 * messages to it instead of to android.util.Log.
 */
package com.drabefen.sdk.kit.logger;

/**
 * 日志输出接口，由宿主应用通过 Log.setLogger 提供
 */
public interface ILog {
    void verbose(String tag, String msg);

    void debug(String tag, String msg);

    void info(String tag, String msg);

    void warn(String tag, String msg);

    void error(String tag, String msg);

    void error(String tag, String msg, Exception e);
}
