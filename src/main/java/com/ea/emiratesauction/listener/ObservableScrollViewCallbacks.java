package com.ea.emiratesauction.listener;

import com.ea.emiratesauction.interfaces.ScrollState;

/**
 * Scroll observer: scroll position changes, touch down, and touch end with a direction.
 */
public interface ObservableScrollViewCallbacks {

    void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);

    void onDownMotionEvent();

    void onUpOrCancelMotionEvent(ScrollState scrollState);
}
