package com.ea.emiratesauction.util;

import android.graphics.Rect;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Sets horizontal offsets per column: outer columns get edgeSpacing on their screen edge, inner
 * sides get half the inner spacing.
 */
public class DynamicHorizontalSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int edgeSpacing;
    private final int halfInnerSpacing;

    public DynamicHorizontalSpacingDecoration(int edgeSpacing, int innerSpacing) {
        this.edgeSpacing = edgeSpacing;
        // Integer division: innerSpacing 9 gives 4, so two neighbours leave an 8 px gap, not 9.
        this.halfInnerSpacing = innerSpacing / 2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        int position = parent.getChildAdapterPosition(view);

        // Adapter position 0 and views with no position keep zero offsets.
        if (position == RecyclerView.NO_POSITION || position == 0) {
            return; // Skip the first item and invalid positions
        }

        // For GridLayoutManager, get span count and SpanIndex, the actual column index of the view
        int spanCount = 1;
        int spanIndex = 0;
        // Any other layout manager counts as one span, so each item gets edgeSpacing on both
        // sides.
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
            spanIndex = ((GridLayoutManager) parent.getLayoutManager()).getSpanSizeLookup().getSpanIndex(position, spanCount);
        }


        int isRtl = ViewCompat.getLayoutDirection(parent);

        // If we are rtl layout, reverse left and right offsets
        if (isRtl == ViewCompat.LAYOUT_DIRECTION_RTL) {
            // If it is a single span it is both the first and last item, so give it larger margin
            // both left and right
            if (spanCount == 1) {
                outRect.left = edgeSpacing;
                outRect.right = edgeSpacing;
                return;
            }
            // If it is at first column, only increase right margin
            if (spanIndex == 0) {
                outRect.right = edgeSpacing;
                outRect.left = halfInnerSpacing;
                return;
            }
            // If it is the last column, only increase the left margin
            if (spanIndex == spanCount - 1) {
                outRect.left = edgeSpacing;
                outRect.right = halfInnerSpacing;
                return;
            }
            // Else start-end margins, and save space by using half the inner margin
            outRect.left = halfInnerSpacing;
            outRect.right = halfInnerSpacing;
            return;
        }

        // For LTR layout we will handle left and right offsets accordingly
        if (spanIndex == 0) {
            outRect.left = edgeSpacing;
        } else {
            outRect.left = halfInnerSpacing;
        }
        // With spanCount 1 both checks hold, so a single column gets edgeSpacing left and right.
        if (spanIndex == spanCount - 1) {
            outRect.right = edgeSpacing;
        } else {
            outRect.right = halfInnerSpacing;
        }
    }
}
