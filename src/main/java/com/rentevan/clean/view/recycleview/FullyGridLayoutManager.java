package com.rentevan.clean.view.recycleview;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Grid layout manager for grids placed inside a ScrollView; it lays out all rows at their full
 * height and leaves the scrolling to the outer view.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public boolean canScrollVertically() {
        // Vertical scrolling is off so the enclosing ScrollView takes the drag. Horizontal
        // scrolling is left to GridLayoutManager.
        return false;
    }
}
