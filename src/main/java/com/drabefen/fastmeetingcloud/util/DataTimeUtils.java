/*
 * Static helpers that convert, compare and generate date-time strings, mostly in the "yyyy-MM-dd
 * HH:mm:ss" pattern and shorter variants. Each call builds its own SimpleDateFormat with
 * Locale.CHINA, so no formatter is shared between threads. When parsing fails, the converters
 * return their input unchanged, and the other helpers return 0, false or null.
 */
package com.drabefen.fastmeetingcloud.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DataTimeUtils {

    /**
     * Parses a full time with seconds and reformats it with a localized short weekday name
     * inserted, dropping the seconds.
     */
    public static String DataTimeToDateWeekTimeNoS(String time) {
        String strFormat = "yyyy-MM-dd EE HH:mm";
        SimpleDateFormat dateFormat = new SimpleDateFormat(strFormat, Locale.CHINA);
        SimpleDateFormat dateFormatSrc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        String date = time;
        try {
            date = dateFormat.format(dateFormatSrc.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;
    }

    /**
     * The reverse direction with no weekday: parses "yyyy-MM-dd HH:mm" and formats with seconds,
     * which always come out as ":00".
     */
    public static String DataTimeSToDateWeekTime(String time) {
        String strFormat = "yyyy-MM-dd HH:mm";
        SimpleDateFormat dateFormat = new SimpleDateFormat(strFormat, Locale.CHINA);
        SimpleDateFormat dateFormatSrc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        String date = time;
        try {
            // The roles are crossed relative to the names: dateFormat parses and dateFormatSrc
            // formats.
            date = dateFormatSrc.format(dateFormat.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;
    }

    /**
     * Strips a trailing weekday from a date; the output keeps the format's trailing space.
     */
    public static String DataWeekToDataNoWeek(String dataWeek) {

        String strFormat = "yyyy-MM-dd E";
        SimpleDateFormat dateFormat = new SimpleDateFormat(strFormat, Locale.CHINA);
        SimpleDateFormat dateFormatSrc = new SimpleDateFormat("yyyy-MM-dd ", Locale.CHINA);
        String date = dataWeek;
        try {
            date = dateFormatSrc.format(dateFormat.parse(dataWeek));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;
    }


    /**
     * Returns whole minutes from start to end, truncated toward zero. A 90 second gap gives 1, and
     * an end before the start gives a negative value. A parse failure gives 0, the same as equal
     * times.
     */
    public static int CalculateDuring(String dataStart, String dataEnd) {
        SimpleDateFormat dateFormatSrc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        Date dateStart;
        Date dateEnd;
        try {
            dateStart = dateFormatSrc.parse(dataStart);
            dateEnd = dateFormatSrc.parse(dataEnd);
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }

        return (int) ((dateEnd.getTime() - dateStart.getTime()) / 60 / 1000);
    }

    /**
     * 判断两个时间字符串是否为同一天
     *
     * @param time1 时间1
     * @param time2 时间2
     * @return 如果为同一天则返回 true,否则为 false
     */
    public static boolean isSameDay(String time1, String time2) {
        if (TextUtils.isEmpty(time1) || TextUtils.isEmpty(time2)) {
            return false;
        }

        // A substring match counts as the same day without parsing, for example a bare
        // "yyyy-MM-dd" date inside a full time string, or two identical strings.
        if (time1.contains(time2) || time2.contains(time1)) {
            return true;
        }

        // Otherwise both strings must match the full pattern; if either fails to parse, the result
        // is false.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        try {
            Date date1 = dateFormat.parse(time1);
            Date date2 = dateFormat.parse(time2);

            Calendar calendar1 = Calendar.getInstance();
            calendar1.setTime(date1);

            Calendar calendar2 = Calendar.getInstance();
            calendar2.setTime(date2);

            // Year and day-of-year are compared in the default time zone.
            return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR) &&
                    calendar1.get(Calendar.DAY_OF_YEAR) == calendar2.get(Calendar.DAY_OF_YEAR);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return false;
    }


    /**
     * Returns null for empty or unparsable input, so callers must check for null.
     */
    public static Date getDateByTimeStr(String timeStr) {
        if (TextUtils.isEmpty(timeStr)) {
            return null;
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

        try {
            return dateFormat.parse(timeStr);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }


    public static boolean isToday(final String time) {
        if (TextUtils.isEmpty(time)) {
            return false;
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd ", Locale.CHINA);
        String todayDate = dateFormat.format(new Date());


        // Today's date is formatted with a trailing space. A full time string from today contains
        // it, and a bare date without the space is contained in it.
        return todayDate.contains(time) || time.contains(todayDate);

    }


    /**
     * Rounds the current time up to the next half hour: 10:15 gives 10:30, 10:00 gives 10:30 and
     * 10:45 gives 11:00.
     */
    public static String getCurDataTime() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        Date nowDate = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(nowDate);
        int minute = calendar.get(Calendar.MINUTE);
        if (minute < 30) {
            calendar.set(Calendar.MINUTE, 30);
            calendar.set(Calendar.SECOND, 0);
        } else {
            // HOUR is the 12-hour field, and the lenient calendar carries an overflow into the
            // next day.
            calendar.set(Calendar.HOUR, calendar.get(Calendar.HOUR) + 1);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
        }

        return dateFormat.format(calendar.getTime());
    }


    /**
     * Returns the following day at 23:59. The lenient calendar rolls a month-end day plus one into
     * the next month. Returns null on a parse failure.
     */
    public static String getNextDataTime(String timeStr) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);


        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(dateFormat.parse(timeStr));
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);
            calendar.set(Calendar.HOUR_OF_DAY, 23);
            calendar.set(Calendar.MINUTE, 59);

            return dateFormat.format(calendar.getTime());

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return null;
    }

}
