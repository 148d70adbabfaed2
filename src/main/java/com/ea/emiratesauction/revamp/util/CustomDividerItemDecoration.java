/*
 * Reserves a strip under each list row and paints a line in it. getItemOffsets pushes the next row
 * down by dividerHeight, and onDraw fills that gap under each visible child. Both skip any row for
 * which isLast is true, so the last item gets neither space nor line.
 */
package com.ea.emiratesauction.revamp.util;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Line of the given height (pixels) and colour below every item but the last; 1 px light grey by
 * default.
 */
public class CustomDividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Height in pixels, used both as the bottom offset and as the painted strip, so the line
     * exactly fills the reserved gap.
     */
    private final int dividerHeight;
    private final Paint paint = new Paint();

    public CustomDividerItemDecoration() {
        this(1, Color.parseColor("#E8E8E8"));
    }

    public CustomDividerItemDecoration(int dividerHeight, int color) {
        this.dividerHeight = dividerHeight;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (!isLast(view, parent))
            outRect.bottom = dividerHeight;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent))
                continue;
            // Adding translationY keeps the line attached to a row while it animates: a row with
            // bottom 200 moved up by 30 gets its line at 170.
            float top = child.getBottom() + child.getTranslationY();
            c.drawRect(child.getLeft(), top, child.getRight(), top + dividerHeight, paint);
        }
    }

    /**
     * True for the adapter's last position, and also whenever no adapter is set, so without an
     * adapter nothing is offset or drawn.
     */
    private static boolean isLast(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        return parent.getAdapter() == null || position == parent.getAdapter().getItemCount() - 1;
    }
}
