package com.ea.emiratesauction.revamp.util;

import androidx.viewpager2.widget.ViewPager2;

import com.ea.emiratesauction.revamp.listener.OnPagerChangeListener;

/**
 * Makes a ViewPager2 go round: dragging past the last page shows the first, and past the first
 * the last. Every selected page is passed on to the listener.
 */
public class CircularViewPager2Handler extends ViewPager2.OnPageChangeCallback {

    private final ViewPager2 viewPager;
    private final OnPagerChangeListener listener;
    private int currentPosition;
    private int scrollState;

    public CircularViewPager2Handler(ViewPager2 viewPager, OnPagerChangeListener listener) {
        this.viewPager = viewPager;
        this.listener = listener;
        viewPager.registerOnPageChangeCallback(this);
    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
        if (listener != null)
            listener.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // A drag that ends without settling on another page was a pull against an end.
        if (state == ViewPager2.SCROLL_STATE_IDLE && scrollState == ViewPager2.SCROLL_STATE_DRAGGING)
            wrapAround();
        scrollState = state;
    }

    private void wrapAround() {
        if (viewPager.getAdapter() == null)
            return;
        int last = viewPager.getAdapter().getItemCount() - 1;
        if (last <= 0)
            return;
        if (currentPosition == 0)
            viewPager.setCurrentItem(last, false);
        else if (currentPosition == last)
            viewPager.setCurrentItem(0, false);
    }
}
