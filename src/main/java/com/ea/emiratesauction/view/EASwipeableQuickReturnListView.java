package com.ea.emiratesauction.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;

import com.ea.emiratesauction.interfaces.ScrollState;
import com.ea.emiratesauction.listener.ObservableScrollViewCallbacks;

/**
 * Swipeable list that also reports its vertical scroll position, so the screen can hide its bars
 * while the user scrolls down the list and bring them back on the way up.
 */
public class EASwipeableQuickReturnListView extends SwipeListView {

    private ObservableScrollViewCallbacks callbacks;

    /**
     * Heights of the rows seen so far, by row index (a row holds getNumColumns() items).
     */
    private final SparseIntArray rowHeights = new SparseIntArray();
    private int scrollY;
    private int prevScrollY;
    private boolean firstScroll;
    private boolean dragging;
    private ScrollState scrollState = ScrollState.STOP;

    public EASwipeableQuickReturnListView(Context context) {
        super(context);
    }

    public EASwipeableQuickReturnListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EASwipeableQuickReturnListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollViewCallbacks(ObservableScrollViewCallbacks listener) {
        callbacks = listener;
    }

    /**
     * Pixels the content has moved up from its start; negative while it is pulled down past the
     * top.
     */
    public int getCurrentScrollY() {
        return scrollY;
    }

    @Override
    protected void onListScrolled() {
        if (getChildCount() == 0)
            return;
        int columns = Math.max(1, getNumColumns());
        int firstRow = getFirstVisiblePosition() / columns;
        for (int i = 0; i < getChildCount(); i += columns)
            rowHeights.put(firstRow + i / columns, getChildAt(i).getHeight());
        View firstChild = getChildAt(0);
        int above = 0;
        for (int row = 0; row < firstRow; row++)
            above += rowHeights.get(row, firstChild.getHeight()) + getVerticalSpacing();
        scrollY = above - firstChild.getTop() + getPaddingTop();
        if (callbacks != null && scrollY != prevScrollY) {
            scrollState = scrollY > prevScrollY ? ScrollState.UP : ScrollState.DOWN;
            callbacks.onScrollChanged(scrollY, firstScroll, dragging);
            firstScroll = false;
        }
        prevScrollY = scrollY;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startDrag();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                endDrag();
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startDrag();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                endDrag();
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void startDrag() {
        // DOWN and UP can reach both handlers; each is reported once.
        if (dragging)
            return;
        dragging = true;
        firstScroll = true;
        scrollState = ScrollState.STOP;
        if (callbacks != null)
            callbacks.onDownMotionEvent();
    }

    private void endDrag() {
        if (!dragging)
            return;
        dragging = false;
        if (callbacks != null)
            callbacks.onUpOrCancelMotionEvent(scrollState);
    }
}
