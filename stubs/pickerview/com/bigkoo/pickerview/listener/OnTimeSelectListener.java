/*
 * Stand-in for the Android-PickerView library (com.contrarywind:Android-PickerView), which no
 * registry serves: called with the chosen date (v is null here).
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {

    void onTimeSelect(Date date, View v);
}
