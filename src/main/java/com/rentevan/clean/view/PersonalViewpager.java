/*
 * Lets a flag turn off finger paging while leaving the pager usable from code.
 */
package com.rentevan.clean.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose swipe can be switched off with setCanScroll(false).
 */
public class PersonalViewpager extends ViewPager {

    private boolean canScroll = true;

    public PersonalViewpager(Context context) {
        super(context);
    }

    public PersonalViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When paging is off, this returns false without calling super, so touches go to the
        // page's children and no drag starts; setCurrentItem still switches pages.
        return canScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canScroll && super.onTouchEvent(ev);
    }
}
