/*
 * Reserves space at the right and bottom of each item and paints that space as the divider.
 * getItemOffsets sizes the gaps from the item's row and column. It treats each item as one span of
 * a grid, or as a single column for other layout managers. onDraw reuses it for each visible
 * child, so the painted lines match the reserved gaps. Instances come only from the builder, which
 * turns dimen and colour resources into pixels and a colour.
 */
package com.rentevan.clean.view.recycleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Divider lines for lists and grids: a horizontal line of horizontalSpan under each row and a
 * vertical line of verticalSpan between columns, in one colour. Built with RecyclerDividerBuilder.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

    private final int horizontalSpan;
    private final int verticalSpan;
    private final boolean showLastLine;
    private final Paint paint = new Paint();

    private DividerDecoration(int horizontalSpan, int verticalSpan, int color, boolean showLastLine) {
        this.horizontalSpan = horizontalSpan;
        this.verticalSpan = verticalSpan;
        this.showLastLine = showLastLine;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        // Any manager other than a grid counts as one column, so every item is in the last column
        // and gets no right gap.
        int spanCount = manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        // Views without an adapter position, such as ones being removed, get no offsets set here.
        if (position < 0) {
            return;
        }
        // Example with 3 columns and 7 items: the last row is row 2, holding position 6. Position
        // 5 is in row 1 and in the last column, so it gets only a bottom gap.
        boolean lastRow = position / spanCount == (count - 1) / spanCount;
        boolean lastColumn = position % spanCount == spanCount - 1;
        // The right gap is dropped in the last column. The bottom gap under the last row is
        // dropped only when showLastLine is false.
        outRect.set(0, 0, lastColumn ? 0 : verticalSpan, lastRow && !showLastLine ? 0 : horizontalSpan);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        Rect offsets = new Rect();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            getItemOffsets(offsets, child, parent, state);
            // The bottom strip spans the child's width plus its right gap, so the lines meet at
            // the corners.
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight() + offsets.right,
                    child.getBottom() + offsets.bottom, paint);
            // The right strip is zero wide in the last column, where the right offset is 0.
            c.drawRect(child.getRight(), child.getTop(), child.getRight() + offsets.right,
                    child.getBottom(), paint);
        }
    }

    public static class RecyclerDividerBuilder {
        private final Context context;
        /**
         * -1 marks a span as unset for build().
         */
        private int horizontalSpan = -1;
        private int verticalSpan = -1;
        /**
         * Stays 0, which is fully transparent, unless setColorResource is called.
         */
        private int color;
        private boolean showLastLine = true;

        public RecyclerDividerBuilder(Context context) {
            this.context = context;
        }

        /** Height of the line under each row, as a dimen resource. */
        public RecyclerDividerBuilder setHorizontalSpan(int dimenRes) {
            horizontalSpan = context.getResources().getDimensionPixelSize(dimenRes);
            return this;
        }

        /** Width of the line between columns, as a dimen resource. */
        public RecyclerDividerBuilder setVerticalSpan(int dimenRes) {
            verticalSpan = context.getResources().getDimensionPixelSize(dimenRes);
            return this;
        }

        public RecyclerDividerBuilder setColorResource(int colorRes) {
            color = ContextCompat.getColor(context, colorRes);
            return this;
        }

        /** Whether the line under the last row is drawn. */
        public RecyclerDividerBuilder setShowLastLine(boolean showLastLine) {
            this.showLastLine = showLastLine;
            return this;
        }

        /** A span that was not set takes the other one, so one size gives a full grid. */
        public DividerDecoration build() {
            // Example: setting only setHorizontalSpan to a 2px dimen yields 2px in both
            // directions; setting neither yields 0 in both.
            int horizontal = horizontalSpan >= 0 ? horizontalSpan : Math.max(verticalSpan, 0);
            int vertical = verticalSpan >= 0 ? verticalSpan : Math.max(horizontalSpan, 0);
            return new DividerDecoration(horizontal, vertical, color, showLastLine);
        }
    }
}
