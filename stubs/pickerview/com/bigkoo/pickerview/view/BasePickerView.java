/*
 * Stand-in for the Android-PickerView library (com.contrarywind:Android-PickerView), which no
 * registry serves: the common base of the pickers, each shown as a dialog.
 */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;

public abstract class BasePickerView {

    protected final Context context;

    protected BasePickerView(Context context) {
        this.context = context;
    }

    /** 弹出选择框 */
    public void show() {
        createDialog().show();
    }

    protected abstract Dialog createDialog();
}
