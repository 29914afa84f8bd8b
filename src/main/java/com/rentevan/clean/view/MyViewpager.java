package com.rentevan.clean.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose height wraps the page at the current index.
 */
public class MyViewpager extends ViewPager {

    public MyViewpager(Context context) {
        super(context);
    }

    public MyViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass adds the pages; the second sizes the pager to the current one.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View child = getChildAt(getCurrentItem());
        if (child != null) {
            // An UNSPECIFIED height lets the page report its natural height. That height then
            // becomes an EXACTLY spec for the pager.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }
}
