/*
 * Offsets grid items by their adapter position, treating each item as one cell in a grid of
 * spanCount columns. Horizontal spacing is split between neighbouring cells, and rows after the
 * first get a top gap.
 */
package com.ea.emiratesauction.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int spacingHorizontal;
    private final int spacingVertical;

    public GridSpacingItemDecoration(int spanCount, int spacingHorizontal, int spacingVertical) {
        this.spanCount = spanCount;
        this.spacingHorizontal = spacingHorizontal;
        this.spacingVertical = spacingVertical;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);

        // The column comes from position modulo spanCount, so spanCount must be non-zero. For
        // example, with 2 columns and spacingHorizontal 16, position 4 gets right 8 and position 5
        // gets left 8, which leaves a gap of 16.
        if (position % spanCount == 0) {
            // First column
            outRect.left = 0;
            outRect.right = spacingHorizontal / 2;
        } else {
            // Other columns
            outRect.left = spacingHorizontal / 2;
            outRect.right = 0;
        }

        // No top margin for items in the first row
        if (position < spanCount) {
            outRect.top = 0;
        } else {
            // Other rows
            outRect.top = spacingVertical;
        }
    }
}
