/*
 * Builds the label by checking elapsed-time cutoffs first and calendar-day comparisons after, so
 * the first branch that matches wins. The context is read only for the device's 12/24-hour
 * setting.
 */
package com.zalberia.doorknowquestionbank.tool;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Relative-time label for a moment given in epoch milliseconds, as shown beside comments, answers
 * and notices: "刚刚" under a minute (or in the future), "N分钟前" under an hour, "N小时前" earlier
 * the same day, "昨天 HH:mm" the day before (the clock follows the device's 12/24-hour setting),
 * "MM-dd" earlier this year and "yyyy-MM-dd" before that.
 */
public class TimeFormat {

    private final Context mContext;
    private final long mTime;

    public TimeFormat(Context context, long time) {
        this.mContext = context;
        this.mTime = time;
    }

    public String getTime() {
        long now = System.currentTimeMillis();
        long diff = now - mTime;
        if (diff < 60 * 1000L) {
            return "刚刚";
        }
        if (diff < 60 * 60 * 1000L) {
            // Counts whole minutes, rounded down: 150000 ms gives "2分钟前".
            return diff / (60 * 1000L) + "分钟前";
        }
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(now);
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(mTime);
        Date date = new Date(mTime);
        // Both calendars come from Calendar.getInstance(), so days are compared in the device's
        // default time zone.
        if (sameDay(today, then)) {
            // Counts elapsed hours, not clock hours, rounded down: 90 minutes ago gives "1小时前".
            return diff / (60 * 60 * 1000L) + "小时前";
        }
        Calendar yesterday = Calendar.getInstance();
        yesterday.setTimeInMillis(now);
        // Calendar.add rolls over larger fields, so on 1 January this lands on 31 December of the
        // year before.
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (sameDay(yesterday, then)) {
            // The patterns use the default locale, so the "a" marker shows that locale's AM/PM
            // text.
            String clock = DateFormat.is24HourFormat(mContext) ? "HH:mm" : "h:mm a";
            return "昨天 " + new SimpleDateFormat(clock).format(date);
        }
        // Reached for anything two or more days back within the same calendar year.
        if (today.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            return new SimpleDateFormat("MM-dd").format(date);
        }
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
