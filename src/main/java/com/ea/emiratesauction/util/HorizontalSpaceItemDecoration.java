/*
 * Adds the same left and right offset to every RecyclerView item that has an adapter position,
 * except when the item or any view above it carries the header tag.
 */
package com.ea.emiratesauction.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

public class HorizontalSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int HorizontalSpaceHeight;

    public HorizontalSpaceItemDecoration(int HorizontalSpaceHeight) {
        this.HorizontalSpaceHeight = HorizontalSpaceHeight;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        View current = view;

        // loop through parents
        while(current != null) {
            // don't apply decoration on header views
            if("IS_HEADER_VIEW".equals(current.getTag())) {
                return;
            }

            // loop through parent
            ViewParent parentView = current.getParent();
            if(parentView instanceof View) {
                current = (View) parentView;
            } else {
                current = null;
            }
        }

        // only apply decoration to views with an adapter position
        if (parent.getChildAdapterPosition(view) != RecyclerView.NO_POSITION) {
            outRect.right = HorizontalSpaceHeight;
            outRect.left = HorizontalSpaceHeight;
        }
    }
}
