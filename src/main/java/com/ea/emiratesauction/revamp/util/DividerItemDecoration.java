/*
 * Draws a divider between list items whose thickness is one density-scaled dp, never less than 1
 * px. In vertical lists it reserves and paints the strip under each item; otherwise it uses the
 * strip to the item's right. hasDivider decides per item for both offsets and drawing, so space
 * and line always match. The last item is included only when showLastDivider is set.
 */
package com.ea.emiratesauction.revamp.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 1 dp light grey line between the items of a vertical or horizontal list; after the last item
 * too when showLastDivider is set.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Compared against LinearLayoutManager.VERTICAL; any other value is treated as horizontal.
     */
    private final int orientation;
    private final boolean showLastDivider;
    private final int size;
    private final Paint paint = new Paint();

    public DividerItemDecoration(Context context, int orientation, boolean showLastDivider) {
        this.orientation = orientation;
        this.showLastDivider = showLastDivider;
        // Density 2.75 rounds to 3 px; a density under 0.5 would round to 0, so the max keeps the
        // line at least 1 px thick.
        size = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density));
        paint.setColor(Color.parseColor("#E8E8E8"));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (!hasDivider(view, parent))
            return;
        if (orientation == LinearLayoutManager.VERTICAL)
            outRect.bottom = size;
        else
            outRect.right = size;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent))
                continue;
            // Translation is not added here, so a line stays at the laid-out position while its
            // row animates.
            if (orientation == LinearLayoutManager.VERTICAL)
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + size, paint);
            else
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom(), paint);
        }
    }

    private boolean hasDivider(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        // With showLastDivider every item gets a line, and so does every item when no adapter is
        // set; otherwise every item except the last position does.
        return showLastDivider || parent.getAdapter() == null || position != parent.getAdapter().getItemCount() - 1;
    }
}
