/*
 * Sets horizontal spacing for a RecyclerView row: the first and last items get the full side
 * margin on their outer edge, and each shared gap is split in half between its two neighbours.
 * Direction is fixed at construction from Consts.CURRENTLANGUAGE, with value 1 treated as
 * right-to-left, which swaps the physical side that gets the side margin.
 */
package com.ea.emiratesauction.global_search.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ea.emiratesauction.R;
import com.ea.emiratesauction.modal.Consts;

public class LastItemRightMarginDecoration extends RecyclerView.ItemDecoration {
    private final int sideMargin; // Margin on left/right
    private final int interItemMargin; // Margin between items
    /**
     * Read once in the constructor, so a later language change needs a new decoration instance.
     */
    private final boolean isRtl;

    public LastItemRightMarginDecoration(Context context) {
        sideMargin = context.getResources().getDimensionPixelSize(R.dimen.margin_end);
        interItemMargin = context.getResources().getDimensionPixelSize(R.dimen.margin_between);
        isRtl = Consts.CURRENTLANGUAGE == 1;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Half of interItemMargin on each inner edge makes neighbours add up to the full gap, e.g.
        // 16 px gives 8 + 8, while an odd 15 gives 7 + 7 through integer division. With a single
        // item, position 0 also equals itemCount - 1 and the first-item branch wins, so only the
        // starting edge gets sideMargin.
        int position = parent.getChildAdapterPosition(view);
        int itemCount = state.getItemCount();

        if (isRtl) {
            // RTL: Invert left/right
            if (position == 0) { // First item (visually right in RTL)
                outRect.right = sideMargin;
                outRect.left = interItemMargin / 2;
            } else if (position == itemCount - 1) { // Last item (visually left in RTL)
                outRect.left = sideMargin;
                outRect.right = interItemMargin / 2;
            } else {
                outRect.left = interItemMargin / 2;
                outRect.right = interItemMargin / 2;
            }
        } else {
            // LTR: Standard behavior
            if (position == 0) { // First item (visually left)
                outRect.left = sideMargin;
                outRect.right = interItemMargin / 2;
            } else if (position == itemCount - 1) { // Last item (visually right)
                outRect.right = sideMargin;
                outRect.left = interItemMargin / 2;
            } else {
                outRect.left = interItemMargin / 2;
                outRect.right = interItemMargin / 2;
            }
        }
    }
}
