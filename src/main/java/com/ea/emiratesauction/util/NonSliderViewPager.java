/*
 * Used for pagers whose pages are switched by code only: neither touch hook ever claims an event.
 */
package com.ea.emiratesauction.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that ignores swipes; pages change only through setCurrentItem.
 */
public class NonSliderViewPager extends ViewPager {

    public NonSliderViewPager(Context context) {
        super(context);
    }

    public NonSliderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // False leaves every touch to the child pages, so their own controls still respond.
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Not consuming the touch means no drag starts and the event goes back to the parent.
        return false;
    }
}
