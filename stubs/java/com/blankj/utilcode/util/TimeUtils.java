/*
 * Stand-in for AndroidUtilCode's TimeUtils (com.blankj.utilcode): a "yyyy-MM-dd HH:mm:ss" time
 * in milliseconds, or told as its span to now (刚刚, N秒前, N分钟前, 今天/昨天 HH:mm, else the date).
 */
package com.blankj.utilcode.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class TimeUtils {

    /** The "yyyy-MM-dd HH:mm:ss" time in milliseconds, or -1 when it doesn't parse. */
    public static long string2Millis(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(time).getTime();
        } catch (ParseException | NullPointerException e) {
            return -1;
        }
    }

    public static String getFriendlyTimeSpanByNow(String time) {
        long millis = string2Millis(time);
        if (millis == -1) {
            return time;
        }
        Date date = new Date(millis);
        long now = System.currentTimeMillis();
        long span = now - date.getTime();
        if (span >= 0 && span < 1000) {
            return "刚刚";
        } else if (span >= 0 && span < 60 * 1000) {
            return span / 1000 + "秒前";
        } else if (span >= 0 && span < 60 * 60 * 1000) {
            return span / 60000 + "分钟前";
        }
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(now);
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long dayStart = today.getTimeInMillis();
        String clock = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
        if (span >= 0 && date.getTime() >= dayStart) {
            return "今天" + clock;
        } else if (span >= 0 && date.getTime() >= dayStart - 24 * 60 * 60 * 1000) {
            return "昨天" + clock;
        }
        // Future times also end here; AndroidUtilCode formats those with %tc.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
    }
}
