/*
 * handleSwipe sees the events of both onInterceptTouchEvent and onTouchEvent, but only while the
 * list is enabled and has a swipe listener. A DOWN records the row under the finger. A sideways
 * MOVE past the slop drags that row's front view, and the release animates it open or shut.
 * openedRows is written by openAnimate and the close paths, cleared on adapter or data changes,
 * and read by taps and later drags. The internal scroll listener stays installed, and an outside
 * scroll listener is chained behind it.
 */
package com.ea.emiratesauction.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.ea.emiratesauction.R;

/**
 * List (one column, or a grid) whose rows can be swiped open: the row's front view (id front)
 * slides aside and uncovers its back view (id back). The swipe mode says which way rows open;
 * the listener hears each step and can set the mode per row. A tap on a row goes to the
 * listener's onClickFrontView, or onClickBackView while the row is open; without a listener, taps
 * go to the item click listener as usual. Rows close when the list scrolls.
 */
public class SwipeListView extends GridView {

    /**
     * DEFAULT is only a per-row answer meaning the list's mode applies. NONE blocks opening, while
     * RIGHT and LEFT allow a drag only toward that side.
     */
    public static final int SWIPE_MODE_DEFAULT = -1;
    public static final int SWIPE_MODE_NONE = 0;
    public static final int SWIPE_MODE_BOTH = 1;
    public static final int SWIPE_MODE_RIGHT = 2;
    public static final int SWIPE_MODE_LEFT = 3;

    private int swipeMode = SWIPE_MODE_BOTH;
    private boolean swipeOpenOnLongPress = true;
    private BaseSwipeListViewListener swipeListViewListener;
    /**
     * setOnScrollListener stores the listener here instead of replacing the internal one.
     */
    private OnScrollListener userScrollListener;

    /**
     * Open rows by position; the value tells whether the front was moved to the right.
     */
    private final SparseBooleanArray openedRows = new SparseBooleanArray();

    private final int touchSlop;
    private final long animationTime;
    /**
     * This per-gesture state is reset on each DOWN. downFrontView is null when the gesture handles
     * no row.
     */
    private float downX, downY;
    private int downPosition = INVALID_POSITION;
    private View downFrontView;
    /**
     * swiping means a drag is moving the front view. swipeStarted also covers a long-press open
     * and makes onTouchEvent swallow the rest of the gesture.
     */
    private boolean swiping, swipeStarted;

