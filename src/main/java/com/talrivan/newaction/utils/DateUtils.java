/*
 * Chat time labels. isCloseEnough tells whether two message times may share one label, and
 * getTimestampString picks a pattern by comparing the message's day with today and yesterday.
 */
package com.talrivan.newaction.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time labels for the chat list.
 */
public class DateUtils {
    /**
     * Messages closer together than this share one time label.
     */
    private static final long INTERVAL_IN_MILLISECONDS = 30 * 1000;

    public static boolean isCloseEnough(long time1, long time2) {
        // The order of the two times does not matter. Times 29,999 ms apart are close enough, and
        // times 30,000 ms apart are not.
        return Math.abs(time1 - time2) < INTERVAL_IN_MILLISECONDS;
    }

    /**
     * "HH:mm" for today, "昨天 HH:mm" for yesterday, "M月d日 HH:mm" earlier this year and
     * "yyyy年M月d日 HH:mm" for older messages.
     */
    public static String getTimestampString(Date date) {
        Calendar message = Calendar.getInstance();
        message.setTime(date);
        Calendar today = Calendar.getInstance();
        String pattern;
        if (sameDay(message, today)) {
            pattern = "HH:mm";
        } else {
            Calendar yesterday = Calendar.getInstance();
            // This rolls back over the year end, so on 1 January a message from 31 December still
            // gets the 昨天 pattern.
            yesterday.add(Calendar.DAY_OF_YEAR, -1);
            if (sameDay(message, yesterday)) {
                pattern = "昨天 HH:mm";
            } else if (message.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
                pattern = "M月d日 HH:mm";
            } else {
                pattern = "yyyy年M月d日 HH:mm";
            }
        }
        // SimpleDateFormat treats only ASCII letters as pattern letters, so 昨天, 年, 月 and 日 are
        // printed as they are.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
