package com.ea.emiratesauction.view;

/**
 * Listener of a SwipeListView with nothing done by default; override the events you need.
 */
public class BaseSwipeListViewListener {

    public void onOpened(int position, boolean toRight) {
    }

    public void onClosed(int position, boolean fromRight) {
    }

    public void onListChanged() {
    }

    public void onMove(int position, float x) {
    }

    public void onStartOpen(int position, int action, boolean right) {
    }

    public void onStartClose(int position, boolean right) {
    }

    public void onClickFrontView(int position) {
    }

    public void onClickBackView(int position) {
    }

    public void onDismiss(int[] reverseSortedPositions) {
    }

    /**
     * The finger has left the list, whether or not a row was swiped.
     */
    public void onTouchReleased() {
    }

    /**
     * The swipe mode of one row; SWIPE_MODE_DEFAULT leaves the list's mode.
     */
    public int onChangeSwipeMode(int position) {
        return SwipeListView.SWIPE_MODE_DEFAULT;
    }
}