    private final Runnable longPressOpen = new Runnable() {
        @Override
        public void run() {
            if (downFrontView != null && !swiping && rowSwipeMode(downPosition) != SWIPE_MODE_NONE
                    && openedRows.indexOfKey(downPosition) < 0) {
                // Only SWIPE_MODE_RIGHT opens to the right; BOTH and LEFT open to the left.
                boolean toRight = rowSwipeMode(downPosition) == SWIPE_MODE_RIGHT;
                if (swipeListViewListener != null)
                    swipeListViewListener.onStartOpen(downPosition, 0, toRight);
                openAnimate(downFrontView, downPosition, toRight);
                // Clearing the front view makes later MOVEs and the release leave this row alone.
                downFrontView = null;
                swipeStarted = true;
            }
        }
    };

    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Positions may now name other items, so every row shuts without animation.
            resetOpenedRows();
            if (swipeListViewListener != null)
                swipeListViewListener.onListChanged();
        }

        @Override
        public void onInvalidated() {
            resetOpenedRows();
        }
    };

    public SwipeListView(Context context) {
        this(context, null);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        animationTime = context.getResources().getInteger(android.R.integer.config_shortAnimTime);
        // Rows are reused as the list scrolls, so a reused row must not keep a slid front view.
        setRecyclerListener(view -> {
            View front = view.findViewById(R.id.front);
            if (front != null)
                front.setTranslationX(0);
        });
        // Installed on super so that the overridden setter cannot displace it.
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL)
                    closeOpenedItems();
                if (userScrollListener != null)
                    userScrollListener.onScrollStateChanged(view, scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                onListScrolled();
                if (userScrollListener != null)
                    userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        });
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        userScrollListener = listener;
    }

    /**
     * Called on every scroll step, before the scroll listener set from outside.
     */
    protected void onListScrolled() {
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The observer moves to the new adapter, so a change in the old adapter no longer resets
        // rows.
        if (getAdapter() != null)
            getAdapter().unregisterDataSetObserver(dataSetObserver);
        resetOpenedRows();
        super.setAdapter(adapter);
        if (adapter != null)
            adapter.registerDataSetObserver(dataSetObserver);
    }

    public void setSwipeMode(int swipeMode) {
        this.swipeMode = swipeMode;
    }

    public void setSwipeOpenOnLongPress(boolean swipeOpenOnLongPress) {
        this.swipeOpenOnLongPress = swipeOpenOnLongPress;
    }

    public void setSwipeListViewListener(BaseSwipeListViewListener swipeListViewListener) {
        this.swipeListViewListener = swipeListViewListener;
    }

    /**
     * The loop walks backwards because closeAnimate deletes entries as it goes; a forward walk
     * would skip keys.
     */
    public void closeOpenedItems() {
        for (int i = openedRows.size() - 1; i >= 0; i--)
            closeAnimate(openedRows.keyAt(i));
    }

    /**
     * Closes every open row except the one being touched.
     */
    public void closeOtherOpenedItems() {
        for (int i = openedRows.size() - 1; i >= 0; i--) {
            int position = openedRows.keyAt(i);
            if (position != downPosition)
                closeAnimate(position);
        }
    }

    /**
     * Slides the row's front view back; a row that is not open or not on screen is only marked
     * closed.
     */
    public void closeAnimate(int position) {
        if (openedRows.indexOfKey(position) < 0)
            return;
        // The entry is removed before the slide starts, so a tap during the slide already counts
        // as a front-view click.
        boolean fromRight = openedRows.get(position);
        openedRows.delete(position);
        View front = frontViewAt(position);
        if (swipeListViewListener != null)
            swipeListViewListener.onStartClose(position, fromRight);
        if (front == null) {
            if (swipeListViewListener != null)
                swipeListViewListener.onClosed(position, fromRight);
            return;
        }
        // onClosed waits for the slide to end, or comes at once above when the row is off screen.
        front.animate().translationX(0).setDuration(animationTime).withEndAction(() -> {
            if (swipeListViewListener != null)
                swipeListViewListener.onClosed(position, fromRight);
        });
    }

    private void openAnimate(View front, int position, boolean toRight) {
        // The row counts as open as soon as the slide starts. The front moves its full width, so a
        // 400 px front goes to +400 or −400.
        openedRows.put(position, toRight);
        float target = toRight ? front.getWidth() : -front.getWidth();
        front.animate().translationX(target).setDuration(animationTime).withEndAction(() -> {
            if (swipeListViewListener != null)
                swipeListViewListener.onOpened(position, toRight);
        });
    }

    private void resetOpenedRows() {
        openedRows.clear();
        for (int i = 0; i < getChildCount(); i++) {
            View front = getChildAt(i).findViewById(R.id.front);
            if (front != null)
                front.setTranslationX(0);
        }
    }

    private View frontViewAt(int position) {
        // Children are indexed from the first visible position: position 12 with 10 first visible
        // is child 2. An off-screen row gives null.
        View row = getChildAt(position - getFirstVisiblePosition());
        return row == null ? null : row.findViewById(R.id.front);
    }

    /**
     * The listener may set the mode of a single row; otherwise the list's mode applies.
     */
    private int rowSwipeMode(int position) {
        if (swipeListViewListener != null) {
            int mode = swipeListViewListener.onChangeSwipeMode(position);
            if (mode != SWIPE_MODE_DEFAULT)
                return mode;
        }
        return swipeMode;
    }

    @Override
    public boolean performItemClick(View view, int position, long id) {
        if (swipeListViewListener == null)
            return super.performItemClick(view, position, id);
        if (openedRows.indexOfKey(position) >= 0)
            swipeListViewListener.onClickBackView(position);
        else
            swipeListViewListener.onClickFrontView(position);
        // The click is reported as handled even if the listener ignores it.
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Running on intercepted events lets a drag that starts over a clickable child be taken
        // over: once swiping, returning true steals the rest of the gesture.
        if (isEnabled() && swipeListViewListener != null) {
            handleSwipe(ev);
            if (swiping)
                return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isEnabled() && swipeListViewListener != null) {
            handleSwipe(ev);
            if (swipeStarted) {
                int action = ev.getActionMasked();
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    swipeStarted = false;
                    // The list saw the start of this gesture; it is told it ended without a tap.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                return true;
            }
        }
        return super.onTouchEvent(ev);
    }

    private void handleSwipe(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                swipeStarted = false;
                // A touch in a gap between rows gives INVALID_POSITION and handles no row.
                downPosition = pointToPosition((int) downX, (int) downY);
                downFrontView = downPosition == INVALID_POSITION ? null : frontViewAt(downPosition);
                if (downFrontView != null && swipeOpenOnLongPress)
                    postDelayed(longPressOpen, ViewConfiguration.getLongPressTimeout());
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (downFrontView == null)
                    break;
                float deltaX = ev.getX() - downX;
                if (!swiping) {
                    // A drag needs more than touchSlop of sideways movement and at least as much
                    // sideways as vertical. With slop 16, dx 20 and dy 25 stays a scroll, and the
                    // check repeats on the next MOVE.
                    if (Math.abs(deltaX) <= touchSlop || Math.abs(deltaX) < Math.abs(ev.getY() - downY))
                        break;
                    // Once a drag begins, the long-press open must not fire as well.
                    removeCallbacks(longPressOpen);
                    boolean opened = openedRows.indexOfKey(downPosition) >= 0;
                    int mode = rowSwipeMode(downPosition);
                    // An open row may always be slid back; a closed one only the way its mode allows.
                    boolean allowed = opened || mode == SWIPE_MODE_BOTH
                            || (mode == SWIPE_MODE_RIGHT && deltaX > 0) || (mode == SWIPE_MODE_LEFT && deltaX < 0);
                    if (!allowed)
                        break;
                    swiping = true;
                    swipeStarted = true;
                    // This stops parents from taking the gesture mid-drag.
                    requestDisallowInterceptTouchEvent(true);
                    if (opened)
                        swipeListViewListener.onStartClose(downPosition, openedRows.get(downPosition));
                    else
                        swipeListViewListener.onStartOpen(downPosition, 0, deltaX > 0);
                }
                // The drag counts from where the front already sits. A 400 px front open to the
                // left and dragged 150 px right gives x = −400 + 150 = −250.
                float start = openedRows.indexOfKey(downPosition) >= 0
                        ? (openedRows.get(downPosition) ? downFrontView.getWidth() : -downFrontView.getWidth()) : 0;
                float x = start + deltaX;
                downFrontView.setTranslationX(x);
                swipeListViewListener.onMove(downPosition, x);
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                removeCallbacks(longPressOpen);
                if (swiping && downFrontView != null) {
                    float x = downFrontView.getTranslationX();
                    boolean wasOpen = openedRows.indexOfKey(downPosition) >= 0;
                    // Past half the width the row opens that way, otherwise it closes.
                    if (Math.abs(x) > downFrontView.getWidth() / 2f) {
                        // The sign of x picks the side, so with width 400, x = −250 opens left
                        // while x = 150 closes. Reopening overwrites the row's entry.
                        openAnimate(downFrontView, downPosition, x > 0);
                    } else {
                        // A row that was open keeps its recorded side for onClosed. A closed row
                        // dragged less than halfway uses its drag direction and still ends in
                        // onClosed.
                        boolean fromRight = wasOpen ? openedRows.get(downPosition) : x > 0;
                        openedRows.delete(downPosition);
                        final int position = downPosition;
                        downFrontView.animate().translationX(0).setDuration(animationTime).withEndAction(() ->
                                swipeListViewListener.onClosed(position, fromRight));
                    }
                }
                swiping = false;
                downFrontView = null;
                swipeListViewListener.onTouchReleased();
                break;
            }
        }
    }
}
