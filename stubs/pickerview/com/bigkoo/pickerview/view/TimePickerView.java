/*
 * Stand-in for the Android-PickerView library (com.contrarywind:Android-PickerView), which no
 * registry serves: a dialog with one number column per shown field (year, month, day, hour,
 * minute, second, as set by the type flags). Hidden fields keep the initial date's values; the
 * result is kept inside the range and also becomes the initial date of the next show().
 */
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * Shows one NumberPicker column per shown field in an AlertDialog instead of the library's wheel
 * views, and always passes null as the view to the listener. Only the year column follows the
 * range, so other out-of-range picks are pulled to the nearest range end after confirm, unlike the
 * library's wheels, which narrow month and day at the range ends. Each confirmed date also becomes
 * the initial date of the next show().
 */
public class TimePickerView extends BasePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] UNITS = {"年", "月", "日", "时", "分", "秒"};
    private static final int[] MIN = {1900, 1, 1, 0, 0, 0};
    private static final int[] MAX = {2100, 12, 31, 23, 59, 59};

    private final OnTimeSelectListener listener;
    private final boolean[] type;
    private final Calendar date = Calendar.getInstance();
    private final Calendar startDate;
    private final Calendar endDate;

    public TimePickerView(Context context, OnTimeSelectListener listener, boolean[] type,
                          Calendar date, Calendar startDate, Calendar endDate) {
        super(context);
        this.listener = listener;
        this.type = type;
        this.startDate = startDate;
        this.endDate = endDate;
        if (date != null) this.date.setTimeInMillis(date.getTimeInMillis());
        clamp(this.date);
    }

    @Override
    protected Dialog createDialog() {
        final NumberPicker[] pickers = new NumberPicker[FIELDS.length];
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        for (int i = 0; i < FIELDS.length; i++) {
            if (!type[i]) continue;
            NumberPicker picker = new NumberPicker(context);
            picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            picker.setMinValue(i == 0 && startDate != null ? startDate.get(Calendar.YEAR) : MIN[i]);
            picker.setMaxValue(i == 0 && endDate != null ? endDate.get(Calendar.YEAR)
                    : i == 2 ? date.getActualMaximum(Calendar.DAY_OF_MONTH) : MAX[i]);
            picker.setValue(date.get(FIELDS[i]) + (i == 1 ? 1 : 0));
            pickers[i] = picker;
            row.addView(picker);
            TextView unit = new TextView(context);
            unit.setText(UNITS[i]);
            row.addView(unit);
        }
        // 年月变化时更新当月天数
        NumberPicker.OnValueChangeListener dayMax = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (pickers[2] != null) {
                    pickers[2].setMaxValue(read(pickers).getActualMaximum(Calendar.DAY_OF_MONTH));
                }
            }
        };
        if (pickers[0] != null) pickers[0].setOnValueChangedListener(dayMax);
        if (pickers[1] != null) pickers[1].setOnValueChangedListener(dayMax);
        return new AlertDialog.Builder(context)
                .setView(row)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Calendar result = read(pickers);
                        clamp(result);
                        date.setTimeInMillis(result.getTimeInMillis());
                        listener.onTimeSelect(result.getTime(), null);
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }

    /** 由各列的值和初始日期得到日期，日不超过当月天数 */
    private Calendar read(NumberPicker[] pickers) {
        Calendar c = (Calendar) date.clone();
        c.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < FIELDS.length; i++) {
            if (pickers[i] != null && i != 2) c.set(FIELDS[i], pickers[i].getValue() - (i == 1 ? 1 : 0));
        }
        int day = pickers[2] != null ? pickers[2].getValue() : date.get(Calendar.DAY_OF_MONTH);
        c.set(Calendar.DAY_OF_MONTH, Math.min(day, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        return c;
    }

    private void clamp(Calendar c) {
        if (startDate != null && c.before(startDate)) c.setTimeInMillis(startDate.getTimeInMillis());
        if (endDate != null && c.after(endDate)) c.setTimeInMillis(endDate.getTimeInMillis());
    }
}
