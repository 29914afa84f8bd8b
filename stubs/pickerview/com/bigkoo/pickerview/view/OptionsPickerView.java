/*
 * Stand-in for the Android-PickerView library (com.contrarywind:Android-PickerView), which no
 * registry serves: a list dialog of the options (shown with toString()). In the linked form the
 * first level is picked, then the second level of that item.
 */
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

/**
 * Shows the options as a plain list dialog where one tap picks an item, unlike the library's wheel
 * picker, which waits for a confirm button. In the linked form the levels are asked in turn, a
 * second dialog titled with the first pick. No third level is ever offered, so the listener always
 * gets 0 for it and null for the view.
 */
public class OptionsPickerView<T> extends BasePickerView {

    private final OnOptionsSelectListener listener;
    private List<T> options1Items;
    private List<List<T>> options2Items;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener) {
        super(context);
        this.listener = listener;
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
    }

    @Override
    protected Dialog createDialog() {
        return new AlertDialog.Builder(context)
                .setItems(labels(options1Items), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (options2Items == null) {
                            listener.onOptionsSelect(which, 0, 0, null);
                        } else {
                            showSecond(which);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }

    private void showSecond(final int options1) {
        new AlertDialog.Builder(context)
                .setTitle(String.valueOf(options1Items.get(options1)))
                .setItems(labels(options2Items.get(options1)), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onOptionsSelect(options1, which, 0, null);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private static CharSequence[] labels(List<?> items) {
        CharSequence[] labels = new CharSequence[items == null ? 0 : items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        return labels;
    }
}
