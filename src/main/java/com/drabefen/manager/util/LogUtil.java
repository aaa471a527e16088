/*
 * Forwards info-level messages to Logger.info.
 */
package com.drabefen.manager.util;

import com.drabefen.log.Logger;

/**
 * 日志输出，转到应用的 Logger
 */
public class LogUtil {

    public static void i(String tag, String msg) {
        Logger.info(tag, msg);
    }
}
