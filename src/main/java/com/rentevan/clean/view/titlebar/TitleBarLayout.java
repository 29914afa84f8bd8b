/*
 * Builds a white title bar in code as a FrameLayout with three children placed by gravity: a back
 * glyph at the start, a single-line centered title and an action glyph at the end. The title and
 * the action glyph are read once from the text and hint attributes. The setters can replace them
 * later. A click on either glyph goes to whichever listener field is set at that moment, so
 * listeners may be attached after inflation. A click with no listener set does nothing.
 */
package com.rentevan.clean.view.titlebar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rentevan.clean.view.IconView;

/**
 * Screen title bar: back glyph on the left, title in the middle, an optional action glyph on the
 * right. In XML, android:text gives the title and android:hint the action glyph; the action is
 * shown only when a glyph is given (or setIvActionVisible(true) is called).
 */
public class TitleBarLayout extends FrameLayout {

    private final TextView titleText;
    private final IconView actionView;
    private TitleBarListener titleBarListener;
    private TitleBarActionListener titleBarActionListener;

    public TitleBarLayout(Context context) {
        this(context, null);
    }

    public TitleBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attributes come back in the order of this array, so index 0 is the title (text) and
        // index 1 is the action glyph (hint); reordering the array swaps them.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text, android.R.attr.hint});
        String title = typedArray.getString(0);
        String icon = typedArray.getString(1);
        // Both strings are copied out before recycle, and the TypedArray must not be read after
        // it.
        typedArray.recycle();
        // 15dp in pixels, used as the side padding of both glyphs and, tripled, as the minimum
        // height: 45dp, or 135 px at a density of 3.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
        setBackgroundColor(Color.WHITE);
        setMinimumHeight(pad * 3);

        IconView backView = new IconView(context);
        backView.setText("\u2039");
        backView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        backView.setTextColor(0xFF333333);
        backView.setPadding(pad, 0, pad, 0);
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (titleBarListener != null) {
                    titleBarListener.onBackClick();
                }
            }
        });
        addView(backView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START));

        titleText = new TextView(context);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleText.setTextColor(0xFF333333);
        titleText.setSingleLine(true);
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        titleText.setText(title);
        addView(titleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        actionView = new IconView(context);
        actionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        actionView.setTextColor(0xFF2A7DE1);
        actionView.setPadding(pad, 0, pad, 0);
        actionView.setText(icon);
        // A null or empty hint hides the action. setIvIcon only changes the text, so a glyph set
        // in code stays hidden until setIvActionVisible(true) is called.
        actionView.setVisibility(TextUtils.isEmpty(icon) ? GONE : VISIBLE);
        actionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (titleBarActionListener != null) {
                    titleBarActionListener.onActionClick();
                }
            }
        });
        // Added third, so it is child index 2 of the bar; code that reaches the action by index
        // depends on this order.
        addView(actionView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setTitleBarListener(TitleBarListener listener) {
        this.titleBarListener = listener;
    }

    public void setTitleBarActionListener(TitleBarActionListener listener) {
        this.titleBarActionListener = listener;
    }

    public void setIvActionVisible(boolean visible) {
        actionView.setVisibility(visible ? VISIBLE : GONE);
    }

    /** Sets the action glyph (an icon string). */
    public void setIvIcon(String glyph) {
        actionView.setText(glyph);
    }

    public interface TitleBarListener {
        void onBackClick();
    }

    public interface TitleBarActionListener {
        void onActionClick();
    }
}
