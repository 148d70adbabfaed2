package com.ea.emiratesauction.util.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Layout that, while collapsed, shows only the top collapse height of its content; expanded, it
 * shows all of it. With no collapse height set it always shows everything.
 */
public class ExpandableLayout extends FrameLayout {

    private int collapseHeight;
    private boolean expanded;
    private OnExpandListener onExpandListener;

    public ExpandableLayout(Context context) {
        super(context);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // In a scrolling parent (no height limit) the content is measured at its full height: a
        // list measured without a limit would give the height of its first row only.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The content keeps its full height and is cut off at the collapse height.
        if (!expanded && collapseHeight > 0 && getMeasuredHeight() > collapseHeight)
            setMeasuredDimension(getMeasuredWidth(), collapseHeight);
    }

    public void expand() {
        expanded = true;
        requestLayout();
        if (onExpandListener != null)
            onExpandListener.onExpanded(this);
    }

    public void collapse() {
        expanded = false;
        requestLayout();
        if (onExpandListener != null)
            onExpandListener.onCollapsed(this);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public int getCollapseHight() {
        return collapseHeight;
    }

    public void setCollapseHeight(int collapseHeight) {
        this.collapseHeight = collapseHeight;
        requestLayout();
    }

    public void setOnExpandListener(OnExpandListener onExpandListener) {
        this.onExpandListener = onExpandListener;
    }
}
