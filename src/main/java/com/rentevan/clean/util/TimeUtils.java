/*
 * Two static helpers: formatDuration turns a count of minutes into an hour and minute label built
 * from the unit strings shown, and parseDateToMillis parses a date string with a SimpleDateFormat
 * pattern into epoch milliseconds.
 */
package com.rentevan.clean.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TimeUtils {

    /**
     * 格式化时间
     *
     * @param time 分钟
     */
    public static String formatDuration(long time) {
        long hours = 0;
        long minute = time % 60;

        // Worked cases: 125 gives minute 5 and hours 2, so the result is "2小时5分钟". 120 gives
        // "2小时". 60 skips this block and reaches the time == 60 case, giving "1小时". 0 falls to the
        // end and gives "0小时0分钟". A negative value such as -5 also falls to the end, as "0小时-5分钟".
        if (time > 60) {
            hours = time / 60;
            if (minute != 0) {
                time = minute;
            } else {
                time = 0;
            }
        }

        if (time == 60) {
            return (hours + 1) + "小时";
        } else if (hours == 0 && time > 0) {
            return time + "分钟";
        } else if (hours > 0 && time == 0) {
            return hours + "小时";
        }

        return hours + "小时" + time + "分钟";
    }

    public static long parseDateToMillis(String time, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        Calendar calendar = Calendar.getInstance();
        try {
            // If parsing fails the exception is only printed, and the method returns the
            // Calendar's current time instead of the input's time.
            calendar.setTime(format.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return calendar.getTimeInMillis();
    }
}
