/*
 * Turns times into short Chinese labels. getLatestTimeByTimeStr parses server text and hands
 * seconds to getLatestTime, which checks the age first and the calendar day second.
 * parseSecondsToMMSSByMs formats durations.
 */
package com.talrivan.newaction.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * "How long ago" labels for lists and mm:ss labels for voice lengths.
 */
public class DateTimeUtil {
    /**
     * The format of the server's create_time values.
     */
    private static final String SERVER_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * seconds is a Unix time in seconds. Under a minute gives "刚刚", then "n分钟前", "n小时前"
     * (same day), "昨天", "MM-dd" this year and "yyyy-MM-dd" before.
     */
    public static String getLatestTime(long seconds) {
        long millis = seconds * 1000;
        // A time in the future gives a negative diff, which reads as "刚刚".
        long diff = System.currentTimeMillis() - millis;
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(millis);
        Calendar now = Calendar.getInstance();
        boolean sameYear = time.get(Calendar.YEAR) == now.get(Calendar.YEAR);
        boolean sameDay = sameYear && time.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
        // The age is checked before the calendar, so 23:50 yesterday seen at 00:10 reads "20分钟前"
        // and not "昨天".
        if (diff < 60 * 1000) {
            return "刚刚";
        }
        if (diff < 60 * 60 * 1000) {
            return diff / (60 * 1000) + "分钟前";
        }
        if (sameDay) {
            // Whole hours are truncated, so 2 h 59 min ago gives "2小时前".
            return diff / (60 * 60 * 1000) + "小时前";
        }
        Calendar yesterday = Calendar.getInstance();
        // Adding -1 day rolls back across the year, so on 1 January yesterday is 31 December.
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (time.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR)
                && time.get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR)) {
            return "昨天";
        }
        String pattern = sameYear ? "MM-dd" : "yyyy-MM-dd";
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * Same label for a "yyyy-MM-dd HH:mm:ss" time; text in another format is returned as it is.
     */
    public static String getLatestTimeByTimeStr(String timeStr) {
        if (timeStr == null) {
            return "";
        }
        try {
            // A new formatter is made on each call because SimpleDateFormat is not safe to share
            // between threads; it parses in the device's time zone.
            Date date = new SimpleDateFormat(SERVER_TIME_FORMAT, Locale.CHINA).parse(timeStr);
            return getLatestTime(date.getTime() / 1000);
        } catch (ParseException e) {
            return timeStr;
        }
    }

    /**
     * Milliseconds as "mm:ss", e.g. 75000 gives "01:15".
     */
    public static String parseSecondsToMMSSByMs(long millis) {
        long totalSeconds = millis / 1000;
        // Minutes are not wrapped into hours, so 3,600,000 ms gives "60:00". Leftover milliseconds
        // are dropped, so 1999 gives "00:01".
        return String.format(Locale.CHINA, "%02d:%02d", totalSeconds / 60, totalSeconds % 60);
    }
}
