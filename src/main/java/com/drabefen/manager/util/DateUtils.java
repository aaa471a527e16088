/*
 * Formats the current moment as text in the default locale.
 */
package com.drabefen.manager.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtils {

    /**
     * 当前时间，如 2024-05-01 09:30:00
     */
    public static String getCurrentTime() {
        // A new SimpleDateFormat is made per call, so no formatter instance is shared between
        // threads.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }
}
