/*
 * Turns a touch sequence on a view into swipe callbacks. ACTION_DOWN stores the start point, and
 * ACTION_UP measures the displacement. If one axis moved more than MIN_DISTANCE, the matching
 * SwipeInterface method is called through the on...Swipe helpers. The horizontal axis is checked
 * first, so a diagonal swipe that is long on both axes is reported as horizontal. A release that
 * moved no more than the threshold on both axes is treated as a tap via performClick.
 */
package com.ea.emiratesauction.listener;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.ea.emiratesauction.interfaces.SwipeInterface;

public class ActivitySwipeDetector implements View.OnTouchListener {
    static final String logTag = "ActivitySwipeDetector";
    /**
     * Threshold in raw event pixels, not dp, so the physical distance needed varies with screen
     * density.
     */
    static final int MIN_DISTANCE = 100;
    private float downX, downY, upX, upY;
    private SwipeInterface swipeInterface;

    public ActivitySwipeDetector(SwipeInterface swipeInterface) {
        this.swipeInterface = swipeInterface;
    }

    public void onRightToLeftSwipe(View v) {
        Log.i(logTag, "RightToLeftSwipe!");
        swipeInterface.right2left(v);
    }

    public void onLeftToRightSwipe(View v) {
        Log.i(logTag, "LeftToRightSwipe!");
        swipeInterface.left2right(v);
    }

    public void onTopToBottomSwipe(View v) {
        Log.i(logTag, "onTopToBottomSwipe!");
        swipeInterface.top2bottom(v);
    }

    public void onBottomToTopSwipe(View v) {
        Log.i(logTag, "onBottomToTopSwipe!");
        swipeInterface.bottom2top(v);

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Example: down at x=300 and up at x=150 gives deltaX=150, which is over 100 and positive,
        // so a right-to-left swipe is reported.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downX = event.getX();
                downY = event.getY();
                // Consuming ACTION_DOWN is what makes the view deliver the later ACTION_UP to this
                // listener.
                return true;
            }
            case MotionEvent.ACTION_UP: {
                upX = event.getX();
                upY = event.getY();

                float deltaX = downX - upX;
                float deltaY = downY - upY;

                // horizontal swipe detection
                if (Math.abs(deltaX) > MIN_DISTANCE) {
                    // left or right
                    if (deltaX < 0) {
                        this.onLeftToRightSwipe(v);
                        return true;
                    }
                    if (deltaX > 0) {
                        this.onRightToLeftSwipe(v);
                        return true;
                    }
                } else {
                    Log.i(logTag, "Swipe was only " + Math.abs(deltaX) + " long, need at least " + MIN_DISTANCE);
                }
                // vertical swipe detection
                if (Math.abs(deltaY) > MIN_DISTANCE) {
                    // top or down
                    if (deltaY < 0) {
                        this.onTopToBottomSwipe(v);
                        return true;
                    }
                    if (deltaY > 0) {
                        this.onBottomToTopSwipe(v);
                        return true;
                    }
                } else {
                    Log.i(logTag, "Swipe was only " + Math.abs(deltaY) + " long, need at least " + MIN_DISTANCE);
                    // Reached only when the horizontal move was at most 100 as well, so both axes
                    // are short and the touch counts as a click.
                    v.performClick();
                }
                return false;
            }
        }
        return false;
    }
}
