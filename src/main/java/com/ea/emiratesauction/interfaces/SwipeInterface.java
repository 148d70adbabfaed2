/*
 * Receives the direction of a detected swipe together with the touched view; ActivitySwipeDetector
 * calls it.
 */
package com.ea.emiratesauction.interfaces;

import android.view.View;

public interface SwipeInterface {
    public void left2right(View v);

    public void right2left(View v);

    public void top2bottom(View v);

    public void bottom2top(View v);
}
