package com.rentevan.clean.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView that shows an icon glyph (a string resource such as icon_check_yes), centred.
 * setText(String) and setText(int res) are TextView's own.
 */
public class IconView extends AppCompatTextView {

    public IconView(Context context) {
        this(context, null);
    }

    public IconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Centred both ways so the glyph sits in the middle whatever the view's size. The
        // one-argument constructor comes through here too.
        setGravity(Gravity.CENTER);
    }
}
