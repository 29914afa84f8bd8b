/*
 * Calendar helpers that take a 1-based month and work in the default time zone.
 */
package com.rentevan.clean.util;

import java.util.Calendar;

public class CalendarUtil {

    public static int getPrevMonthLastWeekday(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // Day 0 of the 0-based month rolls back to the last day of the previous month; for month 3
        // that is the end of February. DAY_OF_WEEK then gives 1 for Sunday up to 7 for Saturday.
        calendar.set(year, month - 1, 0);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    public static int getDaysInMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DATE, 1);
        // Rolling DATE back from day 1 wraps to the month's last day without changing the month,
        // for example 29 for a leap-year February.
        calendar.roll(Calendar.DATE, -1);
        return calendar.get(Calendar.DATE);
    }

    /**
     * 判断当前日期是否为当月第一天
     * @return
     */
    public static boolean isFirstDayOfMonth() {
        Calendar calendar = Calendar.getInstance();//获取当前日期
        LogUtil.debug("fufufu", "当前月   " + calendar.get(Calendar.MONTH));
        LogUtil.debug("fufufu", "当前日   " + calendar.get(Calendar.DATE));
        if (calendar.get(Calendar.DATE) == 1) {
            return true;
        } else {
            return false;
        }
    }
}
