/*
 * RecyclerView decoration that gives each item in the first column a right margin only. Every
 * other item gets a left margin only, which spaces adjacent columns apart.
 */
package com.ea.emiratesauction.property_visit_appointment.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class AlternateMarginItemDecoration extends RecyclerView.ItemDecoration {

    private final int marginEnd;
    private final int marginStart;
    private final int spanCount;

    public AlternateMarginItemDecoration(int marginEnd, int marginStart, int spanCount) {
        this.marginEnd = marginEnd;
        this.marginStart = marginStart;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, View view,
                               RecyclerView parent, @NonNull RecyclerView.State state) {
        // The column is the adapter position modulo spanCount. With spanCount 2, positions 0 and 2
        // get right = marginEnd, while 1 and 3 get left = marginStart. spanCount must not be 0, or
        // this division throws.
        if (parent.getChildAdapterPosition(view) % spanCount == 0) {
            outRect.right = marginEnd;
            outRect.left = 0;
        } else {
            outRect.left = marginStart;
            outRect.right = 0;
        }
    }
}
