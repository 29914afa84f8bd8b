/*
 * Stand-in for the Android-PickerView library (com.contrarywind:Android-PickerView), which no
 * registry serves: called with the chosen indexes (level 1, level 2, level 3; unused levels are 0).
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {

    void onOptionsSelect(int options1, int options2, int options3, View v);
}
