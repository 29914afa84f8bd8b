/*
 * Builds and shows TimePickerView dialogs from the pickerview library and provides date formatting
 * and parsing helpers. Each picker formats the chosen Date into a string and hands it to an
 * OnDateSelectedListener, and each returns the view after show() has already been called. The
 * pickers differ in initial date, visible columns, selectable range and output pattern.
 */
package com.rentevan.clean.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

    /**
     * 获取选择日期
     */
    public static TimePickerView showCurrentDatePicker(Context context, final OnDateSelectedListener listener) {
        // No setDate call, so the picker opens on the library's default date; the result is
        // formatted as yyyy-MM-dd.
        TimePickerView pvTime = new TimePickerBuilder(
                context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String dateStr = formatDate(date);
                listener.onDateSelected(dateStr);
            }
        }).build();
        pvTime.show();
        return pvTime;
    }


    /**
     * 日期格式为yyyy-MM
     *
     * @param context
     * @param listener
     */
    public static TimePickerView showMonthPicker(Context context, Date date, final OnDateSelectedListener listener) {
        Calendar calendar = Calendar.getInstance();
        // date must be non-null, since setTime reads it; it becomes the initially selected value.
        calendar.setTime(date);
        TimePickerBuilder builder = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String dateStr = formatDateWithPattern(date, "yyyy-MM");
                listener.onDateSelected(dateStr);
            }
        });
        // The six flags are year, month, day, hour, minute and second; only year and month are
        // shown, and the day is dropped by the yyyy-MM pattern.
        builder.setType(new boolean[]{true, true, false, false, false, false});
        builder.setDate(calendar);
        TimePickerView pvTime = builder.build();
        pvTime.show();
        return pvTime;
    }

    /**
     * 只获取到年的选择器
     *
     * @param context
     * @param listener
     */
    public static TimePickerView showYearPicker(Context context, Date date, final OnDateSelectedListener listener) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        TimePickerBuilder builder = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String dateStr = formatDateWithPattern(date, "yyyy");
                listener.onDateSelected(dateStr);
            }
        });
        // Only the year column is shown, and the result is formatted as yyyy.
        builder.setType(new boolean[]{true, false, false, false, false, false});
        builder.setDate(calendar);
        TimePickerView pvTime = builder.build();
        pvTime.show();
        return pvTime;
    }

    /**
     * 获得日期只到天
     *
     * @param context
     * @param date
     * @param listener
     * @return
     */
    public static TimePickerView showDatePicker(Context context, Date date, final OnDateSelectedListener listener) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        TimePickerBuilder builder = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String dateStr = formatDate(date);
                listener.onDateSelected(dateStr);
            }
        });
        // Uses the library's default columns but always reports yyyy-MM-dd, so any time part is
        // discarded.
        builder.setDate(calendar);
        TimePickerView pvTime = builder.build();
        pvTime.show();
        return pvTime;
    }

    /**
     * 转换时间
     *
     * @param date
     * @return
     */
    public static String formatDate(Date date) {
        Log.d("getTime()", "choice date millis: " + date.getTime());
        // A new SimpleDateFormat is created per call, so no formatter state is shared between
        // threads. It uses the default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    public static int getYear(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.YEAR);
    }

    public static int getMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.MONTH is 0-based, so adding 1 gives 1 to 12, the form CalendarUtil's methods
        // take.
        return calendar.get(Calendar.MONTH) + 1;
    }


    /**
     * 可以设置日期范围 的选择器
     *
     * @param context
     * @param date
     * @param startDate
     * @param endDate
     * @param listener
     * @return
     */
    public static TimePickerView showDatePickerInRange(Context context, Date date, Calendar startDate, Calendar endDate, final OnDateSelectedListener listener) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        TimePickerBuilder builder = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String dateStr = formatDate(date);
                listener.onDateSelected(dateStr);
            }
        });
        builder.setDate(calendar);
        // Limits which dates can be selected.
        builder.setRangDate(startDate, endDate);
        TimePickerView pvTime = builder.build();
        pvTime.show();
        return pvTime;
    }


    /**
     * 自定义显示时间
     *
     * @param context
     * @param date         日期
     * @param startDate
     * @param endDate
     * @param checkedTypes 需要显示的类型
     * @param format       时间格式
     * @param listener
     * @return
     */
    public static TimePickerView showCustomPicker(Context context, Date date, Calendar startDate, Calendar endDate, boolean[] checkedTypes, String format, final OnDateSelectedListener listener) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        TimePickerBuilder builder = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Goes through formatDateWithPattern, so a null or empty format falls back to
                // yyyy-MM-dd.
                String dateStr = formatDateWithPattern(date, format);
                listener.onDateSelected(dateStr);
            }
        });
        builder.setType(checkedTypes);
        builder.setDate(calendar);
        builder.setRangDate(startDate, endDate);
        TimePickerView pvTime = builder.build();
        pvTime.show();
        return pvTime;
    }

    /**
     * 自定义显示类型和时间格式
     */
    public static TimePickerView showPickerWithFormat(Context context, Date date, boolean[] checkedTypes, String format, final OnDateSelectedListener listener) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        TimePickerBuilder builder = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String dateStr = formatDateWithPattern(date, format);
                listener.onDateSelected(dateStr);
            }
        });
        builder.setType(checkedTypes);
        builder.setDate(calendar);
        TimePickerView pvTime = builder.build();
        pvTime.show();
        return pvTime;
    }


    public static String formatDateWithPattern(Date date, String pattern) {
        Log.d("getTime()", "choice date millis: " + date.getTime());
        // Covers both null and "" patterns.
        if (TextUtils.isEmpty(pattern)) {
            pattern = "yyyy-MM-dd";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(date);
    }


    /**
     * Returns 0 on any failure, such as an invalid pattern, unparseable text or null input, so
     * callers cannot tell a failure apart from the epoch.
     */
    public static long parseDate(String time, String pattern) {
        long millSeconds = 0;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
            return simpleDateFormat.parse(time).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return millSeconds;
    }


    /**
     * Receives the picked date already formatted as text.
     */
    public interface OnDateSelectedListener {

        void onDateSelected(String timeStr);

    }
}
